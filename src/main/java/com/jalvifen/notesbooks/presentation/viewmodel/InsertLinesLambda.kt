/*
 * Writes the given lines, joined with newlines, to the note content field through one edit on its
 * state with setBufferText. An empty list gives an empty string.
 */
package com.jalvifen.notesbooks.presentation.viewmodel

import androidx.compose.ui.util.fastJoinToString
import app.ui.findreplace.setBufferText

class InsertLinesLambda(
    private val viewModel: SharedViewModel,
    private val lines: List<String>
) {
    operator fun invoke() {
        val state = viewModel.contentFieldState()
        state.edit {
            setBufferText(lines.fastJoinToString("\n"))
        }
    }
}
