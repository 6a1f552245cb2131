/*
 * Draws the auto-mirrored help-outline icon with the description "Helper" as a shared, stateless
 * composable body. SettingsDetailPaneSingletons wraps INSTANCE under the same key that
 * traceEventStart receives here; HelperIconAltContent draws the same thing under a different key.
 */
package account;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.outlined.HelpOutlineKt;
import compat.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class HelperIconContent implements Function2 {
  public static final HelperIconContent INSTANCE = new HelperIconContent();

  public final void content(Composer $composer, int $changed) {
    if ((($changed & 3) != 2) || !$composer.getSkipping()) {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(766759759, $changed, -1, "com.example.notesbooks.presentation.component.setting.ComposableSingletons$SettingsDetailPaneKt.lambda-1.<anonymous> (SettingsDetailPane.kt:59)");
      }

      IconKt.Icon_ww6aTOc(HelpOutlineKt.getHelpOutline(Icons.AutoMirrored.Outlined.INSTANCE), "Helper", null, 0L, $composer, 48, 12);
      // traceEventEnd is guarded by the same tracing check as traceEventStart, so the two calls
      // stay paired.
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
