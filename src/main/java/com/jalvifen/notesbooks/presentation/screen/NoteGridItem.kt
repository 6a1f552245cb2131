package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.style.TextOverflow
import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel

/** One card of the home grid (StaggeredItemContent's); opening it calls onItemClick with the note. */
@Composable
fun LazyStaggeredGridItemScope.NoteGridItem(
    note: NoteEntity,
    maxLines: Int,
    textOverflow: TextOverflow,
    indexState: MutableIntState,
    viewModel: SharedViewModel,
    onItemClick: (NoteEntity) -> Unit,
    sortState: State<SortState>,
    sheetOpenState: MutableState<Boolean>,
    selectedIdsState: MutableState<Set<Long>>
) = StaggeredItemContent(
    listOf(note), maxLines, textOverflow, indexState, viewModel, { onItemClick(note) }, sortState, sheetOpenState,
    selectedIdsState
)(this, 0)
