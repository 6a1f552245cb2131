/*
 * Looks up one note by id and returns the repository's result as-is.
 */
package app.usecase

import m.NoteRepository

class GetNoteById(private val repository: NoteRepository) {
    suspend operator fun invoke(id:Long) = repository.getNoteById(id);

}
