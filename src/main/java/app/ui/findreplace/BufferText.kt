package app.ui.findreplace

import androidx.compose.foundation.text.input.TextFieldBuffer

/** Puts the text in place of the selection (at the cursor when nothing is selected). */
fun TextFieldBuffer.setBufferText(text: String) {
    replace(selection.min, selection.max, text)
}
