/*
 * Folder changes, each case carrying the whole FolderEntity to add, delete or update.
 */
package events

import com.jalvifen.notesbooks.data.local.entity.FolderEntity

sealed class FolderEvent {
    data class Add(val folder: FolderEntity) : FolderEvent()
    data class Delete(val folder: FolderEntity) : FolderEvent()
    data class Update(val folder: FolderEntity) : FolderEvent()
}
