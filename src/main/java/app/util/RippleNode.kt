/*
 * Draws an animated gradient outline and a faint gradient fill over a composable's content while
 * it is pressed. Once attached, RippleNode collects its InteractionSource: a press starts a
 * 1.5-second progress animation, and a release or cancel fades alpha to zero after that animation
 * ends. Each frame, draw reads both animated values, finds a gradient axis through the press
 * point, and picks color stops for the current progress. RippleElement builds the node and leaves
 * it unchanged on update.
 */
package app.util

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.absoluteValue
import kotlin.math.sign

class RippleNode(
    private val shape: Shape,
    private val strokeWidth: Dp,
    private val interactionSource: InteractionSource
) : Modifier.Node(), DrawModifierNode {

    companion object {
        /**
         * Returned at progress 0, so nothing shows before the first press or after fade-out resets
         * progress.
         */
        private val TRANSPARENT_BRUSH = SolidColor(Color.Transparent)
        private val BASE_COLOR = Color(0xFF4285F4)
        private val MID_COLOR = Color(0xFF9B72CB)
        private val DEEP_COLOR = Color(0xFFD96570)
        private val DARK_COLOR = Color(0xFFBF360C)
        private val DARKEST_COLOR = Color(0xFFEF6C00)
    }

    /**
     * Written inside the fade-in coroutine and read by draw on every frame.
     */
    private var pressPosition = Offset.Zero
    /**
     * Kept so a new press can cancel both running animations, and so fade-out can wait for fade-in
     * to finish.
     */
    private var fadeInJob: Job? = null
    private var fadeOutJob: Job? = null

    /**
     * Progress runs from 0 to 1 and picks the color stage; alpha stays at 1 until fade-out.
     */
    private val progressAnimatable = Animatable(0f)
    private val alphaAnimatable = Animatable(1f)

    /**
     * Progress is split into six equal stages, and each is rescaled to a 0–1 stage value that
     * moves one stop. For example, progress 0.25 is in the second sixth, so stage = (0.25 −
     * 0.1667) × 6 = 0.5, which puts BASE at 0.415 and 0.5 and MID at 0.
     */
    private fun createBrush(start: Offset, end: Offset, progress: Float): Brush {
        if (progress == 0f) return TRANSPARENT_BRUSH

        val colorStops = buildList {
            when {
                // First sixth: base color fading out to transparent
                progress < 1f/6f -> {
                    val stage = progress * 6 // scale to 0-1 for this stage
                    add(0f to BASE_COLOR)
                    add(stage to Color.Transparent)
                }
                // Second sixth: mid color leads, base color follows
                progress < 2f/6f -> {
                    val stage = ((progress - 1f/6f) * 6) // normalize to 0-1
                    add(0f to MID_COLOR)
                    add(0.83f * stage to BASE_COLOR)
                    add(stage to BASE_COLOR)
                    add(1f to Color.Transparent)
                }
                // Third sixth: deep color leads
                progress < 3f/6f -> {
                    val stage = ((progress - 2f/6f) * 6) // normalize to 0-1
                    add(0f to DEEP_COLOR)
                    add(0.67f * stage to MID_COLOR)
                    // Each later stage fixes the previous stage's moving stop where it ended, here
                    // BASE at 0.83 × 1.
                    add(0.83f to BASE_COLOR)
                    add(1f to BASE_COLOR)
                }
                // Fourth sixth: dark color leads
                progress < 4f/6f -> {
                    val stage = ((progress - 3f/6f) * 6) // normalize to 0-1
                    add(0f to DARK_COLOR)
                    add(0.48f * stage to DEEP_COLOR)
                    add(0.67f to MID_COLOR)
                    add(0.83f to BASE_COLOR)
                    add(1f to BASE_COLOR)
                }
                // Fifth sixth: darkest color leads
                progress < 5f/6f -> {
                    val stage = ((progress - 4f/6f) * 6) // normalize to 0-1
                    add(0f to DARKEST_COLOR)
                    add(0.24f * stage to DARK_COLOR)
                    add(0.48f to DEEP_COLOR)
                    add(0.67f to MID_COLOR)
                    add(0.83f to BASE_COLOR)
                    add(1f to BASE_COLOR)
                }
                // Last sixth: the darkest color band widens
                else -> {
                    // At progress 1 the stage value is 1, so DARKEST covers positions 0 to 0.12.
                    val stage = ((progress - 5f/6f) * 6) // normalize to 0-1
                    add(0f to DARKEST_COLOR)
                    add(0.12f * stage to DARKEST_COLOR)
                    add(0.24f to DARK_COLOR)
                    add(0.48f to DEEP_COLOR)
                    add(0.67f to MID_COLOR)
                    add(0.83f to BASE_COLOR)
                    add(1f to BASE_COLOR)
                }
            }
        }.toTypedArray()

        return Brush.linearGradient(
            colorStops = *colorStops,
            start = start,
            end = end
        )
    }

    /**
     * Content is drawn first so the ripple paints over it.
     */
    override fun ContentDrawScope.draw() {
        val progress = progressAnimatable.value
        val alpha = alphaAnimatable.value
        val (start, end) = calculateRippleOffsets(pressPosition, size)
        val brush = createBrush(start, end, progress)

        // Draw content
        drawContent()

        // Draw ripple effect
        val outline = shape.createOutline(size, layoutDirection, this)
        // This is the fill, drawn at a tenth of the current alpha, under the full-alpha stroke.
        drawOutline(
            outline = outline,
            brush = brush,
            alpha = alpha * 0.1f
        )
        drawOutline(
            outline = outline,
            brush = brush,
            alpha = alpha,
            style = Stroke(strokeWidth.toPx())
        )
    }

    /**
     * The ray from the center toward the press has slope m, and cx and cy are half-extents signed
     * toward the press. The ray is cut at the vertical edge if it meets it within the height;
     * otherwise it is cut at the horizontal edge. For example, in a 200×100 size, a press at (150,
     * 50) gives d = (50, 0), m = 0 and end = (200, 50).
     */
    private fun calculateRippleOffsets(press: Offset, size: Size): Pair<Offset, Offset> {
        val d = press - size.center
        val m = d.y / d.x
        val cx = size.width / 2 * sign(d.x)
        val cy = size.height / 2 * sign(d.y)

        val end = if ((m * cx).absoluteValue <= cy.absoluteValue) {
            Offset(cx, m * cx)
        } else {
            Offset(cy / m, cy)
        } + size.center

        // The second point is the first one mirrored through the center. draw takes the first as
        // the gradient start, so stop 0 lies on the press side; in the example the pair is (200,
        // 50) and (0, 50).
        return end to Offset(size.width - end.x, size.height - end.y)
    }

    /**
     * Both jobs are canceled so a pending fade-out cannot dim the new ripple.
     */
    private fun startRipple(position: Offset) {
        fadeOutJob?.cancel()
        fadeInJob?.cancel()

        fadeInJob = coroutineScope.launch {
            pressPosition = position
            alphaAnimatable.snapTo(1f)
            progressAnimatable.snapTo(0f)
            progressAnimatable.animateTo(
                targetValue = 1f,
                animationSpec = tween(1500)
            )
        }
    }

    private fun fadeOut() {
        // Waiting on fade-in lets the whole 1500 ms sweep play even on a quick tap.
        fadeOutJob = coroutineScope.launch {
            fadeInJob?.join()
            alphaAnimatable.animateTo(0f, tween(500))
            // Resetting progress makes createBrush return the transparent brush until the next
            // press.
            progressAnimatable.snapTo(0f)
        }
    }

    override fun onAttach() {
        coroutineScope.launch {
            // Collection runs while the node's coroutineScope is active; interactions other than
            // press, release and cancel are ignored.
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is PressInteraction.Press -> {
                        startRipple(interaction.pressPosition)
                    }
                    is PressInteraction.Release -> {
                        fadeOut()
                    }
                    is PressInteraction.Cancel -> {
                        fadeOut()
                    }
                }
            }
        }
    }

}

/** Puts a RippleNode on a modifier chain: a gradient outline of shape that runs while interactionSource is pressed. */
data class RippleElement(
    val shape: Shape,
    val strokeWidth: Dp,
    val interactionSource: InteractionSource
) : ModifierNodeElement<RippleNode>() {
    override fun create() = RippleNode(shape, strokeWidth, interactionSource)

    // The node keeps the shape, stroke and source it was made with; callers pass remembered ones.
    override fun update(node: RippleNode) = Unit
}
