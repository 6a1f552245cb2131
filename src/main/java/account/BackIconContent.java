/*
 * Draws the auto-mirrored outlined back arrow as a shared composable body.
 * SettingsListPaneSingletons wraps INSTANCE under the same key used in traceEventStart here.
 * Unlike most of the icon bodies, its description is not a literal string; it is looked up from
 * resources while composing.
 */
package account;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.outlined.ArrowBackKt;
import compat.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.jalvifen.notesbooks.R;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class BackIconContent implements Function2 {
  public static final BackIconContent INSTANCE = new BackIconContent();

  public final void content(Composer $composer, int $changed) {
    if ((($changed & 3) != 2) || !$composer.getSkipping()) {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-199042879, $changed, -1, "com.example.notesbooks.presentation.component.setting.ComposableSingletons$SettingsListPaneKt.lambda-2.<anonymous> (SettingsListPane.kt:63)");
      }

      // stringResource reads R.string.back through the composer, so the description follows the
      // app's resources for the current configuration rather than a fixed English word.
      IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Outlined.INSTANCE), StringResources_androidKt.stringResource(R.string.back, $composer, 0), null, 0L, $composer, 0, 12);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }

    } else {
      $composer.skipToGroupEnd();
    }
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    // The untyped call is narrowed here: any boxed Number is accepted for the flags, a wrong
    // argument type throws ClassCastException, and Unit.INSTANCE stands in for Kotlin's empty
    // result.
    this.content((Composer)composer, ((Number)changed).intValue());
    return Unit.INSTANCE;
  }
}
