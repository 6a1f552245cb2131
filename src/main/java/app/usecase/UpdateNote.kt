/*
 * Passes the edited note entity to the note repository's updateNote and discards any result.
 */
package app.usecase

import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import m.NoteRepository

class UpdateNote( private val repository: NoteRepository) {

    suspend operator fun invoke(entity: NoteEntity){
        repository.updateNote(entity);
    }
}
