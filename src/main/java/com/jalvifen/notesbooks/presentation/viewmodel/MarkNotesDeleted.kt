package com.jalvifen.notesbooks.presentation.viewmodel

import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import event.NoteEvent

suspend fun SharedViewModel.markNotesDeleted(actions: NoteEvent) {
    // The cast throws if the event is not Delete.
    if (!(actions as NoteEvent.Delete).moveToTrash) {
        // The notes are removed outright here.
        val notes = actions.notes as List<NoteEntity>
        notes.forEach { note ->
            coreUseCases.deleteNote(note)
        }
    } else {
        // Each note is rebuilt with its sixth constructor argument set to true and every other
        // field unchanged.
        val notes = actions.notes as List<NoteEntity>
        notes.forEach { note ->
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
