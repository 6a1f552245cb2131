/*
 * Draws the outlined close icon with the description "Close" as a shared, stateless composable
 * body. SettingsDetailPaneSingletons wraps INSTANCE under the same key passed to traceEventStart
 * here, and Compose reaches content through invoke.
 */
package account;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.CloseKt;
import compat.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class CloseIconContent implements Function2 {
  public static final CloseIconContent INSTANCE = new CloseIconContent();

  public final void content(Composer $composer, int $changed) {
    if ((($changed & 3) != 2) || !$composer.getSkipping()) {
      // Trace calls run only while a trace is in progress. The traceEventEnd below checks the same
      // condition, so each start gets its matching end.
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(353850519, $changed, -1, "com.example.notesbooks.presentation.component.setting.ComposableSingletons$SettingsDetailPaneKt.lambda-2.<anonymous> (SettingsDetailPane.kt:77)");
      }

      IconKt.Icon_ww6aTOc(CloseKt.getClose(Icons.Outlined.INSTANCE), "Close", null, 0L, $composer, 48, 12);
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
