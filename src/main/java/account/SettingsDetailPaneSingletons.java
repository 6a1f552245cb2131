package account;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import f1.p_2;

/**
 * A set singleton lambdas for Compose Lambdas defined in the
 * [SettingsDetailPane] file.
 */
public final class SettingsDetailPaneSingletons {
  public static final SettingsDetailPaneSingletons INSTANCE;

  public static p_2 helperIconLambda;

  public static p_2 closeIconLambda;

  public static p_2 helperIconAltLambda;

  static {
    // INSTANCE is assigned before the lambdas, and each lambda is built once when the class loads,
    // then shared by every caller.
    SettingsDetailPaneSingletons instance = new SettingsDetailPaneSingletons();
    INSTANCE = instance;
    // Each key must equal the traceEventStart key in its content class; false sets the tracked
    // flag off.
    helperIconLambda = ComposableLambdaKt.composableLambdaInstance(766759759, false, HelperIconContent.INSTANCE);
    closeIconLambda = ComposableLambdaKt.composableLambdaInstance(353850519, false, CloseIconContent.INSTANCE);
    helperIconAltLambda = ComposableLambdaKt.composableLambdaInstance(-1800569371, false, HelperIconAltContent.INSTANCE);
  }

  public final p_2 getHelperIconLambda() {
    return helperIconLambda;
  }

  public final p_2 getCloseIconLambda() {
    return closeIconLambda;
  }

  public final p_2 getHelperIconAltLambda() {
    return helperIconAltLambda;
  }
}
