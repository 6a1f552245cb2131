package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.runtime.DisposableEffectResult
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import action.ViewAction

class NoteScreenDisposeEffect(
    private val model: SharedViewModel
) : DisposableEffectResult {
    /**
     * Called when the effect leaves composition or restarts; reports SaveNote to the model.
     */
    override fun dispose() {
        model.dispatch(ViewAction.SaveNote)
    }
}
