/*
 * Draws a Text label for a menu item from a string resource chosen by the current NoteUiState: one
 * string when isEditMode() is true, another otherwise.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.jalvifen.notesbooks.R

class MenuLabelContent(private val labelState: State<NoteUiState>) {

    @Composable
    fun drawLabel() {
        Text(
            text = if (currentUiState(labelState).isEditMode()) {
                stringResource(R.string.A0)
            } else {
                stringResource(R.string.J1)
            },
        )
    }
}
