/*
 * Folder storage contract. insert, update and delete are suspend-style calls that take a
 * Continuation and return Object. observeAll returns a Flow of every FolderEntity.
 */
package notes.dao;

import com.jalvifen.notesbooks.data.local.entity.FolderEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface FolderDao {
    Object delete(FolderEntity folderEntity, Continuation<? super Unit> continuation);

    Object insert(FolderEntity folderEntity, Continuation<? super Unit> continuation);

    Flow<List<FolderEntity>> observeAll();

    Object update(FolderEntity folderEntity, Continuation<? super Unit> continuation);
}
