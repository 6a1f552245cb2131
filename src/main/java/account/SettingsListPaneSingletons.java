package account;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import f1.p_2;

/**
 * A set singleton lambdas for Compose Lambdas defined in the
 * [SettingsListPane] file.
 */
public final class SettingsListPaneSingletons {
  /**
   * Fields are public and not final, so other code can replace a lambda; each getter returns
   * whatever is stored at the time of the call.
   */
  public static final SettingsListPaneSingletons INSTANCE;

  public static p_2 settingsTitleLambda;

  public static p_2 backIconLambda;

  public static p_2 widgetsIconLambda;

  public static p_2 paletteIconLambda;

  public static p_2 gridIconLambda;

  public static p_2 editorIconLambda;

  public static p_2 languageIconLambda;

  public static p_2 templatesIconLambda;

  public static p_2 securityIconLambda;

  public static p_2 storageIconLambda;

  public static p_2 appInfoIconLambda;

  static {
    // INSTANCE is assigned before the lambdas; all eleven are created once at class load and
    // shared by every caller.
    SettingsListPaneSingletons instance = new SettingsListPaneSingletons();
    INSTANCE = instance;
    // Every key here must match the traceEventStart key in the matching content class, so edit
    // both together; false sets the tracked flag off.
    settingsTitleLambda = ComposableLambdaKt.composableLambdaInstance(-454221791, false, SettingsTitleContent.INSTANCE);
    backIconLambda = ComposableLambdaKt.composableLambdaInstance(-199042879, false, BackIconContent.INSTANCE);
    widgetsIconLambda = ComposableLambdaKt.composableLambdaInstance(1039676462, false, WidgetsIconContent.INSTANCE);
    paletteIconLambda = ComposableLambdaKt.composableLambdaInstance(672082859, false, PaletteIconContent.INSTANCE);
    gridIconLambda = ComposableLambdaKt.composableLambdaInstance(-837475550, false, GridIconContent.INSTANCE);
    editorIconLambda = ComposableLambdaKt.composableLambdaInstance(1741893155, false, EditorIconContent.INSTANCE);
    languageIconLambda = ComposableLambdaKt.composableLambdaInstance(-1042172346, false, LanguageIconContent.INSTANCE);
    templatesIconLambda = ComposableLambdaKt.composableLambdaInstance(1148060925, false, TemplatesIconContent.INSTANCE);
    securityIconLambda = ComposableLambdaKt.composableLambdaInstance(157674580, false, SecurityIconContent.INSTANCE);
    storageIconLambda = ComposableLambdaKt.composableLambdaInstance(1170989579, false, StorageIconContent.INSTANCE);
    appInfoIconLambda = ComposableLambdaKt.composableLambdaInstance(40037811, false, AppInfoIconContent.INSTANCE);
  }

  public final p_2 getSettingsTitleLambda() {
    return settingsTitleLambda;
  }

  public final p_2 getStorageIconLambda() {
    return storageIconLambda;
  }

  public final p_2 getAppInfoIconLambda() {
    return appInfoIconLambda;
  }

  public final p_2 getBackIconLambda() {
    return backIconLambda;
  }

  public final p_2 getWidgetsIconLambda() {
    return widgetsIconLambda;
  }

  public final p_2 getPaletteIconLambda() {
    return paletteIconLambda;
  }

  public final p_2 getGridIconLambda() {
    return gridIconLambda;
  }

  public final p_2 getEditorIconLambda() {
    return editorIconLambda;
  }

  public final p_2 getLanguageIconLambda() {
    return languageIconLambda;
  }

  public final p_2 getTemplatesIconLambda() {
    return templatesIconLambda;
  }

  public final p_2 getSecurityIconLambda() {
    return securityIconLambda;
  }
}
