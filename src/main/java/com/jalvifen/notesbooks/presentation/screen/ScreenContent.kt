/*
 * Renders the notes screen body as a composable function object: a class that holds the screen's
 * shared states and callbacks, and that a parent can pass wherever a (PaddingValues) -> Unit
 * content lambda is expected. On each recomposition, invoke reads those states to lay out an
 * overlaid search bar, a staggered grid that switches between multi-column and single-column list
 * mode, and the sort, export, move and progress dialogs. User choices flow back in two ways: by
 * writing the passed MutableState holders, or by dispatching actions to the SharedViewModel. Both
 * go through private companion helpers that receive every state they touch as an argument.
 */
package com.jalvifen.notesbooks.presentation.screen

import action.ExportAction
import action.ViewModelActions
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.jalvifen.notesbooks.R
import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import component.SearchBar
import ui.dialog.ExportDialog
import ui.dialog.ExportFormat
import ui.dialog.FolderListDialog
import dialog.ProgressDialog
import dialog.SortDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.ItemDensity
import model.OverflowMode
import app.usecase.NoteOrder

/**
 * Every constructor argument is a State or MutableState holder, except the plain flag
 * isSearchActive, the view model, the scopes and the click callback. Reading .value inside invoke
 * therefore subscribes the composition to those holders, and writes made by the helpers trigger
 * recomposition.
 */
