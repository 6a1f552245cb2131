/*
 * Passes the edited folder entity to the folder repository's updateFolder and returns nothing.
 */
package app.usecase

import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import m.FolderRepository

class UpdateFolder( private val repository: FolderRepository) {
    suspend operator fun invoke(entity: FolderEntity){
        repository.updateFolder(entity);
    }
}
