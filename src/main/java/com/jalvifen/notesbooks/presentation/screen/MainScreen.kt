/*
 * Main notes screen: it reads notes, folders and sort settings from a shared view model and keeps
 * its own UI state for the current drawer tab, the chosen folder, multi-select and the open
 * dialogs. Choosing a drawer tab clears any selection first, then sends a LoadNotes event to the
 * view model for that tab. The note grid reports selection changes back through callbacks into
 * selectedIds and isSelectionMode. In selection mode a bottom bar can toggle select-all, which a
 * LaunchedEffect turns into set changes, or open a delete dialog. That dialog sends the selected
 * ids to the view model and only then clears the selection.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvifen.notesbooks.MainActivity
import com.jalvifen.notesbooks.R
import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import com.jalvifen.notesbooks.presentation.navigation.Screen
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import app.ui.component.AdaptiveNavigationScreen
import app.ui.component.DrawerContent
import event.NoteEvent
import kotlinx.coroutines.launch

/**
 * The default view model uses the activity as its store owner, so every screen that gets
 * SharedViewModel the same way shares one instance and its note and folder state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreen(
    viewModel: SharedViewModel = hiltViewModel(LocalActivity.current as MainActivity),
    isWideScreen: Boolean,
    navigateToNote: (Long) -> Unit,
    navigateToScreen: (Screen) -> Unit
) {
    // collectAsStateWithLifecycle ensures safe collection
    val notes by viewModel.notesUiState.collectAsStateWithLifecycle()
    val folders by viewModel.folders.collectAsStateWithLifecycle()
    val sortState by viewModel.sortUiState.collectAsStateWithLifecycle()
    val gridState = rememberLazyStaggeredGridState()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // Held with plain remember, so an open add-folder dialog is closed again when the activity is
    // recreated, unlike the tab index and folder below.
    var showAddFolderDialog by remember { mutableStateOf(false) }

    // Drawer tab index: 0 shows all notes, 1 shows the trash, and any higher index is a folder, as
    // the when block in the drawer callback shows.
    val currentTabIndex = rememberSaveable { mutableIntStateOf(0) }
    // The Saver lets the chosen folder survive saved-state restore by storing its id, name and
    // color as a Triple. For example, a folder with id 5 named Work is saved as Triple(5, "Work",
    // color) and rebuilt by restore. Before any tab is picked it holds a default FolderEntity().
    val selectedFolder = rememberSaveable(
        stateSaver = object : Saver<FolderEntity, Triple<Long?, String, Int?>> {
            override fun SaverScope.save(value: FolderEntity): Triple<Long?, String, Int?> {
                return Triple(value.id, value.name, value.color)
            }

            override fun restore(value: Triple<Long?, String, Int?>): FolderEntity {
                return FolderEntity(id = value.first, name = value.second, color = value.third)
            }
        }
    ) { mutableStateOf(FolderEntity()) }

    // Selection state uses plain remember, so a selection is dropped when the activity is
    // recreated. selectedIds holds note ids, and allSelected is the flag the select-all effect
    // reacts to.
    val isSelectionMode = remember { mutableStateOf(false) }
    val selectedIds = remember { mutableStateOf(setOf<Long>()) }
    val allSelected = remember { mutableStateOf(false) }

    // Also resets allSelected, so the next select-all starts again from false to true. If allSelected
    // was true, resetting it re-runs the effect below, which only subtracts from the now-empty
    // set.
    fun clearSelection(selectAll: MutableState<Boolean>) {
        isSelectionMode.value = false
        selectedIds.value = setOf()
        selectAll.value = false
    }

    // The FAB is hidden on the trash tab, while the add-folder dialog is open, in selection mode
    // and while the grid is scrolling. derivedStateOf recomposes readers only when the combined
    // result flips, not on every scroll frame.
    val isFabVisible by remember {
        derivedStateOf {
            currentTabIndex.intValue != 1 && !showAddFolderDialog && !isSelectionMode.value && !gridState.isScrollInProgress
        }
    }

    // Add or remove all visible notes from the selection when allSelected changes
    LaunchedEffect(allSelected.value) {
        // Selecting all adds the ids of the loaded notes to any ids already chosen. Clearing
        // removes only those ids. For example, {3} with loaded ids [3, 4, 5] becomes {3, 4, 5},
        // then {} when toggled back. The effect also runs once on first composition with false,
        // which only subtracts from an empty set.
        selectedIds.value = if (allSelected.value) {
            selectedIds.value + notes.noteIds
        } else {
            selectedIds.value - notes.noteIds.toSet()
        }
    }

    // Only enabled in selection mode, so Back leaves selection mode instead of the screen. When
    // disabled, Back goes to the next handler as usual.
    BackHandler(enabled = isSelectionMode.value) {
        if (isSelectionMode.value) {
            clearSelection(allSelected)
        }
    }

    var showDeleteConfirm by remember { mutableStateOf(false) }
    var showMoreMenu by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Whether a view other than "all notes" is shown; reset when the index changes
    val isFilteredView by rememberSaveable(currentTabIndex.intValue) {
        mutableStateOf(currentTabIndex.intValue != 0)
    }

    // Drawer swipe gestures are turned off during selection mode or while the add-folder dialog is
    // up, so a swipe can't open the drawer over them.
    val gesturesEnabled = !isSelectionMode.value && !showAddFolderDialog

    AdaptiveNavigationScreen(
        isWideScreen,
        drawerState,
        gesturesEnabled,
        {
            // Arguments are positional: folders, the search flag, the current tab index, a
            // callback that ends searching, a navigation callback and a tab-select callback.
            DrawerContent(
                folders,
                viewModel.isSearching.value,
                currentTabIndex.intValue,
                {
                    // Clears the search flag on the shared view model, then closes the drawer in a
                    // coroutine because close() is a suspend call that runs the animation.
                    viewModel.isSearching.value = false
                    scope.launch { drawerState.close() }
                },
                { navigateToScreen(it) },
                { index: Int, folderEntity: FolderEntity ->
                    if (currentTabIndex.intValue != index) {
                        // The selection is cleared before the index changes, so ids from the old
                        // list don't carry over into the new tab.
                        clearSelection(allSelected)
                        currentTabIndex.intValue = index
                        // The chosen entity is kept for the subtitle under the title and for the
                        // grid, and it is saved through the Saver above.
                        selectedFolder.value = folderEntity
                        // 0: all notes, 1: trash, otherwise a folder
                        when (index) {
                            0 -> viewModel.onEvent(NoteEvent.LoadNotes(isTrash = false))
                            1 -> viewModel.onEvent(NoteEvent.LoadNotes(isTrash = true))
                            else -> viewModel.onEvent(
                                NoteEvent.LoadNotes(filterByFolder = true, folderId = folderEntity.id)
                            )
                        }
                    }
                    // Runs whether or not the tab changed, so every pick in the drawer closes it.
                    scope.launch { drawerState.close() }
                }
            )
        }
    ) {
        // 主 Scaffold
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Column {
                            Text(
                                text = stringResource(R.string.nav_main),
                                style = MaterialTheme.typography.titleLarge,
                                color = MaterialTheme.colorScheme.onSurface
                            )

                            // The subtitle shows only when isFilteredView is true, that is for the
                            // trash and folder tabs. It shows the name of whatever entity the
                            // drawer passed for that tab.
                            AnimatedVisibility(
                                visible = isFilteredView,
                            ) {
                                Text(
                                    text = selectedFolder.value.name,
                                    style = MaterialTheme.typography.labelMedium,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                        }
                    },
                    navigationIcon = {
                        IconButton(onClick = { scope.launch { drawerState.open() } }) {
                            Icon(Icons.Default.Menu, contentDescription = "Menu")
                        }
                    },
                    actions = {
                        IconButton(onClick = { showAddFolderDialog = true }) {
                            Icon(Icons.Default.CreateNewFolder, contentDescription = "New folder")
                        }
                    }
                )
            },
            bottomBar = {
                // 底部按钮栏（多选模式）
                if (isSelectionMode.value) {
                    // The bar exists only in selection mode. Its height changes the Scaffold's
                    // inner padding, and the bottom part of that padding is handed to the grid.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(8.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        Box {
                            TextButton(onClick = { showMoreMenu = true }) {
                                Text("更多")
                            }
                            DropdownMenu(
                                expanded = showMoreMenu,
                                onDismissRequest = { showMoreMenu = false }
                            ) {
                                // Flips allSelected, and the LaunchedEffect above turns that into
                                // adding or removing the loaded note ids. Choosing it again
                                // deselects them. The menu closes either way.
                                DropdownMenuItem(
                                    text = { Text("全选") },
                                    onClick = {
                                        allSelected.value = !allSelected.value
                                        showMoreMenu = false
                                    }
                                )
                            }
                        }
                        // Disabled and drawn in the variant color when nothing is selected. A
                        // click only opens the delete dialog when there is at least one id.
                        TextButton(
                            onClick = {
                                if (selectedIds.value.isNotEmpty()) {
                                    showDeleteConfirm = true
                                }
                            },
                            enabled = selectedIds.value.isNotEmpty()
                        ) {
                            Text(
                                "删除",
                                color = if (selectedIds.value.isNotEmpty())
                                    MaterialTheme.colorScheme.error
                                else
                                    MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                }
            },
            floatingActionButton = {
                if (isFabVisible) {
                    // The content description marks this as adding a note. -1L is passed in place
                    // of an existing note id.
                    FloatingActionButton(onClick = { navigateToNote(-1L) }) {
                        Icon(Icons.Default.Add, contentDescription = "Add note")
                    }
                }
            },
            floatingActionButtonPosition = FabPosition.End
        ) { innerPadding ->
            // 主内容区
            AdaptiveNoteGrid(
                state = gridState,
                pagedNotes = notes,
                folders = folders,
                sortState = sortState,
                selectedFolder = selectedFolder.value,
                isSelectionMode = isSelectionMode.value,
                selectedIds = selectedIds.value,
                onEvent = { viewModel.onEvent(it) },
                onNoteClick = navigateToNote,
                bottomPadding = innerPadding.calculateBottomPadding(),
                onSelectionChange = { isSelectionMode.value = it },
                onSelectedIdsChange = { selectedIds.value = it },
                drawerState = drawerState
            )

            // 添加文件夹对话框
            if (showAddFolderDialog) {
                // On confirm, sends an AddFolder event with a new FolderEntity that has only the
                // typed name set, then closes the dialog. Dismissing just closes it.
                AddFolderDialog(
                    onConfirm = { name ->
                        viewModel.onEvent(NoteEvent.AddFolder(FolderEntity(name = name)))
                        showAddFolderDialog = false
                    },
                    onDismiss = { showAddFolderDialog = false }
                )
            }

            if (showDeleteConfirm) {
                // The confirm action sends DeleteSelectedNotes with the current ids before
                // clearSelection empties them. Swapping those two steps would send an empty set.
                AlertDialog(
                    onDismissRequest = { showDeleteConfirm = false },
                    confirmButton = {
                        TextButton(onClick = {
                            viewModel.onEvent(NoteEvent.DeleteSelectedNotes(selectedIds.value))
                            clearSelection(allSelected)
                            showDeleteConfirm = false
                        }) { Text("删除") }
                    },
                    dismissButton = {
                        TextButton(onClick = { showDeleteConfirm = false }) { Text("取消") }
                    }
                )
            }
        }
    }
}
