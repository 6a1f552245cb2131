/*
 * Deletes the notes of one folder id, passing a nullable id unchanged to the repository.
 */
package app.usecase

import m.NoteRepository

class DeleteNotesByFolderId( private val repository: NoteRepository) {
    suspend operator fun invoke(folderId: Long?) {
        repository.deleteNotesByFolderId(folderId)
    }
}
