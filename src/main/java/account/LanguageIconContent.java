/*
 * Draws the outlined language icon with the description "Language" as a shared, stateless
 * composable body. SettingsListPaneSingletons wraps INSTANCE under the key also passed to
 * traceEventStart here, and Compose calls it through invoke with a composer and change flags.
 */
package account;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.LanguageKt;
import compat.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class LanguageIconContent implements Function2 {
  public static final LanguageIconContent INSTANCE = new LanguageIconContent();

  public final void content(Composer $composer, int $changed) {
    if ((($changed & 3) != 2) || !$composer.getSkipping()) {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-1042172346, $changed, -1, "com.example.notesbooks.presentation.component.setting.ComposableSingletons$SettingsListPaneKt.lambda-7.<anonymous> (SettingsListPane.kt:184)");
      }

      IconKt.Icon_ww6aTOc(LanguageKt.getLanguage(Icons.Outlined.INSTANCE), "Language", null, 0L, $composer, 48, 12);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }

    } else {
      $composer.skipToGroupEnd();
    }
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    // Unboxes the flags from any Number and returns Unit.INSTANCE, because Function2 must return
    // an object.
    this.content((Composer)composer, ((Number)changed).intValue());
    return Unit.INSTANCE;
  }
}
