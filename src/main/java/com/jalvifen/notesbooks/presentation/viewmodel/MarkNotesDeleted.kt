/*
 * Deletes the notes in a delete event outright, or, when moveToTrash is set, saves a copy of each
 * with the flag after isMarkdown set to true.
 */
package com.jalvifen.notesbooks.presentation.viewmodel

import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import event.NoteEvent

suspend fun SharedViewModel.markNotesDeleted(event: NoteEvent) {
    // The cast throws for any other NoteEvent type.
    if (!(event as NoteEvent.Delete).moveToTrash) {
        event.notes.forEach { note ->
            coreUseCases.deleteNote(note)
        }
    } else {
        event.notes.forEach { note ->
            val updated = NoteEntity(
                note.id,
                note.title,
                note.content,
                note.folderId,
                note.isMarkdown,
                true,
                note.timestamp
            )
            coreUseCases.updateNote(updated)
        }
    }
}
