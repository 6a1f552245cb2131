/*
 * Requests from the notes list: load notes from the trash or one folder, add a folder, or delete
 * notes by id or as entities, either to the trash or outright.
 */
package event

import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import com.jalvifen.notesbooks.data.local.entity.NoteEntity

sealed class NoteEvent {
    data class LoadNotes(
        val isTrash: Boolean = false,
        val filterByFolder: Boolean = false,
        val folderId: Long? = null
    ) : NoteEvent()
    data class AddFolder(val folder: FolderEntity) : NoteEvent()
    data class DeleteSelectedNotes(val ids: Set<Long>) : NoteEvent()
    data class Delete(val moveToTrash: Boolean, val notes: List<NoteEntity>) : NoteEvent()
}
