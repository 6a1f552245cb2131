package event

import com.jalvifen.notesbooks.data.local.entity.FolderEntity

/** Sent by the folders screen; Modify carries an edited or a new folder. */
sealed class FolderViewModelEvent {
    data class Delete(val folder: FolderEntity) : FolderViewModelEvent()
    data class Modify(val folder: FolderEntity) : FolderViewModelEvent()
}
