/*
 * Builds the main screen's top app bar from Compose state objects handed in by the caller.
 * renderAppBar is the entry point: it emits nothing while appBarShownState is false, and otherwise
 * fills the title, navigation icon and action slots. An index value of 1 picks a fixed
 * string-resource title and adds an overflow menu; any other value shows the current folder's
 * name. Taps become ViewModelActions passed to SharedViewModel.dispatch, except the menu button,
 * which launches a drawer open or close in drawerScope. All shared state is read through the
 * getters at the bottom, so every recomposition sees the current values.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.ViewAgenda
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.jalvifen.notesbooks.R
import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import kotlinx.coroutines.launch
import action.ViewModelActions

/**
 * Holds references to state holders rather than copied values; apart from the remembered menu
 * flag, the class keeps no state of its own.
 */
class MainScreenAppBar(
    private val appBarShownState: MutableState<Boolean>,
    private val indexState: MutableIntState,
    private val folderEntityState: MutableState<FolderEntity>,
    private val showNavigationIcon: Boolean,
    private val drawerScope: kotlinx.coroutines.CoroutineScope,
    private val drawerState: DrawerState,
    private val isSheetOpenState: MutableState<Boolean>,
    private val viewModel: SharedViewModel,
    private val sortState: State<SortState>,
    private val uiState: State<UiState>
) {
    @Composable
    fun renderAppBar() {
        // The early return emits no TopAppBar at all, so a hidden bar takes no space.
        if (!isAppBarShown()) return
        TopAppBar(
            title = { renderTitle() },
            navigationIcon = { renderNavigationIcon() },
            actions = { renderAppBarActions(this) }
        )
    }

    @Composable
    private fun renderTitle() {
        // For example, an index value of 1 gives the main_index_title string, while 0 or 2 gives
        // folderEntity.name.
        val titleText = when {
            indexValue == 1 -> stringResource(R.string.main_index_title)
            else -> folderEntity.name
        }
        // One line with an ellipsis keeps a long folder name from wrapping inside the bar.
        Text(
            text = titleText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    @Composable
    private fun renderNavigationIcon() {
        // When this flag is false, the navigation slot composes nothing.
        if (!showNavigationIcon) return
        // The button is disabled whenever isSheetOpenState is true, so taps then start no drawer
        // animation.
        val enabled = !isSheetOpen()
        IconButton(
            onClick = {
                launchDrawerToggle(drawerScope, drawerState)
            },
            enabled = enabled
        ) {
            Icon(
                imageVector = Icons.Default.Menu,
                contentDescription = null,
            )
        }
    }

    /**
     * DrawerState.open and close are suspend functions, so they run in a coroutine launched in
     * drawerScope; isClosed is checked inside that coroutine when it runs, which picks the
     * direction.
     */
    private fun launchDrawerToggle(drawerScope: kotlinx.coroutines.CoroutineScope, drawerState: DrawerState) {
        drawerScope.launch {
            if (drawerState.isClosed) drawerState.open() else drawerState.close()
        }
    }

    @Composable
    private fun renderAppBarActions(scope: RowScope) {
        // This flag is remembered locally, so the overflow menu's open state is separate from
        // appBarShownState. It resets to closed when this composable leaves composition.
        val expanded = remember { mutableStateOf(false) }
        // Each tap only dispatches ToggleViewMode, so the icon changes only once sortState is
        // updated.
        IconButton(onClick = {
            requestViewAction(viewModel)
        }) {
            renderViewModeIcon()
        }
        IconButton(onClick = {
            requestSettingsAction(viewModel)
        }) {
            Icon(Icons.Default.Settings, "Settings")
        }
        // The overflow menu is only offered on the index 1 screen
        if (indexValue == 1) {
            // Each tap flips the remembered flag that the DropdownMenu below reads.
            IconButton(onClick = { toggleMenuExpanded(expanded) }) {
                Icon(Icons.Default.MoreVert, "More")
            }
            // A tap outside the menu, or back, calls onDismissRequest, which always closes it.
            DropdownMenu(
                expanded = isMenuExpanded(expanded),
                onDismissRequest = { collapseMenu(expanded) },
            ) {
                renderMenuItems(this, expanded)
            }
        }
    }

    @Composable
    private fun renderViewModeIcon() {
        // The icon shows the other mode: GridView while isListView() is true, ViewAgenda
        // otherwise.
        Icon(
            imageVector = if (sortStateValue.isListView()) {
                Icons.Outlined.GridView
            } else {
                Icons.Outlined.ViewAgenda
            },
            contentDescription = "View Mode"
        )
    }

    @Composable
    private fun renderMenuItems(scope: ColumnScope, expanded: MutableState<Boolean>) {
        // Each item dispatches its action first and then closes the menu, so the menu is gone
        // after any choice.
        DropdownMenuItem(
            text = { Text("Sort") },
            onClick = {
                dispatchSort(viewModel, uiState)
                collapseMenu(expanded)
            },
            leadingIcon = { }
        )
        DropdownMenuItem(
            text = { Text("Restore all") },
            onClick = {
                dispatchRestoreAll(viewModel, uiState)
                collapseMenu(expanded)
            },
            leadingIcon = { }
        )
    }

    private fun dispatchSort(viewModel: SharedViewModel, uiState: State<UiState>) {
        // The items are read from uiState when the item is clicked, not when the bar was composed.
        val action = ViewModelActions.Sort(uiState.value.items())
        viewModel.dispatch(action)
    }

    private fun dispatchRestoreAll(viewModel: SharedViewModel, uiState: State<UiState>) {
        // Passing false in SetDeleted applies to every item in the current UI state.
        val action = ViewModelActions.SetDeleted(uiState.value.items(), false)
        viewModel.dispatch(action)
    }

    private fun isAppBarShown() = appBarShownState.value

    private fun collapseMenu(expanded: MutableState<Boolean>) {
        // Setting false is harmless when the menu is already closed, so both the dismiss path and
        // the item clicks share this method.
        expanded.value = false
    }

    private fun toggleMenuExpanded(expanded: MutableState<Boolean>) {
        // For example, false becomes true and opens the menu, and a second tap sets it back to
        // false.
        expanded.value = !isMenuExpanded(expanded)
    }

    private fun isMenuExpanded(expanded: MutableState<Boolean>) = expanded.value

    private fun requestViewAction(viewModel: SharedViewModel) {
        viewModel.dispatch(ViewModelActions.ToggleViewMode)
    }

    private fun requestSettingsAction(viewModel: SharedViewModel) {
        viewModel.dispatch(ViewModelActions.OpenSettings)
    }

    /**
     * These getters read the state on every access, which lets Compose track the reads in
     * whichever composable makes them.
     */
    private val indexValue get() = indexState.intValue
    private val folderEntity get() = folderEntityState.value
    private fun isSheetOpen() = isSheetOpenState.value
    private val sortStateValue get() = sortState.value
}
