/*
 * Groups the twelve note and folder use cases into one value, so callers can hold a single object
 * and invoke each use case through its property.
 */
package app.usecase

data class UseCases(
    val getNotes: GetNotes,
    val getNoteById: GetNoteById,
    val deleteNote: DeleteNote,
    val addNote: AddNote,
    val searchNotes: SearchNotes,
    val updateNote: UpdateNote,
    val deleteNotesByFolderId: DeleteNotesByFolderId,
    val addFolder: AddFolder,
    val updateFolder: UpdateFolder,
    val deleteFolder:DeleteFolder,
    val getFolders:GetFolders,
    val getNotesCountByFolderId: GetNotesCountByFolderId
)
