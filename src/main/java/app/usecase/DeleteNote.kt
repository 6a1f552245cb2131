/*
 * Deletes a note via the note repository, returning whatever deleteNote returns.
 */
package app.usecase

import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import m.NoteRepository

class DeleteNote(private val repository: NoteRepository) {

    suspend operator fun invoke(entity: NoteEntity) = repository.deleteNote(entity)
}
