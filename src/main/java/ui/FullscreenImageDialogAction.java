/*
 * Adapts a gesture callback to a Kotlin Function3. It captures five Compose state holders when
 * constructed. On each gesture it passes them, together with the gesture's zoom, pan and rotation
 * values, to FullscreenImageDialogKt.onGesture. Every call receives the same five holders.
 */
package ui;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;

import com.jalvifen.notesbooks.presentation.component.image.FullscreenImageDialogKt;

import kotlin.jvm.functions.Function3;

public final class FullscreenImageDialogAction implements Function3 {
    public final MutableFloatState zoomState;
    public final MutableState offsetState;
    public final MutableState rotationState;
    public final MutableState controlsState;
    public final MutableFloatState backdropState;

    public FullscreenImageDialogAction(MutableFloatState zoomState, MutableState offsetState, MutableState rotationState,
            MutableState controlsState, MutableFloatState backdropState) {
        this.zoomState = zoomState;
        this.offsetState = offsetState;
        this.rotationState = rotationState;
        this.controlsState = controlsState;
        this.backdropState = backdropState;
    }

    /**
     * The arguments arrive boxed. A zoom or rotation that is not a Float, or a pan that is not an
     * Offset, fails with ClassCastException. onGesture's result is returned unchanged.
     */
    @Override
    public final Object invoke(Object zoom, Object pan, Object rotation) {
        return FullscreenImageDialogKt.onGesture(
                zoomState,
                offsetState,
                rotationState,
                controlsState,
                backdropState,
                (Float) zoom,
                (Offset) pan,
                (Float) rotation
        );
    }
}
