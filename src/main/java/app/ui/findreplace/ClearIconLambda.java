/*
 * Draws the outlined close icon, described as "Clear", as a composable body taking (Composer,
 * int). ComposableSingletons wraps the single instance as clearIcon, using the same key that this
 * body passes to its trace call.
 */
package app.ui.findreplace;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.CloseKt;
import compat.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ClearIconLambda implements Function2 {

    public static final ClearIconLambda instance = new ClearIconLambda();

    public final void RenderIcon(Composer $composer, int $changed) {
        // The body is skipped when the low two bits of the change bits equal 2 and the composer
        // reports that it may skip, so an unchanged call draws nothing new.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1758589369, $changed, -1, "com.example.notesbooks.presentation.component.note.ComposableSingletons$FindAndReplaceFieldKt.lambda-3.<anonymous> (FindAndReplaceField.kt:111)");
        }
        IconKt.Icon_ww6aTOc(CloseKt.getClose(Icons.Outlined.INSTANCE), "Clear", null, 0, $composer, 48, 12);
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
