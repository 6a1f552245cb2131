/*
 * Holds the immutable state records that screens read from SharedViewModel, and small helpers that
 * Compose screens call to read or write their remembered MutableState values. UiState, SortState,
 * ExportState and NoteUiState hold only vals, so each change produces a new instance, either
 * through copy or through a constructor call. The top-level getters return a holder's value and
 * the setters write it. The two clearSelectionStates overloads reset a selection in one call.
 * collectEvents ties a screen's open flag to the view model's Dismiss events.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.foundation.text.input.UndoState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.usecase.NoteOrder
import app.usecase.OrderType
import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import model.ItemDensity
import model.OverflowMode

/** The notes the home screen shows, in the order chosen in the sort dialog. */
data class UiState(
    val notes: List<NoteEntity> = emptyList(),
    val showSortDialog: Boolean = false,
    val noteOrder: NoteOrder = NoteOrder.ByDate(OrderType.Descending)
) {
    /**
     * mapNotNull skips any note whose id is null, so this list can be shorter than notes.
     */
    val noteIds: List<Long> get() = notes.mapNotNull { it.id }
    /**
     * Returns the same list object as notes; nothing is copied.
     */
    fun items(): List<NoteEntity> = notes
}

/** List or grid, and how much of each note a card shows. */
data class SortState(
    val isListMode: Boolean = false,
    val overflowMode: OverflowMode = OverflowMode.ELLIPSIS,
    val itemDensity: ItemDensity = ItemDensity.DEFAULT
) {
    /**
     * For any state exactly one of these two is true; the default isListMode is false, so a fresh
     * SortState shows a grid.
     */
    fun isListView() = isListMode
    fun isGrid() = !isListMode
}

/**
 * While exportNotes runs, isExporting is true, progress is the share of notes already started, and
 * message is the file being written. Example: for the third of four notes, progress is 2 / 4 =
 * 0.5. The default instance means idle.
 */
data class ExportState(val isExporting: Boolean = false, val progress: Float = 0f, val message: String = "")

/** The open note's type and its content's undo history. */
data class NoteUiState(val isMarkdown: Boolean, val undoState: UndoState) {
    /**
     * A plain-text note is in edit mode and a Markdown note is not, so the two flags never agree.
     */
    fun isEditMode() = !isMarkdown
}

/** isVisible: the replace row of find-and-replace is shown. */
data class SearchBarState(val isVisible: Boolean = false)

/**
 * Each setter writes state.value, which Compose reports to every composable that read it, and
 * those composables recompose; each getter only reads, and a read inside a composable subscribes
 * it to later writes.
 */
fun setReadOnly(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun isSearchVisible(state: State<Boolean>) = state.value
fun setSearchVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun isPreviewVisible(state: State<Boolean>) = state.value
fun isReadOnly(state: State<Boolean>) = state.value
fun isMarkdown(state: State<Boolean>) = state.value
fun setListDialogShown(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setTableDialogShown(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setTaskDialogShown(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setTemplateDialogShown(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setSheetVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setShareDialogShown(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setSidePanelShown(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setFocused(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setSearchPanelVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setDialogShown(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setColorPickerVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setSizePickerVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setFontPickerVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setPenPickerVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setImageOptionsVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setVideoOptionsVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setMoveDialogShown(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setExportDialogShown(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setSelectAll(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun getSelectedIds(state: State<Set<Long>>) = state.value
/**
 * Reads intValue, the unboxed Int of the holder.
 */
fun getIndexValue(state: MutableIntState) = state.intValue
fun getFolderEntity(state: State<FolderEntity>) = state.value
fun buttonTitle(state: State<String>) = state.value
fun noteText(state: State<String>) = state.value
/**
 * These generic readers return whatever type the holder carries; the name only tells which screen
 * state is being read.
 */
fun <T> currentUiState(state: State<T>) = state.value
fun <T> searchBarState(state: State<T>) = state.value
fun <T> findAndReplaceState(state: State<T>) = state.value
fun <T> setFindAndReplaceState(state: MutableState<T>, value: T) { state.value = value }
fun <T> currentEditorState(state: State<T>) = state.value
fun <T> currentMedia(state: State<T>) = state.value

/** Ends selection: the bar closes, nothing stays selected and the select-all box is cleared. */
fun clearSelectionStates(open: MutableState<Boolean>, ids: MutableState<Set<Long>>, allSelected: MutableState<Boolean>) {
    // allSelected is reset together with the ids so a later selection does not start with the box
    // ticked and nothing selected.
    open.value = false
    ids.value = emptySet()
    allSelected.value = false
}

/** Ends selection after a move: the bar closes, nothing stays selected and no folder is picked. */
@JvmName("clearSelectionAndFolder")
fun clearSelectionStates(open: MutableState<Boolean>, ids: MutableState<Set<Long>>, folderId: MutableState<Long?>) {
    // The JvmName on this overload is needed because both overloads erase to three MutableState
    // parameters and would otherwise clash on the JVM.
    open.value = false
    ids.value = emptySet()
    folderId.value = null
}

/** Collects the view model's UI events until cancelled; Dismiss sets the open flag to false. */
suspend fun collectEvents(model: SharedViewModel, open: MutableState<Boolean>) {
    // uiEvents is a SharedFlow, so collect never returns normally and ends only when the calling
    // coroutine is cancelled; events emitted before collection starts are not replayed.
    model.uiEvents.collect(NoteEventCollector { open.value = false })
}
