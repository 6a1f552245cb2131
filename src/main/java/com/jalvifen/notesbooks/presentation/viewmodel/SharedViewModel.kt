/*
 * Holds the app's shared screen state as flows and Compose text states, and turns screen events
 * into use-case calls on viewModelScope. The home list comes from filter, noteOrder and the search
 * text, which are combined and switched with flatMapLatest, then exposed together with the
 * sort-dialog flag as notesUiState. openNote loads a note into the two text fields, and saveNote
 * or the MoveToTrash action later read them back; openedNote and newNoteFolderId carry that choice
 * between those calls. Exports and data actions each keep one job, and starting another one
 * cancels the running one.
 */
package com.jalvifen.notesbooks.presentation.viewmodel

import action.ExportAction
import action.ViewAction
import action.ViewModelActions
import android.content.Context
import android.net.Uri
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.settings.SettingsStore
import app.ui.findreplace.setBufferText
import app.usecase.GetNotes
import app.usecase.NoteOrder
import app.usecase.OrderType
import app.usecase.UseCases
import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import com.jalvifen.notesbooks.presentation.navigation.Screen
import com.jalvifen.notesbooks.presentation.screen.ExportState
import com.jalvifen.notesbooks.presentation.screen.NoteUiState
import com.jalvifen.notesbooks.presentation.screen.SortState
import com.jalvifen.notesbooks.presentation.screen.UiState
import event.FolderViewModelEvent
import event.NoteEvent
import events.FolderEvent
import events.MediaAction
import events.UiEvent
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import notes.dao.NoteDao

/** Progress and error of a data action (import, restore, attach). */
data class ImportUiState(val progress: Float = 0f, val error: String? = null)

