package com.jalvifen.notesbooks.presentation.screen

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvifen.notesbooks.MainActivity
import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import event.NoteEvent

/**
 * MainScreen's notes area, built from the class-based home pieces: on all notes the search bar, in the
 * trash and in a folder the app bar (view mode, settings, the trash's sort and restore menu); the grid or
 * list with the sort, export and move dialogs (ScreenContent); the selection bar with count, select all,
 * move, export and the batch and delete buttons (AnimatedBottomBarHost); the add button while searching
 * (ScaleFabContent). MainScreen holds the selection; the index (0 all notes, 1 trash, n + 2 folder n)
 * follows the view model's filter. It sits below MainScreen's top bar and above its bottom bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdaptiveNoteGrid(
    state: LazyStaggeredGridState,
    pagedNotes: UiState,
    folders: List<Pair<FolderEntity, Int>>,
    sortState: SortState,
    selectedFolder: FolderEntity,
    isSelectionMode: Boolean,
    selectedIds: Set<Long>,
    onEvent: (NoteEvent) -> Unit,
    onNoteClick: (Long) -> Unit,
    bottomPadding: Dp,
    onSelectionChange: (Boolean) -> Unit,
    onSelectedIdsChange: (Set<Long>) -> Unit,
    drawerState: DrawerState
) {
    val viewModel: SharedViewModel = hiltViewModel(LocalActivity.current as MainActivity)
    val filter by viewModel.filter.collectAsStateWithLifecycle()
    val index = when {
        filter.isTrash -> 1
        filter.filterByFolder -> 2 + folders.indexOfFirst { it.first.id == filter.folderId }.coerceAtLeast(0)
        else -> 0
    }
    val indexState = remember { mutableIntStateOf(index) }.apply { intValue = index }
    val folderState = remember { mutableStateOf(selectedFolder) }.apply { value = selectedFolder }
    val appBarShown = remember { mutableStateOf(false) }.apply { value = index != 0 }
    val selection = hoistedState(isSelectionMode, onSelectionChange)
    val ids = hoistedState(selectedIds, onSelectedIdsChange)
    val allSelected = remember { mutableStateOf(false) }
    val exportDialog = remember { mutableStateOf(false) }
    val moveDialog = remember { mutableStateOf(false) }
    val movedTo = remember { mutableStateOf<Long?>(null) }
    val scope = rememberCoroutineScope()

    // The bar's checkbox adds every note shown to the selection, or takes them out again; it is
    // cleared whenever the selection ends.
    LaunchedEffect(allSelected.value) {
        onSelectedIdsChange(if (allSelected.value) selectedIds + pagedNotes.noteIds else selectedIds - pagedNotes.noteIds.toSet())
    }
    LaunchedEffect(isSelectionMode) { if (!isSelectionMode) allSelected.value = false }

    val content = ScreenContent(
        viewModel, indexState, folderState, viewModel.isSearching.value, scope, drawerState, state,
        rememberUpdatedState(pagedNotes), rememberUpdatedState(sortState), { onNoteClick(it.id!!) }, appBarShown,
        selection, viewModel.isSearching, ids, exportDialog, moveDialog, rememberUpdatedState(folders), movedTo,
        viewModel.exportUiState.collectAsStateWithLifecycle()
    )
    // MainScreen's top bar holds the drawer button, so this app bar shows none.
    val appBar = MainScreenAppBar(
        appBarShown, indexState, folderState, false, scope, drawerState, selection, viewModel,
        rememberUpdatedState(sortState), rememberUpdatedState(pagedNotes)
    )
    val bottomBar = AnimatedBottomBarHost(selection, allSelected, ids, viewModel, indexState, moveDialog, exportDialog)
    val fab = ScaleFabContent(viewModel, folderState, onNoteClick, viewModel.isSearching)
    Scaffold(
        modifier = Modifier.padding(
            top = TopAppBarDefaults.windowInsets.asPaddingValues().calculateTopPadding() +
                TopAppBarDefaults.TopAppBarExpandedHeight,
            bottom = bottomPadding
        ),
        topBar = { appBar.renderAppBar() },
        bottomBar = { bottomBar.buildAnimatedBottomBar() },
        floatingActionButton = { fab.buildFloatingButton() },
        floatingActionButtonPosition = FabPosition.Center,
        contentWindowInsets = WindowInsets(0)
    ) {
        // Called through its class: the Compose compiler gives a class implementing a composable
        // function type no erased Function3.invoke, so the instance cannot stand as the lambda itself.
        content(it)
    }
}

/** A value the caller holds, as a MutableState: reads give the value last passed in, writes go to the caller. */
private class HoistedState<T>(private val current: State<T>, private val onChange: State<(T) -> Unit>) : MutableState<T> {
    override var value: T
        get() = current.value
        set(value) = onChange.value(value)

    override fun component1(): T = value
    override fun component2(): (T) -> Unit = { value = it }
}

@Composable
private fun <T> hoistedState(value: T, onChange: (T) -> Unit): MutableState<T> {
    val current = rememberUpdatedState(value)
    val change = rememberUpdatedState(onChange)
    return remember { HoistedState(current, change) }
}
