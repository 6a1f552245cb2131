/*
 * Exposes the repository's folder flow unchanged, so callers see each folder list as the
 * repository emits it.
 */
package app.usecase

import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import kotlinx.coroutines.flow.Flow
import m.FolderRepository

class GetFolders( private val repository: FolderRepository) {
    operator fun invoke() : Flow<List<FolderEntity>>
    {
        return repository.getFolders()
    }
}
