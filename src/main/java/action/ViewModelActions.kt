package action

import app.usecase.NoteOrder
import com.jalvifen.notesbooks.data.local.entity.NoteEntity

/** What the home screen asks of the view model; each case is handled in SharedViewModel.dispatch. */
sealed class ViewModelActions {
    data class MoveNotes(val ids: Set<Long>, val folderId: Long?) : ViewModelActions()
    data class UpdateNoteOrder(
        val noteOrder: NoteOrder,
        val byFolder: Boolean,
        val folderId: Long?,
        val isTrash: Boolean
    ) : ViewModelActions()
    data object Reset : ViewModelActions()
    data object ToggleViewMode : ViewModelActions()
    data object OpenSettings : ViewModelActions()
    data class NoteSelectedAction(val note: NoteEntity?, val folderId: Long?) : ViewModelActions()
    /** Opens the sort dialog. */
    data class Sort(val items: List<NoteEntity>) : ViewModelActions()
    data class SetDeleted(val items: List<NoteEntity>, val isDeleted: Boolean) : ViewModelActions()
    /** Deletes the notes for good. */
    data class DeleteAction(val ids: Set<Long>) : ViewModelActions()
    /** Moves the notes to the trash (true) or restores them from it (false). */
    data class BatchAction(val ids: Set<Long>, val moveToTrash: Boolean) : ViewModelActions()
}