class ScreenContent(
    private val viewModel: SharedViewModel,
    private val indexState: MutableIntState,
    private val folderEntityState: MutableState<FolderEntity>,
    private val isSearchActive: Boolean,
    private val coroutineScope: CoroutineScope,
    private val drawerState: DrawerState,
    private val gridState: LazyStaggeredGridState,
    private val uiState: State<UiState>,
    private val sortState: State<SortState>,
    private val onItemClick: (NoteEntity) -> Unit,
    private val appBarShownState: MutableState<Boolean>,
    private val sheetOpenState: MutableState<Boolean>,
    private val searchingState: MutableState<Boolean>,
    private val selectedIdsState: MutableState<Set<Long>>,
    private val exportDialogState: MutableState<Boolean>,
    private val moveDialogState: MutableState<Boolean>,
    private val foldersState: State<List<Pair<FolderEntity, *>>>,
    private val selectedFolderIdState: MutableState<Long?>,
    private val dialogState: State<ExportState>
) : @Composable (PaddingValues) -> Unit {
    /**
     * The innerPadding argument contributes only its bottom inset, used as the grid's bottom
     * content padding. Top spacing comes from the status bar inset instead.
     */
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // This is needed to map the physical left and right cutout insets to start and end, so
        // that in right-to-left layouts the right-hand cutout becomes the start padding.
        val layoutDirection = LocalLayoutDirection.current
        
        // 使用智能边距，同时处理左边距和右边距的DisplayCutout padding
        val cutoutPadding = WindowInsets.displayCutout.asPaddingValues()
        // Only the horizontal cutout insets are kept. The top and bottom cutout insets are dropped
        // here, and the grid handles the top through the status bar inset.
        val smartPadding = remember(layoutDirection, cutoutPadding) {
            PaddingValues(
                start = cutoutPadding.calculateStartPadding(layoutDirection),
                end = cutoutPadding.calculateEndPadding(layoutDirection),
            )
        }

        // The search bar and the grid are siblings in this Box, so the search bar (zIndex 1) draws
        // over the grid rather than pushing it down.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(smartPadding)
                .semantics { markTraversalGroup(this) }
        ) {
            // 搜索状态
            if (!appBarShownState.value) {
                // The search bar is disabled while sheetOpenState is true. Its active state is
                // reported back only through searchingState.
                SearchBar(
                    modifier = Modifier
                        .zIndex(1f)
                        .align(Alignment.TopCenter)
                        .semantics { setPrimaryTraversalIndex(this) },
                    isActive = isSearchActive, // 控制搜索框状态
                    enabled = !sheetOpenState.value,
                    onActiveChange = { isActive -> setSearching(searchingState, isActive) },
                    onOpenDrawer = { openDrawer(coroutineScope, drawerState) }
                )
            }

            // With no notes, neither the list timeline nor the grid is composed. Only the search bar
            // remains.
            if (uiState.value.notes.isNotEmpty()) {
                // Only the timeline fades in and out. The grid below switches its column count
                // immediately when isListMode changes. Because the timeline is composed before the
                // grid, the grid draws on top of it.
                AnimatedVisibility(
                    visible = sortState.value.isListMode,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // The Box scope is passed so the timeline can align itself within the Box.
                    ListModeTimeline(this@Box)
                }

                // The fixed 78 dp in grid mode or 74 dp in list mode is added under this inset.
                // For example, a 24 dp status bar gives a top content padding of 102 dp in grid
                // mode or 98 dp in list mode, so the first row starts below the overlaid search
                // bar area.
                val statusBarPadding = WindowInsets.statusBars.asPaddingValues()
                val isListMode = sortState.value.isListMode
                // 列表模式与网格模式使用不同的内容边距
                val contentPadding = remember(statusBarPadding, innerPadding, isListMode) {
                    if (!sortState.value.isListMode) {
                        PaddingValues(
                            start = 16.dp,
                            top = statusBarPadding.calculateTopPadding() + 78.dp,
                            end = 16.dp,
                            bottom = innerPadding.calculateBottomPadding()
                        )
                    } else {
                        PaddingValues(
                            start = 5.dp,
                            top = statusBarPadding.calculateTopPadding() + 74.dp,
                            end = 16.dp,
                            bottom = innerPadding.calculateBottomPadding()
                        )
                    }
                }

                val overflowMode = sortState.value.overflowMode
                // OverflowMode.CLIP is the only value that clips. Every other mode falls through
                // to an ellipsis.
                val textOverflow = remember(overflowMode) {
                    when (sortState.value.overflowMode) {
                        OverflowMode.CLIP -> TextOverflow.Clip
                        else -> TextOverflow.Ellipsis
                    }
                }

                // 根据显示密度决定每条笔记的最大行数
                val itemDensity = sortState.value.itemDensity
                // Any density other than DEFAULT (12 lines) or COMPACT (6 lines) uses
                // Int.MAX_VALUE, so notes are not cut by line count.
                val maxLines = remember(itemDensity) {
                    when (sortState.value.itemDensity) {
                        ItemDensity.DEFAULT -> 12
                        ItemDensity.COMPACT -> 6
                        else -> Int.MAX_VALUE
                    }
                }

                // Adaptive(160.dp) fits as many columns of at least 160 dp as the width allows.
                // For example, a 360 dp wide Box without cutouts has 328 dp after the 16 dp side
                // paddings, which holds two columns plus the 8 dp spacing. List mode forces a
                // single column.
                LazyVerticalStaggeredGrid(
                    columns = if (!sortState.value.isListMode) {
                        StaggeredGridCells.Adaptive(160.dp)
                    } else {
                        StaggeredGridCells.Fixed(1)
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .semantics { setSecondaryTraversalIndex(this) },
                    state = gridState,
                    contentPadding = contentPadding,
                    verticalItemSpacing = 8.dp,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The grid's own scope is passed in so the helper can register one item per
                    // note.
                    addNoteItems(
                        this,
                        uiState,
                        maxLines,
                        textOverflow,
                        indexState,
                        viewModel,
                        onItemClick,
                        sortState,
                        sheetOpenState,
                        selectedIdsState
                    )
                }
            }
        }

        if (uiState.value.showSortDialog) {
            // The first callback receives the chosen NoteOrder, and the second resets through the
            // view model.
            SortDialog(
                uiState.value.noteOrder,
                { dispatchNoteAction(viewModel, indexState, folderEntityState, it) },
                { dispatchReset(viewModel) }
            )
        }

        if (exportDialogState.value) {
            val context = LocalContext.current
            // Dismissing the dialog only clears exportDialogState. Choosing a format starts the
            // export and also closes the dialog.
            ExportDialog(
                { closeExportDialog(exportDialogState) },
                { exportNotes(viewModel, context, selectedIdsState, exportDialogState, it) }
            )
        }

        // moveDialogState controls the move-to-folder dialog, and closeMoveDialog clears it. The folder
        // choices are the first element of each pair.
        if (moveDialogState.value) {
            // The current folder id is passed along so the dialog can tell the current folder
            // apart from the other choices.
            val title = stringResource(R.string.move_to_folder)
            val currentFolderId = folderEntityState.value.id
            val folders = foldersState.value.map { it.first }
            FolderListDialog(
                title,
                currentFolderId,
                folders,
                { closeMoveDialog(moveDialogState) },
                { moveNotesToFolder(viewModel, selectedIdsState, sheetOpenState, selectedFolderIdState, it) }
            )
        }

        // 显示导出进度对话框
        ProgressDialog(
            isVisible = dialogState.value.isExporting,
            progress = dialogState.value.progress,
            message = dialogState.value.message,
            onCancel = viewModel::cancelExport
        )
    }

    /**
     * The helpers hold no state of their own. Every state they read or write arrives as a
     * parameter.
     */
    companion object {
        private fun markTraversalGroup(semanticsPropertyReceiver: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
            semanticsPropertyReceiver.isTraversalGroup = true
        }
        private fun closeMoveDialog(moveDialogState: MutableState<Boolean>) {
            moveDialogState.value = false
        }
        /**
         * A null folderId is forwarded unchanged to MoveNotes.
         */
        private fun moveNotesToFolder(
            viewModel: SharedViewModel,
            selectedIdsState: MutableState<Set<Long>>,
            sheetOpenState: MutableState<Boolean>,
            selectedFolderIdState: MutableState<Long?>,
            folderId: Long?
        ) {
            // The selected ids are captured into the action here, before clearSelectionStates
            // runs. Reversing these two steps would move whatever the selection holds after
            // clearing.
            viewModel.dispatch(ViewModelActions.MoveNotes(selectedIdsState.value, folderId))
            clearSelectionStates(sheetOpenState, selectedIdsState, selectedFolderIdState)
        }
        private fun addNoteItems(
            scope: LazyStaggeredGridScope,
            uiState: State<UiState>,
            maxLines: Int,
            textOverflow: TextOverflow,
            indexState: MutableIntState,
            viewModel: SharedViewModel,
            onItemClick: (NoteEntity) -> Unit,
            sortState: State<SortState>,
            sheetOpenState: MutableState<Boolean>,
            selectedIdsState: MutableState<Set<Long>>
        ) {
            // Items are keyed by note id, so the grid keeps each note's item state when the list
            // is reordered, for example after a sort change.
            val notes = uiState.value.notes
            scope.items(notes, key = { noteKey(it) }) { note ->
                NoteGridItem(
                    note,
                    maxLines,
                    textOverflow,
                    indexState,
                    viewModel,
                    onItemClick,
                    sortState,
                    sheetOpenState,
                    selectedIdsState
                )
            }
        }
        /**
         * The !! means a note whose id is null throws NullPointerException while the grid is being
         * built. Every displayed note must already carry an id.
         */
        private fun noteKey(item: NoteEntity): Any = item.id!!
        /**
         * DrawerState.open suspends while it animates, so it runs in a coroutine launched on the
         * passed scope rather than inside the click callback.
         */
        private fun openDrawer(scope: CoroutineScope, drawerState: DrawerState) {
            scope.launch { drawerState.open() }
        }
        private fun dispatchNoteAction(
            viewModel: SharedViewModel,
            indexState: MutableIntState,
            folderEntityState: MutableState<FolderEntity>,
            order: NoteOrder
        ) {
            // Index 0 sends both flags false, index 1 means the trash, and any other index (for
            // example 3) means a folder. The folder id is sent either way.
            val isTrash = indexState.intValue == 1
            val isFolder = indexState.intValue != 0 && indexState.intValue != 1
            viewModel.dispatch(ViewModelActions.UpdateNoteOrder(order, isFolder, folderEntityState.value.id, isTrash))
        }
        private fun dispatchReset(viewModel: SharedViewModel) {
            viewModel.dispatch(ViewModelActions.Reset)
        }
        /**
         * Together with the group flag set on the Box, index 1 puts the grid after the search bar
         * (index 0) in accessibility traversal, even though the grid is composed later and lies
         * beneath it.
         */
        private fun setSecondaryTraversalIndex(semanticsPropertyReceiver: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
            semanticsPropertyReceiver.traversalIndex = 1f
        }
        private fun setPrimaryTraversalIndex(semanticsPropertyReceiver: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
            semanticsPropertyReceiver.traversalIndex = 0f
        }
        private fun closeExportDialog(exportDialogState: MutableState<Boolean>) {
            exportDialogState.value = false
        }
        private fun exportNotes(
            viewModel: SharedViewModel,
            context: Context,
            selectedIdsState: MutableState<Set<Long>>,
            exportDialogState: MutableState<Boolean>,
            format: ExportFormat
        ) {
            // The action receives the application context rather than the LocalContext value
            // captured during composition, and a List copy of the selected ids.
            viewModel.dispatchExport(
                ExportAction.Export(
                    context.applicationContext,
                    selectedIdsState.value.toList(),
                    format
                )
            )
            // The dialog closes right after dispatch without waiting for the export. Progress is
            // then shown by ProgressDialog, driven by dialogState.
            exportDialogState.value = false
        }
        /**
         * The search bar's active flag is only mirrored into searchingState. isSearchActive, the
         * value fed back to the bar, comes from the constructor.
         */
        private fun setSearching(searchingState: MutableState<Boolean>, isActive: Boolean) {
            searchingState.value = isActive
        }
    }
}
