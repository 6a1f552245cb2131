/*
 * Produces the per-index content lambda for a lazy staggered grid. Each call looks up the note at
 * that index, remembers its tap and selection callbacks, and renders an AdaptiveNoteCard.
 * Selection mode, the selected ids and the sort layout are read from shared state during
 * composition, so changes to any of them recompose the cards.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import app.ui.component.AdaptiveNoteCard

@Suppress("FunctionName")
fun StaggeredItemContent(
    notes: List<NoteEntity>,
    maxLines: Int,
    overflow: TextOverflow,
    indexState: MutableIntState,
    viewModel: SharedViewModel,
    onOpenNote: (Long) -> Unit,
    sortState: State<SortState>,
    sheetOpen: MutableState<Boolean>,
    selectedIds: MutableState<Set<Long>>
): @Composable LazyStaggeredGridItemScope.(Int) -> Unit {
    return { index ->
        val note = notes[index]
        // The handler is rebuilt only when indexState, viewModel or onOpenNote change, because it
        // reads the state values at tap time.
        val onNoteTapped = remember(indexState, viewModel, onOpenNote) {
            NoteClickHandler(viewModel, onOpenNote, sheetOpen, selectedIds, indexState)
        }
        val onSelectionModeChanged = remember { SelectionModeSetter(sheetOpen) }
        AdaptiveNoteCard(
            modifier = Modifier
                .fillMaxWidth()
                .animateItem(),
            isColumn = !sortState.value.isGrid(),
            note = note,
            maxLines = maxLines,
            overflow = overflow,
            showCheckbox = sheetOpen.value,
            checked = note.id in selectedIds.value,
            onNoteClick = onNoteTapped,
            onEnableChange = onSelectionModeChanged
        )
        Unit
    }
}
