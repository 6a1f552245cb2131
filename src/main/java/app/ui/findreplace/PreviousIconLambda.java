/*
 * Draws the outlined upward arrow, described as "PREVIOUS", as a composable body taking (Composer,
 * int). ComposableSingletons caches the single instance as previousIcon, under the key that is
 * also given to the trace call.
 */
package app.ui.findreplace;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.ArrowUpwardKt;
import compat.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class PreviousIconLambda implements Function2 {
    public static final PreviousIconLambda instance = new PreviousIconLambda();

    public final void RenderIcon(Composer $composer, int $changed) {
        // When the low two bits of the change bits are 2 and the composer allows skipping, the
        // call jumps to the end of its group and draws nothing.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1342297538, $changed, -1, "com.example.notesbooks.presentation.component.note.ComposableSingletons$FindAndReplaceFieldKt.lambda-1.<anonymous> (FindAndReplaceField.kt:90)");
        }
        IconKt.Icon_ww6aTOc(ArrowUpwardKt.getArrowUpward(Icons.Outlined.INSTANCE), "PREVIOUS", null, 0, $composer, 48, 12);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * The second argument is unboxed through Number, so any numeric box works, and the method
     * always returns Unit.
     */
    @Override
    public Object invoke(Object p1, Object p2) {
        RenderIcon((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
