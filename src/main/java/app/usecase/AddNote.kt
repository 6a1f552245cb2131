/*
 * Adds a note through the note repository and returns whatever addNote returns.
 */
package app.usecase

import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import m.NoteRepository

class AddNote(private val repository: NoteRepository) {

    suspend operator fun invoke(entity: NoteEntity) = repository.addNote(entity)
}
