package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class ModeToggleButton(private val modeState: MutableState<Boolean>) {

    @Composable
    fun drawToggle() {
        IconButton(
            onClick = { toggleMode(modeState) },
        ) {
            ModeIconContent(modeState).drawIcon()
        }
    }

    companion object {
        private fun toggleMode(state: MutableState<Boolean>) {
            // Inverts the edit flag on every click; ModeIconContent reads the same state, so the
            // icon follows.
            setModeEdit(state, !isModeEdit(state))
        }
    }
}
