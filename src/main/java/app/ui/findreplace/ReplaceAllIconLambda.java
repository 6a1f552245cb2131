/*
 * Draws the replace-all drawable resource, described as "Replace all", as a composable body taking
 * (Composer, int). ComposableSingletons caches the single instance as replaceAllIcon, under the
 * same key that this body uses in its trace call.
 */
package app.ui.findreplace;

import compat.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;

import com.jalvifen.notesbooks.R;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ReplaceAllIconLambda implements Function2 {

    public static final ReplaceAllIconLambda instance = new ReplaceAllIconLambda();

    public final void RenderIcon(Composer $composer, int $changed) {
        // When the low two bits of the change bits are 2 and the composer allows skipping, the
        // call jumps to the end of its group, so neither the painter nor the icon is produced.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-576626549, $changed, -1, "com.example.notesbooks.presentation.component.note.ComposableSingletons$FindAndReplaceFieldKt.lambda-5.<anonymous> (FindAndReplaceField.kt:136)");
        }
        // The painter is loaded through the current composer after the skip check, so a call that
        // is skipped never loads it.
        Painter painter = PainterResources_androidKt.painterResource(R.drawable.ic_replace_all, $composer, 0);
        IconKt.Icon_ww6aTOc(painter, "Replace all", null, 0, $composer, 48, 12);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        RenderIcon((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
