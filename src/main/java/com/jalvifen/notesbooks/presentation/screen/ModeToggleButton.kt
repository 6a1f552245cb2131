package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class ModeToggleButton(private val readModeState: MutableState<Boolean>) {

    @Composable
    fun drawToggle() {
        IconButton(
            onClick = { toggleMode(readModeState) },
        ) {
            ModeIconContent(readModeState).drawIcon()
        }
    }

    companion object {
        private fun toggleMode(state: MutableState<Boolean>) {
            // Inverts the read-mode flag on every click; ModeIconContent reads the same state, so the
            // icon follows.
            setReadOnly(state, !isReadOnly(state))
        }
    }
}
