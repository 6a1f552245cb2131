/*
 * Passes each folder write straight to the matching suspend call of FolderDao and exposes its
 * observeAll flow as the folder list, holding no state of its own.
 */
package m

import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import kotlinx.coroutines.flow.Flow
import notes.dao.FolderDao

class FolderRepository(private val dao: FolderDao) {
    suspend fun insertFolder(f: FolderEntity) {
        dao.insert(f)
    }

    suspend fun updateFolder(f: FolderEntity) {
        dao.update(f)
    }

    suspend fun deleteFolder(f: FolderEntity) {
        dao.delete(f)
    }

    fun getFolders(): Flow<List<FolderEntity>> = dao.observeAll()
}
