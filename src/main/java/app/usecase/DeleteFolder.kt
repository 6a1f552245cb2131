/*
 * Removes the given folder entity by delegating to the folder repository's deleteFolder.
 */
package app.usecase

import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import m.FolderRepository

class DeleteFolder(private val repository: FolderRepository) {
    suspend operator fun invoke(entity: FolderEntity){
        repository.deleteFolder(entity)
    }
}
