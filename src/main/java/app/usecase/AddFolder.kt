/*
 * Inserts a folder by handing the given entity straight to the folder repository.
 */
package app.usecase

import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import m.FolderRepository

class AddFolder(private val repository: FolderRepository) {
    suspend operator fun invoke(entity: FolderEntity){
        repository.insertFolder(entity)
    }

}
