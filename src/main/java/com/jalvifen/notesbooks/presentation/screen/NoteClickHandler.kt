/*
 * Builds the tap handler for a note card. It reads the selection-mode, selected-id and index
 * states when a tap happens rather than when it is built, so one handler stays correct as those
 * values change.
 */
package com.jalvifen.notesbooks.presentation.screen

import action.ViewModelActions
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel

@Suppress("FunctionName")
fun NoteClickHandler(
    viewModel: SharedViewModel,
    onOpenNote: (Long) -> Unit,
    sheetOpen: MutableState<Boolean>,
    selectedIds: MutableState<Set<Long>>,
    indexState: MutableIntState
): (NoteEntity) -> Unit {
    // In selection mode a tap toggles the note's selection; otherwise it opens the note.
    return { note: NoteEntity ->
        if (sheetOpen.value) {
            val current = selectedIds.value
            // Set difference and union keep each id at most once, so two taps on id 5 turn {5}
            // into {} and back into {5}; a null id throws.
            selectedIds.value = if (note.id!! in current) current - note.id else current + note.id
        } else if (indexState.intValue != 1) {
            // The note is dispatched to the view model before onOpenNote navigates with its id.
            viewModel.dispatch(ViewModelActions.NoteSelectedAction(note, null))
            onOpenNote(note.id!!)
        }
        Unit
    }
}