/**
 * The one view model of MainActivity, shared by every screen: the home list and its filters, the
 * open note, the folders with their note counts, and the long-running data actions.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SharedViewModel(
    val coreUseCases: UseCases,
    internal val noteDao: NoteDao,
    internal val appContext: Context
) : ViewModel() {

    // ---- home: which notes, in which order ----
    internal val filter = MutableStateFlow(NoteEvent.LoadNotes())
    /**
     * The default order is newest first by date, and Reset puts back this same value.
     */
    internal val noteOrder = MutableStateFlow<NoteOrder>(NoteOrder.ByDate(OrderType.Descending))
    internal val showSortDialog = MutableStateFlow(false)
    private val searchField = TextFieldState()
    val isSearching = mutableStateOf(false)

    fun searchFieldState(): TextFieldState = searchField

    /**
     * snapshotFlow emits the current text when collection starts and then again each time the text
     * changes.
     */
    private val query: Flow<String> = snapshotFlow { searchField.text.toString() }

    /**
     * Any change to the filter, the order or the query cancels the running inner flow and starts
     * the one for the new triple, so the list always follows the latest choice.
     */
    private val listedNotes: Flow<List<NoteEntity>> =
        combine(filter, noteOrder, query) { f, order, q -> Triple(f, order, q) }.flatMapLatest { (f, order, q) ->
            when {
                // A non-empty query takes precedence over both filter and order: the results come
                // straight from searchNotes, even in the trash view.
                q.isNotEmpty() -> coreUseCases.searchNotes(q)
                // The trash is read from the DAO and sorted here with the chosen order.
                f.isTrash -> GetNotes.SortedNotesFlow(noteDao.observeTrash(), order)
                else -> coreUseCases.getNotes(order, byFolder = f.filterByFolder, folderId = f.folderId)
            }
        }

    /**
     * Eagerly starts collecting at creation and keeps going until viewModelScope ends; until the
     * first list arrives, readers get the empty UiState().
     */
    val notesUiState: StateFlow<UiState> =
        combine(listedNotes, showSortDialog, noteOrder) { notes, dialog, order -> UiState(notes, dialog, order) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, UiState())

    internal val sortState = MutableStateFlow(SortState())
    val sortUiState: StateFlow<SortState> = sortState.asStateFlow()

    /**
     * When a newer folder list arrives, transformLatest drops the count work still running for the
     * older one; until the first result arrives, readers get an empty list.
     */
    val folders: StateFlow<List<Pair<FolderEntity, Int>>> =
        coreUseCases.getFolders().transformLatest { FoldersCombineLambda(this@SharedViewModel)(this, it) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * There is no replay and one buffer slot, so emit does not wait while the slot is free, and a
     * collector that starts later never receives earlier screens.
     */
    private val _navigation = MutableSharedFlow<Screen>(extraBufferCapacity = 1)
    /** Screens the view model asks the activity to open. */
    val navigation: SharedFlow<Screen> = _navigation

    // ---- the open note ----
    val textFieldState = TextFieldState()
    private val contentField = TextFieldState()
    /**
     * Null while a new note is being written; saveNote reads it to choose between adding and
     * updating.
     */
    internal var openedNote: NoteEntity? = null
    /**
     * Folder for a new note; saveNote puts it on the note it adds.
     */
    internal var newNoteFolderId: Long? = null
    internal val isMarkdown = mutableStateOf(true)
    /**
     * Like navigation, nothing is replayed: a Dismiss reaches collectEvents only while some screen
     * is collecting.
     */
    internal val _uiEvents = MutableSharedFlow<UiEvent>(extraBufferCapacity = 1)
    val uiEvents: SharedFlow<UiEvent> = _uiEvents

    fun contentFieldState(): TextFieldState = contentField

    /**
     * Built fresh on each call, so it reflects isMarkdown at that moment; undoState is the content
     * field's own history object.
     */
    fun uiState(): NoteUiState = NoteUiState(isMarkdown.value, contentField.undoState)

    // ---- data actions ----
    val importUiState = MutableStateFlow(ImportUiState())
    /** Appearance and backup settings; MainActivity's AppTheme reads them. */
    val settings = SettingsStore(appContext)
    /**
     * exportJob and dataJob each hold the single running action of their kind.
     */
    internal val exportState = MutableStateFlow(ExportState())
    val exportUiState: StateFlow<ExportState> = exportState.asStateFlow()
    private var exportJob: Job? = null
    private var dataJob: Job? = null

    init {
        // Typing a query starts a search; ending the search (the drawer's lock) clears the query.
        viewModelScope.launch { query.collect { if (it.isNotEmpty()) isSearching.value = true } }
        // Clearing the text makes the query empty, and the first collector ignores an empty query,
        // so the two collectors do not trigger each other.
        viewModelScope.launch { snapshotFlow { isSearching.value }.collect { if (!it) searchField.clearText() } }
    }

    fun onEvent(event: NoteEvent) {
        viewModelScope.launch {
            when (event) {
                is NoteEvent.LoadNotes -> {
                    // A view picked in the drawer ends the search, so an earlier query doesn't carry over.
                    isSearching.value = false
                    // snapshotFlow emits only on a change, so when isSearching is already false
                    // the collector in init would not clear the field; this direct call covers
                    // that case.
                    searchField.clearText()
                    // The filter is set last, and that is what makes listedNotes switch to the new
                    // view.
                    filter.value = event
                }
                is NoteEvent.AddFolder -> coreUseCases.addFolder(event.folder)
                // From the trash, the notes are deleted for good; elsewhere they go to the trash.
                is NoteEvent.DeleteSelectedNotes -> markNotesDeleted(
                    NoteEvent.Delete(!filter.value.isTrash, notesOf(event.ids))
                )
                is NoteEvent.Delete -> markNotesDeleted(event)
            }
        }
    }

    /** Modify carries a folder from the edit dialog: a new one has no id yet. */
    fun onEvent(event: FolderViewModelEvent) {
        viewModelScope.launch {
            handleFolderEvent(
                when (event) {
                    is FolderViewModelEvent.Delete -> FolderEvent.Delete(event.folder)
                    is FolderViewModelEvent.Modify -> upsert(event.folder)
                }
            )
        }
    }

    /**
     * Example: a folder with id null becomes FolderEvent.Add, and one with id 3 becomes
     * FolderEvent.Update.
     */
    private fun upsert(folder: FolderEntity) = if (folder.id == null) FolderEvent.Add(folder) else FolderEvent.Update(folder)

    fun dispatch(action: ViewModelActions) {
        // Each action runs in its own coroutine, so two dispatches can interleave once either of
        // them suspends.
        viewModelScope.launch {
            when (action) {
                is ViewModelActions.MoveNotes ->
                    notesOf(action.ids).forEach { coreUseCases.updateNote(it.copy(folderId = action.folderId)) }
                is ViewModelActions.UpdateNoteOrder -> {
                    // Each of these three writes re-runs the combine, and flatMapLatest cancels
                    // the inner flows in between.
                    noteOrder.value = action.noteOrder
                    filter.value = NoteEvent.LoadNotes(action.isTrash, action.byFolder, action.folderId)
                    showSortDialog.value = false
                }
                // Reset restores only the order and closes the dialog; the filter stays as it was.
                ViewModelActions.Reset -> {
                    noteOrder.value = NoteOrder.ByDate(OrderType.Descending)
                    showSortDialog.value = false
                }
                // copy keeps overflowMode and itemDensity and flips only the view mode.
                ViewModelActions.ToggleViewMode -> sortState.value = sortState.value.copy(isListMode = !sortState.value.isListMode)
                // If nothing is collecting navigation, this screen request is lost.
                ViewModelActions.OpenSettings -> _navigation.emit(Screen.Settings)
                is ViewModelActions.NoteSelectedAction -> {
                    // Kept so that openNote and saveNote can use them later.
                    openedNote = action.note
                    newNoteFolderId = action.folderId
                }
                is ViewModelActions.Sort -> showSortDialog.value = true
                is ViewModelActions.SetDeleted ->
                    action.items.forEach { coreUseCases.updateNote(it.copy(isDeleted = action.isDeleted)) }
                is ViewModelActions.DeleteAction -> markNotesDeleted(NoteEvent.Delete(false, notesOf(action.ids)))
                is ViewModelActions.BatchAction ->
                    notesOf(action.ids).forEach { coreUseCases.updateNote(it.copy(isDeleted = action.moveToTrash)) }
            }
        }
    }

    /** Loads the note to edit; -1 starts a new note in the folder chosen before. */
    fun openNote(id: Long) {
        viewModelScope.launch {
            // -1 means a new note; any other id is fetched, and the lookup may return null.
            val note = if (id == -1L) null else coreUseCases.getNoteById(id)
            openedNote = note
            // Example: the drawer shows folder 7 and no folder was chosen before, so the new note
            // goes into folder 7.
            if (note == null && newNoteFolderId == null && filter.value.filterByFolder) newNoteFolderId = filter.value.folderId
            // Both fields are replaced even when note is null, so a new note starts with an empty
            // title and empty content.
            textFieldState.setTextAndPlaceCursorAtEnd(note?.title ?: "")
            contentField.setTextAndPlaceCursorAtEnd(note?.content ?: "")
            // The history is cleared after the text is set, so undo cannot bring back the previous
            // note or step back to empty.
            contentField.undoState.clearHistory()
            // A new note starts as Markdown.
            isMarkdown.value = note?.isMarkdown ?: true
        }
    }

    fun dispatch(action: ViewAction) {
        when (action) {
            // dispatch returns before the note is stored.
            ViewAction.SaveNote -> viewModelScope.launch { saveNote() }
            is ViewAction.TextChanged -> contentField.edit { setBufferText(action.text) }
            ViewAction.ToggleMarkdown -> isMarkdown.value = !isMarkdown.value
            ViewAction.MoveToTrash -> viewModelScope.launch {
                // When no stored note is open, nothing is marked.
                openedNote?.let { coreUseCases.updateNote(it.copy(isDeleted = true)) }
                openedNote = null
                textFieldState.clearText()
                // Both fields are cleared before Dismiss, so a save that runs after the close sees
                // a blank new note and stores nothing.
                contentField.clearText()
                _uiEvents.emit(UiEvent.Dismiss)
            }
        }
    }

    /** A new note is stored unless both its fields are blank; an open note only when something changed. */
    internal suspend fun saveNote() {
        // Both fields are read once here, so later edits do not belong to this save.
        val title = textFieldState.text.toString()
        val content = contentField.text.toString()
        val note = openedNote
        if (note == null) {
            // Example: a title of "" and content of "  " are both blank, so nothing is added.
            if (title.isBlank() && content.isBlank()) return
            val added = NoteEntity(
                title = title, content = content, folderId = newNoteFolderId,
                isMarkdown = isMarkdown.value, timestamp = System.currentTimeMillis()
            )
            coreUseCases.addNote(added)
        } else if (note.title != title || note.content != content || note.isMarkdown != isMarkdown.value) {
            // The timestamp is refreshed only on a real change, and copy keeps the note's other
            // fields, folderId among them.
            coreUseCases.updateNote(
                note.copy(title = title, content = content, isMarkdown = isMarkdown.value, timestamp = System.currentTimeMillis())
            )
        }
        // This line runs after an add, an update or no change; the early return for a blank new
        // note skips it.
        newNoteFolderId = null
    }

    fun dispatch(action: MediaAction) {
        when (action) {
            is MediaAction.Import -> runDataAction { importMedia(action.context, action.uris) }
        }
    }

    fun dispatchExport(action: ExportAction) {
        // Only one export runs at a time: a second request cancels the first.
        exportJob?.cancel()
        exportJob = viewModelScope.launch {
            when (action) {
                is ExportAction.Export -> exportNotes(action.context, action.ids, action.format)
            }
        }
    }

    fun cancelExport() {
        exportJob?.cancel()
        // The state is reset here as well, so the export UI goes back to idle at once.
        exportState.value = ExportState()
    }

    /** Runs an import, restore or attach; cancelDataAction stops it. */
    fun runDataAction(block: suspend SharedViewModel.() -> Unit) {
        // Example: starting a restore while an import runs cancels the import, and progress starts
        // again from 0.
        dataJob?.cancel()
        importUiState.value = ImportUiState()
        dataJob = viewModelScope.launch { block() }
    }

    fun cancelDataAction() {
        dataJob?.cancel()
        importUiState.value = ImportUiState()
    }

    /** Inserts "prefix[name](uri)" and a line break at the cursor of the open note. */
    internal fun insertLink(prefix: String, name: String, uri: Uri) {
        // Example: prefix "!" and name cat.png give "![cat.png](uri)" followed by a line break.
        contentField.edit { setBufferText("$prefix[$name]($uri)\n") }
    }

    /**
     * Ids are looked up one at a time, and an id with no note is skipped, so the result can be
     * shorter than ids.
     */
    internal suspend fun notesOf(ids: Collection<Long>): List<NoteEntity> = ids.mapNotNull { coreUseCases.getNoteById(it) }

    companion object {
        /** Inserts a link to the file into the open note, prefixed with [prefix] ("!" shows it as an image). */
        fun attachFile(viewModel: SharedViewModel, file: DocumentFile, prefix: String) {
            // A file with no name gets empty link text.
            viewModel.insertLink(prefix, file.name ?: "", file.uri)
        }
    }
}
