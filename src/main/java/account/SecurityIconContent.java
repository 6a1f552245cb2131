/*
 * Draws the outlined security icon with the description "Security" as a shared, stateless
 * composable body. SettingsListPaneSingletons registers INSTANCE under the key this body also
 * gives to traceEventStart, and Compose calls it through invoke.
 */
package account;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.SecurityKt;
import compat.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class SecurityIconContent implements Function2 {
  public static final SecurityIconContent INSTANCE = new SecurityIconContent();

  public final void content(Composer $composer, int $changed) {
    if ((($changed & 3) != 2) || !$composer.getSkipping()) {
      // Tracing is optional. Both the start and end calls are guarded by isTraceInProgress, so no
      // trace work happens when tracing is off.
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(157674580, $changed, -1, "com.example.notesbooks.presentation.component.setting.ComposableSingletons$SettingsListPaneKt.lambda-9.<anonymous> (SettingsListPane.kt:222)");
      }

      IconKt.Icon_ww6aTOc(SecurityKt.getSecurity(Icons.Outlined.INSTANCE), "Security", null, 0L, $composer, 48, 12);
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
