package account;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.LanguageKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import f1.p_2;

import p0.h0_2;

public final class LanguageIconContent implements p_2 {
  public static final LanguageIconContent INSTANCE = new LanguageIconContent();

  public final void content(Composer $composer, int $changed) {
    // Skips only if $changed & 3 is 2 and the composer permits it; $changed 6 gives 2 and may
    // skip, while 1 always draws.
    if ((($changed & 3) != 2) || !$composer.getSkipping()) {
      if (ComposerKt.isTraceInProgress()) {
        // Must match the key registered for languageIconLambda.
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
    this.content((Composer)composer, ((Number)changed).intValue());
    return h0_2.a;
  }
}
