package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jalvifen.notesbooks.R
import labels.ButtonLabels
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import action.ViewModelActions

/**
 * Handles the animated bottom bar layout and its selection-mode controls.
 *
 * @param sheetOpen Tracks whether the bottom bar should be visible.
 * @param allSelected Tracks whether every note shown is selected (the bar's checkbox).
 * @param selectedIds Stores selected item handles.
 * @param viewModel View model receiving batch actions.
 * @param selectedIndex Tracks the selected category index.
 * @param moveDialog Controls the move-to-folder dialog's visibility.
 * @param exportDialog Controls the export dialog's visibility.
 */
class AnimatedBottomBarHost(
    private val sheetOpen: MutableState<Boolean>,
    private val allSelected: MutableState<Boolean>,
    private val selectedIds: MutableState<Set<Long>>,
    private val viewModel: SharedViewModel,
    private val selectedIndex: MutableIntState,
    private val moveDialog: MutableState<Boolean>,
    private val exportDialog: MutableState<Boolean>
) {

    /**
     * Renders only while sheetOpen is true. Index 1 offers Delete; any other index offers Move and
     * Copy. The batch button (restore or to trash) is always shown.
     */
    @Composable
    fun buildAnimatedBottomBar() {
        // The delegated read means flipping sheetOpen recomposes this and runs the slide in or
        // out.
        val isSheetOpen by sheetOpen

        // Animated to control screen transition
        AnimatedVisibility(
            visible = isSheetOpen,
            enter = slideInVertically(initialOffsetY = { enterOffset(it) }),
            exit = slideOutVertically(targetOffsetY = { exitOffset(it) })
        ) {
            BottomAppBar {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp, vertical = 0.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier.fillMaxHeight(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Reading allSelected inside this row means toggling it recomposes the
                        // checkbox.
                        val isAllSelected by allSelected

                        // The box mirrors allSelected, not whether every item is selected.
                        // Checking or unchecking writes that flag through setAllSelected.
                        Checkbox(
                            checked = isAllSelected,
                            onCheckedChange = ::setAllSelected
                        )
                        Text(stringResource(R.string.selected_label))
                        // selectedIds is read during composition, so the count follows each
                        // selection change. An empty set shows 0.
                        Text("${getSelectedIds(selectedIds).size}")
                    }
                    Row(
                        modifier = Modifier.fillMaxHeight(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Index 1 gets Delete alone; every other index, including 0, gets Move and
                        // Copy.
                        if (getIndexValue(selectedIndex) == 1) {
                            TextButton(
                                onClick = { onDeleteSelected(viewModel, selectedIds, sheetOpen, allSelected) },
                                content = ButtonLabels.delete()
                            )
                        } else {
                            TextButton(
                                onClick = { showMoveDialog(moveDialog) },
                                content = ButtonLabels.move()
                            )
                            TextButton(
                                onClick = { showExportDialog(exportDialog) },
                                content = ButtonLabels.export()
                            )
                        }
                        // Shown for every index: it dispatches a BatchAction (restore at index 1,
                        // to the trash elsewhere) before clearing selection state.
                        TextButton(
                            onClick = { onBatchAction(viewModel, selectedIds, selectedIndex, sheetOpen, allSelected) },
                            content = ButtonLabels.restoreOrTrash(getIndexValue(selectedIndex) == 1)
                        )
                    }
                }
            }
        }
    }

    /**
     * This only ever sets the flag to true; nothing in this class sets it back to false.
     */
    private fun showMoveDialog(dialog: MutableState<Boolean>) {
        setMoveDialogShown(dialog, true)
    }

    /**
     * Like the move dialog's, this only raises the flag and never lowers it here.
     */
    private fun showExportDialog(dialog: MutableState<Boolean>) {
        setExportDialogShown(dialog, true)
    }

    private fun setAllSelected(state: Boolean) {
        setSelectAll(allSelected, state)
    }

    /**
     * Companion members cannot reach instance fields, so every state holder is passed in
     * explicitly. enterOffset and exitOffset return the full bar height. For example, an 80 px bar
     * starts and ends 80 px below its resting place, fully off-screen.
     */
    companion object {

        /**
         * Return the enter offset to use in the transition.
         *
         * @param fullHeight The bar's full height.
         * @return Computed offset value.
         */
        private fun enterOffset(fullHeight: Int) = fullHeight

        /**
         * Return the exit offset to use in the transition.
         *
         * @param fullHeight The bar's full height.
         * @return Computed offset value.
         */
        private fun exitOffset(fullHeight: Int) = fullHeight

        /**
         * Delete the currently selected items and clear selection state.
         *
         * @param viewModel View model receiving deletion actions.
         * @param selectedIds Stores selected item handles.
         * @param sheetOpen Tracks whether the bottom bar is visible.
         * @param allSelected Tracks whether every note shown is selected.
         */
        private fun onDeleteSelected(
            viewModel: SharedViewModel,
            selectedIds: MutableState<Set<Long>>,
            sheetOpen: MutableState<Boolean>,
            allSelected: MutableState<Boolean>
        ) {
            // The selection is read before clearSelectionStates runs, so the action carries the
            // ids chosen at click time.
            viewModel.dispatch(ViewModelActions.DeleteAction(getSelectedIds(selectedIds)))
            clearSelectionStates(sheetOpen, selectedIds, allSelected)
        }

        /**
         * Apply the selected batch action and clear selection state.
         *
         * @param viewModel View model receiving batch actions.
         * @param selectedIds Stores selected item handles.
         * @param selectedIndex Tracks the selected category index.
         * @param sheetOpen Tracks whether the bottom bar is visible.
         * @param allSelected Tracks whether every note shown is selected.
         */
        private fun onBatchAction(
            viewModel: SharedViewModel,
            selectedIds: MutableState<Set<Long>>,
            selectedIndex: MutableIntState,
            sheetOpen: MutableState<Boolean>,
            allSelected: MutableState<Boolean>
        ) {
            // The flag is false only at index 1, the index whose bar shows Delete instead of Move
            // and Copy.
            viewModel.dispatch(ViewModelActions.BatchAction(getSelectedIds(selectedIds), getIndexValue(selectedIndex) != 1))
            clearSelectionStates(sheetOpen, selectedIds, allSelected)
        }
    }
}
