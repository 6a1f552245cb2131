/*
 * Stores and reads NoteEntity rows through Room. The constructor builds three statement adapters
 * over the shared database, each filled by bindNote or bindId, and insert, delete and update run
 * one of them inside write's transaction. Reads share readAll, which maps cursor rows to
 * NoteEntity: findById and findByRowId run a one-shot query through findOne, while the observe
 * methods wrap a query in a flow. Each RoomSQLiteQuery comes from Room's pool through acquire and
 * is released once: findOne releases it after its single run, and observe releases it only when
 * the callable is finalized.
 */
package notes.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvifen.notesbooks.data.local.entity.NoteEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for NoteEntity in the same form as FolderDaoImpl: every list is newest first, and the
 * flows re-query whenever the table changes.
 */
public final class NoteDaoImpl implements NoteDao {
    /**
     * The adapters are built once in the constructor over the same database and are reused for
     * every write.
     */
    public final EntityDeletionOrUpdateAdapter<NoteEntity> __deleteAdapterOfNoteEntity;
    public final EntityInsertionAdapter<NoteEntity> __insertAdapterOfNoteEntity;
    public final RoomDatabase __db;
    public final EntityDeletionOrUpdateAdapter<NoteEntity> __updateAdapterOfNoteEntity;

    public NoteDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // INSERT OR REPLACE lets a note whose id already exists overwrite that row instead of
        // failing. A null id binds NULL, and because id is the INTEGER PRIMARY KEY, SQLite gives
        // the row a new id.
        this.__insertAdapterOfNoteEntity = new EntityInsertionAdapter<NoteEntity>(roomDatabase) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `NoteEntity` (`id`,`title`,`content`,`folderId`,`isMarkdown`,`isDeleted`,`timestamp`) VALUES (?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, NoteEntity noteEntity) {
                bindNote(supportSQLiteStatement, noteEntity);
            }
        };
        // Deletes by id only. A note with a null id binds NULL, and id = NULL matches no row, so
        // nothing is removed.
        this.__deleteAdapterOfNoteEntity = new EntityDeletionOrUpdateAdapter<NoteEntity>(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM `NoteEntity` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, NoteEntity noteEntity) {
                bindId(supportSQLiteStatement, 1, noteEntity.getId());
            }
        };
        this.__updateAdapterOfNoteEntity = new EntityDeletionOrUpdateAdapter<NoteEntity>(roomDatabase) {
            public String createQuery() {
                return "UPDATE OR ABORT `NoteEntity` SET `id` = ?,`title` = ?,`content` = ?,`folderId` = ?,`isMarkdown` = ?,`isDeleted` = ?,`timestamp` = ? WHERE `id` = ?";
            }

            // Parameters 1 to 7 are the new values from bindNote, and parameter 8 is the WHERE id,
            // so the row is found by the same id it is set to. A null id matches no row, so
            // nothing changes.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, NoteEntity noteEntity) {
                bindNote(supportSQLiteStatement, noteEntity);
                bindId(supportSQLiteStatement, 8, noteEntity.getId());
            }
        };
    }

    /**
     * NoteDatabase_Impl reports this list as the DAO's required type converters, so the DAO needs
     * none.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }

    /**
     * Binds a nullable Long at a 1-based index: null becomes SQL NULL, and any other value binds
     * as its long. For example, folderId 7 binds 7 and no folder binds NULL.
     */
    static void bindId(SupportSQLiteProgram statement, int index, Long id) {
        if (id == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, id.longValue());
        }
    }

    // Bind indexes follow the column list: id, title, content, folderId, isMarkdown, isDeleted,
    // timestamp; booleans are stored as 0/1.
    static void bindNote(SupportSQLiteStatement statement, NoteEntity noteEntity) {
        bindId(statement, 1, noteEntity.getId());
        statement.bindString(2, noteEntity.getTitle());
        statement.bindString(3, noteEntity.getContent());
        bindId(statement, 4, noteEntity.getFolderId());
        statement.bindLong(5, noteEntity.isMarkdown() ? 1L : 0L);
        statement.bindLong(6, noteEntity.isDeleted() ? 1L : 0L);
        statement.bindLong(7, noteEntity.getTimestamp());
    }

    // Each write runs in its own transaction on Room's executor, like FolderDaoImpl's.
    private Object write(final Runnable change, Continuation<? super Unit> continuation) {
        // The callable opens the transaction itself. endTransaction in finally commits only if
        // setTransactionSuccessful was reached, so an exception from the adapter rolls the write
        // back and still ends the transaction.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {

            public Unit call() {
                NoteDaoImpl.this.__db.beginTransaction();
                try {
                    change.run();
                    NoteDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    NoteDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // notes.dao.NoteDao
    public Object insert(final NoteEntity noteEntity, Continuation<? super Unit> continuation) {
        return write(() -> this.__insertAdapterOfNoteEntity.insert(noteEntity), continuation);
    }

    @Override // notes.dao.NoteDao
    public Object delete(final NoteEntity noteEntity, Continuation<? super Unit> continuation) {
        // handle returns the number of affected rows, which is dropped here, so callers only get
        // Unit.
        return write(() -> this.__deleteAdapterOfNoteEntity.handle(noteEntity), continuation);
    }

    @Override // notes.dao.NoteDao
    public Object update(final NoteEntity noteEntity, Continuation<? super Unit> continuation) {
        return write(() -> this.__updateAdapterOfNoteEntity.handle(noteEntity), continuation);
    }

    /** Runs the query and reads every row; the caller releases the query. */
    List<NoteEntity> readAll(RoomSQLiteQuery acquire) {
        // The cursor is closed in finally, so it is freed even when getColumnIndexOrThrow throws
        // for a column the query does not return. The null argument passes no cancellation signal.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Column positions are looked up by name once per query, so they hold whatever column
            // order SELECT * returns.
            int id = CursorUtil.getColumnIndexOrThrow(query, "id");
            int title = CursorUtil.getColumnIndexOrThrow(query, "title");
            int content = CursorUtil.getColumnIndexOrThrow(query, "content");
            int folderId = CursorUtil.getColumnIndexOrThrow(query, "folderId");
            int isMarkdown = CursorUtil.getColumnIndexOrThrow(query, "isMarkdown");
            int isDeleted = CursorUtil.getColumnIndexOrThrow(query, "isDeleted");
            int timestamp = CursorUtil.getColumnIndexOrThrow(query, "timestamp");
            // Sized from the row count so the list need not grow while rows are added. An empty
            // result gives an empty list, not null.
            ArrayList<NoteEntity> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // The nullable columns id and folderId are checked with isNull, so NULL becomes
                // null rather than 0. The booleans read any nonzero value as true: isDeleted 1
                // gives true and 0 gives false.
                arrayList.add(new NoteEntity(query.isNull(id) ? null : Long.valueOf(query.getLong(id)), query.getString(title), query.getString(content), query.isNull(folderId) ? null : Long.valueOf(query.getLong(folderId)), query.getInt(isMarkdown) != 0, query.getInt(isDeleted) != 0, query.getLong(timestamp)));
            }
            return arrayList;
        } finally {
            query.close();
        }
    }

    /**
     * Runs through Room's coroutine executor without a transaction and returns the first row, or
     * null when there is none. The pooled query is released in finally because it runs only once.
     */
    private Object findOne(final RoomSQLiteQuery acquire, Continuation<? super NoteEntity> continuation) {
        return CoroutinesRoom.execute(this.__db, false, new Callable<NoteEntity>() {

            public NoteEntity call() {
                try {
                    List<NoteEntity> list = readAll(acquire);
                    return list.isEmpty() ? null : list.get(0);
                } finally {
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override // notes.dao.NoteDao
    public Object findById(Long id, Continuation<? super NoteEntity> continuation) {
        // Uses = rather than IS, so a null id binds NULL, matches no row and yields null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM NoteEntity WHERE id = ?", 1);
        bindId(acquire, 1, id);
        return findOne(acquire, continuation);
    }

    @Override // notes.dao.NoteDao
    public Object findByRowId(long rowId, Continuation<? super NoteEntity> continuation) {
        // rowid is SQLite's own row key, and since id is the INTEGER PRIMARY KEY it holds the same
        // value. The primitive long needs no null check.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM NoteEntity WHERE rowid = ?", 1);
        acquire.bindLong(1, rowId);
        return findOne(acquire, continuation);
    }

    /**
     * The table array names what the flow watches, so writes to FolderEntity cause no new emission
     * here. The false flag runs each query without a transaction.
     */
    private Flow<List<NoteEntity>> observe(final RoomSQLiteQuery acquire) {
        // The pooled query is released in finalize, because the flow calls call again on every
        // change.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"NoteEntity"}, new Callable<List<NoteEntity>>() {

            public List<NoteEntity> call() {
                return readAll(acquire);
            }

            @Override
            public void finalize() {
                acquire.release();
            }
        });
    }

    @Override // notes.dao.NoteDao
    public Flow<List<NoteEntity>> observeAll() {
        // isDeleted = 0 leaves trashed notes out. The query has no parameters, hence the count 0.
        return observe(RoomSQLiteQuery.acquire("SELECT * FROM NoteEntity WHERE isDeleted = 0 ORDER BY timestamp DESC", 0));
    }

    @Override // notes.dao.NoteDao
    public Flow<List<NoteEntity>> observeByFolder(Long folderId) {
        // IS matches NULL too, so a null folderId selects the notes without a folder.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM NoteEntity WHERE folderId IS ? AND isDeleted = 0 ORDER BY timestamp DESC", 1);
        bindId(acquire, 1, folderId);
        return observe(acquire);
    }

    @Override // notes.dao.NoteDao
    public Flow<List<NoteEntity>> observeTrash() {
        // Returns only rows with isDeleted = 1, from every folder. NoteRepository filters these by
        // folder when it deletes a folder's notes.
        return observe(RoomSQLiteQuery.acquire("SELECT * FROM NoteEntity WHERE isDeleted = 1 ORDER BY timestamp DESC", 0));
    }

    @Override // notes.dao.NoteDao
    public Flow<List<NoteEntity>> observeSearch(String query) {
        // The same term fills both placeholders, once for title and once for content, and is
        // wrapped in % so it matches anywhere in the text. SQLite's LIKE ignores ASCII case by
        // default, and a % or _ typed in the query acts as a wildcard. An empty query gives '%%',
        // which matches every live note.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM NoteEntity WHERE isDeleted = 0 AND (title LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%') ORDER BY timestamp DESC", 2);
        acquire.bindString(1, query);
        acquire.bindString(2, query);
        return observe(acquire);
    }
}
