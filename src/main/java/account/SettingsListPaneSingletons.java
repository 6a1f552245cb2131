/*
 * Wraps each settings-list content singleton in a composable lambda once, when the class is first
 * initialized, and exposes the results through getters on INSTANCE. Each wrapper is built with
 * composableLambdaInstance using the same integer key that the wrapped content passes to
 * traceEventStart, so the wrapper and its trace events share one identity. The fields are public,
 * static and not final; each getter returns whatever value its field holds when called.
 */
package account;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

/**
 * A set singleton lambdas for Compose Lambdas defined in the
 * [SettingsListPane] file.
 */
public final class SettingsListPaneSingletons {
  /**
   * Assigned first in the static block. The getters are instance methods over static fields, so
   * callers reach them through this single object.
   */
  public static final SettingsListPaneSingletons INSTANCE;

  /**
   * Wraps SettingsTitleContent, which draws the screen title text. The other fields each wrap one
   * icon body.
   */
  public static Function2 settingsTitleLambda;

  public static Function2 backIconLambda;

  public static Function2 widgetsIconLambda;

  public static Function2 paletteIconLambda;

  public static Function2 gridIconLambda;

  public static Function2 editorIconLambda;

  public static Function2 languageIconLambda;

  public static Function2 templatesIconLambda;

  public static Function2 securityIconLambda;

  public static Function2 storageIconLambda;

  public static Function2 appInfoIconLambda;

  static {
    SettingsListPaneSingletons instance = new SettingsListPaneSingletons();
    INSTANCE = instance;
    // Every wrapper is created with false as the second argument. Each key equals the one its
    // content object uses when tracing; for example, -454221791 appears in both this line and
    // SettingsTitleContent.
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
    // Touching any of the referenced content classes here also runs their static initializers, so
    // each INSTANCE exists before it is wrapped.
    appInfoIconLambda = ComposableLambdaKt.composableLambdaInstance(40037811, false, AppInfoIconContent.INSTANCE);
  }

  public final Function2 getSettingsTitleLambda() {
    // Returns the current field value, which is null only if another caller has assigned null to
    // the public field.
    return settingsTitleLambda;
  }

  public final Function2 getStorageIconLambda() {
    return storageIconLambda;
  }

  public final Function2 getAppInfoIconLambda() {
    return appInfoIconLambda;
  }

  public final Function2 getBackIconLambda() {
    return backIconLambda;
  }

  public final Function2 getWidgetsIconLambda() {
    return widgetsIconLambda;
  }

  public final Function2 getPaletteIconLambda() {
    return paletteIconLambda;
  }

  public final Function2 getGridIconLambda() {
    return gridIconLambda;
  }

  public final Function2 getEditorIconLambda() {
    return editorIconLambda;
  }

  public final Function2 getLanguageIconLambda() {
    return languageIconLambda;
  }

  public final Function2 getTemplatesIconLambda() {
    return templatesIconLambda;
  }

  public final Function2 getSecurityIconLambda() {
    return securityIconLambda;
  }
}
