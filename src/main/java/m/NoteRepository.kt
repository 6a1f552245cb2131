/*
 * Forwards note operations to NoteDao: writes and the lookup by id are suspend calls, while the
 * list, folder and search reads return the DAO's flows unchanged. Deleting a folder's notes takes
 * one snapshot of each flow with first, then deletes each note with a separate call.
 */
package m

import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import notes.dao.NoteDao

class NoteRepository(private val dao: NoteDao) {
    suspend fun addNote(note: NoteEntity) {
        dao.insert(note)
    }

    suspend fun updateNote(note: NoteEntity) {
        dao.update(note)
    }

    suspend fun deleteNote(note: NoteEntity) {
        dao.delete(note)
    }

    /** Deletes every note of the folder, in the trash or not, one by one. */
    suspend fun deleteNotesByFolderId(folderId: Long?) {
        (dao.observeByFolder(folderId).first() + dao.observeTrash().first().filter { it.folderId == folderId })
            .forEach { deleteNote(it) }
    }

    suspend fun getNoteById(id: Long): NoteEntity? = dao.findById(id)

    fun getAllNotes(): Flow<List<NoteEntity>> = dao.observeAll()

    /**
     * Same query as getNotesByFolderId(null).
     */
    fun getNotesWithoutFolder(): Flow<List<NoteEntity>> = dao.observeByFolder(null)

    fun getNotesByFolderId(folderId: Long?): Flow<List<NoteEntity>> = dao.observeByFolder(folderId)

    fun searchNotes(query: String): Flow<List<NoteEntity>> = dao.observeSearch(query)
}
