/*
 * Forwards the keyword to the repository's searchNotes and returns that note-list flow unchanged.
 */
package app.usecase

import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import kotlinx.coroutines.flow.Flow
import m.NoteRepository

class SearchNotes( private val repository: NoteRepository) {
    operator fun invoke(keyWord: String): Flow<List<NoteEntity>> {
        return repository.searchNotes(keyWord)
    }
}
