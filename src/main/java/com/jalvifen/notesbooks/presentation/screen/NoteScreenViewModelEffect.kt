/*
 * Runs collectEvents for the view model and the open flag on Dispatchers.Default, and suspends
 * until that collection ends.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.runtime.MutableState
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun NoteScreenViewModelEffect(
    model: SharedViewModel,
    openState: MutableState<Boolean>
) {
    withContext(Dispatchers.Default) {
        collectEvents(model, openState)
    }
}
