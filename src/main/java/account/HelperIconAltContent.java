/*
 * Draws the auto-mirrored help-outline icon with the description "Helper" as a shared composable
 * body. The drawing is identical to HelperIconContent's; only the integer key differs, which gives
 * the lambda built from it in SettingsDetailPaneSingletons its own identity.
 */
package account;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.outlined.HelpOutlineKt;
import compat.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class HelperIconAltContent implements Function2 {
  public static final HelperIconAltContent INSTANCE = new HelperIconAltContent();

  public final void content(Composer $composer, int $changed) {
    // Skips the body only when the low two bits of $changed are 2 and the composer reports
    // skipping; any other flag value forces the icon to be drawn.
    if ((($changed & 3) != 2) || !$composer.getSkipping()) {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-1800569371, $changed, -1, "com.example.notesbooks.presentation.component.setting.ComposableSingletons$SettingsDetailPaneKt.lambda-3.<anonymous> (SettingsDetailPane.kt:91)");
      }

      IconKt.Icon_ww6aTOc(HelpOutlineKt.getHelpOutline(Icons.AutoMirrored.Outlined.INSTANCE), "Helper", null, 0L, $composer, 48, 12);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }

    } else {
      $composer.skipToGroupEnd();
    }
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    this.content((Composer)composer, ((Number)changed).intValue());
    return Unit.INSTANCE;
  }
}
