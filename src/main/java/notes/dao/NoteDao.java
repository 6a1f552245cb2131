/*
 * Note storage contract. Writes and single lookups by row id or id are suspend-style calls that
 * take a Continuation and return Object. The Flow methods stream every note, or the notes of one
 * folder, the trash, or a search string.
 */
package notes.dao;

import com.jalvifen.notesbooks.data.local.entity.NoteEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface NoteDao {
    Object delete(NoteEntity noteEntity, Continuation<? super Unit> continuation);

    Object findByRowId(long rowId, Continuation<? super NoteEntity> continuation);

    /**
     * Takes a boxed Long, unlike findByRowId's primitive long, so a null id can be passed.
     */
    Object findById(Long id, Continuation<? super NoteEntity> continuation);

    Object insert(NoteEntity noteEntity, Continuation<? super Unit> continuation);

    Flow<List<NoteEntity>> observeAll();

    Flow<List<NoteEntity>> observeByFolder(Long folderId);

    Flow<List<NoteEntity>> observeTrash();

    Flow<List<NoteEntity>> observeSearch(String query);

    Object update(NoteEntity noteEntity, Continuation<? super Unit> continuation);
}
