/*
 * Reveals a string one character at a time by animating an integer character count from zero to
 * the string's length, linear at 80 ms per character by default. A new text restarts the count,
 * and while it runs a trailing bar acts as a cursor.
 */
package app.ui.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle

@Composable
fun TypingText(text: String,modifier: Modifier = Modifier,spec: AnimationSpec<Int> = tween(durationMillis = text.length * 80,easing = LinearEasing),style: TextStyle = LocalTextStyle.current,reserveSpace: Boolean = true) {

    var fullText by remember { mutableStateOf("") }
    val animationValue = remember { Animatable(0, Int.VectorConverter) }

    // Snapping to 0 before swapping in the new text keeps an old, larger count from indexing past
    // the end of a shorter new string.
    LaunchedEffect(text) {
        animationValue.snapTo(0)
        fullText = text
        animationValue.animateTo(text.length,spec)
    }

    Box(modifier,contentAlignment = Alignment.TopStart) {
        // Invisible full text keeps the final size reserved while typing
        if(reserveSpace && animationValue.isRunning) Text(text,modifier = Modifier.alpha(0f),style = style)
        // Shows the first value characters of fullText; for "Hi" at value 1 this draws "H |", and
        // once finished just "Hi".
        Text(fullText.substring(startIndex = 0, endIndex = animationValue.value) + if(animationValue.isRunning) " |" else "",style = style)
    }
}
