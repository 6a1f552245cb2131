package account;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

/**
 * A set singleton lambdas for Compose Lambdas defined in the
 * [SettingsDetailPane] file.
 */
public final class SettingsDetailPaneSingletons {
  public static final SettingsDetailPaneSingletons INSTANCE;

  public static Function2 helperIconLambda;

  public static Function2 closeIconLambda;

  public static Function2 helperIconAltLambda;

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

  public final Function2 getHelperIconLambda() {
    return helperIconLambda;
  }

  public final Function2 getCloseIconLambda() {
    return closeIconLambda;
  }

  public final Function2 getHelperIconAltLambda() {
    return helperIconAltLambda;
  }

  /**
   * Kotlin reads these as the IconButton content slots: the type parameter lets the call site
   * infer its composable lambda type for the stored lambda.
   */
  @SuppressWarnings("unchecked")
  public static <T> T get_helper_icon() {
    return (T) helperIconLambda;
  }

  @SuppressWarnings("unchecked")
  public static <T> T get_close_icon() {
    return (T) closeIconLambda;
  }

  @SuppressWarnings("unchecked")
  public static <T> T get_helper_icon_alt() {
    return (T) helperIconAltLambda;
  }
}
