/*
 * Draws the logo string in a gradient that sweeps horizontally. LogoText owns an Animatable that
 * starts at -1 and is driven toward 0 in an endless loop. It passes the current value as offsetX
 * to AnimatedGradientText, which builds a GradientBrush from that offset and puts it on the text
 * style. The value is read during composition, so each animation frame recomposes the text with a
 * new brush.
 */
package app.ui.logo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.jalvifen.notesbooks.R
import com.jalvifen.notesbooks.presentation.component.login.GradientBrush
import kotlinx.coroutines.delay

private val gradientStart = Color(0xFF4285F4)
private val gradientMiddle = Color(0xFF9B72CB)
private val gradientEnd = Color(0xFFD96570)
/**
 * Ten colors matched one-to-one with the ten stops below; the last two are transparent, so the
 * stretch from stop 0.75 to 1 paints no visible color.
 */
private val gradientColors = listOf(
    gradientStart,
    gradientMiddle,
    gradientEnd,
    gradientEnd,
    gradientMiddle,
    gradientStart,
    gradientMiddle,
    gradientEnd,
    Color.Transparent,
    Color.Transparent
)
private val gradientStops = listOf(0f, .09f, .2f, .24f, .35f, .44f, .5f, .56f, .75f, 1f)
@Composable
fun AnimatedGradientText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = MaterialTheme.typography.displayMedium,
    textAlign: TextAlign = TextAlign.Center,
    offsetX: Float,
    colors: List<Color> = gradientColors,
    stops: List<Float> = gradientStops,
    angle: Double = -16.0,
    brushWidth: Float = 4f
) {
    // 创建 GradientBrush 实例
    val brush = remember(brushWidth, offsetX, angle, colors, stops) {
        // Rebuilt whenever a key changes, and offsetX changes on every animation frame; the offset
        // moves only along x, with y fixed at 0.
        GradientBrush(
            angle = angle,
            colors = colors,
            stops = stops,
            brushWidth = brushWidth,
            offset = Offset(offsetX, 0f)
        )
    }

    // 将画笔应用到样式中
    val animatedStyle = style.copy(
        brush = brush
    )

    Text(
        modifier = modifier,
        text = text,
        style = animatedStyle,
        textAlign = textAlign
    )
}

@Composable
fun LogoText() {
    val animationValue = remember { Animatable(-1f) }

    AnimatedGradientText(
        text = stringResource(R.string.logo_text),
        offsetX = animationValue.value
    )

    // Sweep the gradient across the text, then pause before restarting
    LaunchedEffect(Unit) {
        // Clears any running animation and puts the value back at -1 before the first sweep.
        animationValue.stop()
        animationValue.snapTo(-1f)
        while (true) {
            animationValue.animateTo(
                targetValue = 0f,
                animationSpec = tween(
                    durationMillis = 2500,
                    easing = CubicBezierEasing(0.3f, 0f, 0.4f, 1f)
                )
            )
            // One cycle is 2500 ms of sweep plus 5000 ms of pause, 7.5 s in all, after which the
            // value jumps back to -1 with no transition.
            delay(5000)
            animationValue.stop()
            animationValue.snapTo(-1f)
        }
    }
}
