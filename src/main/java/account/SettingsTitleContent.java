/*
 * Draws the settings screen title by passing the R.string.settings text to TopBarTitle, as a
 * shared, stateless composable body. SettingsListPaneSingletons wraps INSTANCE under the key this
 * body passes to traceEventStart, and Compose calls it through invoke.
 */
package account;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import app.ui.component.TopBarTitleKt;

import com.jalvifen.notesbooks.R;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class SettingsTitleContent implements Function2 {
  public static final SettingsTitleContent INSTANCE = new SettingsTitleContent();

  public final void content(Composer $composer, int $changed) {
    if ((($changed & 3) != 2) || !$composer.getSkipping()) {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-454221791, $changed, -1, "com.example.notesbooks.presentation.component.setting.ComposableSingletons$SettingsListPaneKt.lambda-1.<anonymous> (SettingsListPane.kt:70)");
      }

      // The string is resolved through the composer when the body runs, so the title comes from
      // the current resources rather than a fixed literal.
      TopBarTitleKt.TopBarTitle(StringResources_androidKt.stringResource(R.string.settings, $composer, 0), $composer, 0);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }

    } else {
      $composer.skipToGroupEnd();
    }
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    // Casts the composer, unboxes the flags from any Number and returns Unit.INSTANCE.
    this.content((Composer)composer, ((Number)changed).intValue());
    return Unit.INSTANCE;
  }
}
