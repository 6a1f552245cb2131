package editor

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/**
 * How the note editor shows the open note: as Markdown or as plain text, in the colour, size, font
 * and pen (stroke weight) picked on the editor toolbar, and the part of the text to scroll to.
 */
data class EditorState(
    val markdown: Boolean = true,
    val color: Color = Color.Unspecified,
    val fontSize: TextUnit = TextUnit.Unspecified,
    val fontFamily: FontFamily? = null,
    val fontWeight: FontWeight? = null,
    val scrollTarget: IntRange? = null
) {
    /** [base] with what was picked; what was not picked keeps [base]'s value. */
    fun applyTo(base: TextStyle): TextStyle =
        base.merge(TextStyle(color = color, fontSize = fontSize, fontFamily = fontFamily, fontWeight = fontWeight))
}
