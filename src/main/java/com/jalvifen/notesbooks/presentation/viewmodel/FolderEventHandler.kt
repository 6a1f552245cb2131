/*
 * Routes each folder event to the matching core use case and suspends until it finishes.
 */
package com.jalvifen.notesbooks.presentation.viewmodel

import events.FolderEvent

suspend fun SharedViewModel.handleFolderEvent(event: FolderEvent) {
    when (event) {
        is FolderEvent.Add -> coreUseCases.addFolder(event.folder)
        is FolderEvent.Delete -> {
            // Notes with this folder's id are removed before the folder itself.
            coreUseCases.deleteNotesByFolderId(event.folder.id)
            coreUseCases.deleteFolder(event.folder)
        }
        is FolderEvent.Update -> coreUseCases.updateFolder(event.folder)
    }
}
