package style

import androidx.compose.ui.text.TextStyle

/** The look of the note's plain-text field, as the editor's pickers set it. */
data class TextFieldStyle(val textStyle: TextStyle)
