/*
 * Implements FolderDao on a Room database. The constructor builds three prepared-statement
 * adapters once. Each write runs its adapter inside its own transaction through
 * CoroutinesRoom.execute. Reads turn a SELECT into a Flow that Room re-runs when the table
 * changes. The database and the adapters are the only shared state, and every method uses it.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvifen.notesbooks.data.local.entity.FolderEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class FolderDaoImpl implements FolderDao {
    /**
     * Matches rows by primary key only; the entity's other fields are ignored.
     */
    public final EntityDeletionOrUpdateAdapter<FolderEntity> __deleteAdapterOfFolderEntity;
    /**
     * OR REPLACE means inserting an existing id overwrites that row instead of failing.
     */
    public final EntityInsertionAdapter<FolderEntity> __insertAdapterOfFolderEntity;
    public final RoomDatabase __db;
    /**
     * OR ABORT means a constraint violation aborts the statement and the write fails.
     */
    public final EntityDeletionOrUpdateAdapter<FolderEntity> __updateAdapterOfFolderEntity;

    public FolderDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertAdapterOfFolderEntity = new EntityInsertionAdapter<FolderEntity>(roomDatabase) {
            public String createQuery() {
                // Column order fixes the bind indexes below: 1 is id, 2 is name, 3 is color.
                return "INSERT OR REPLACE INTO `FolderEntity` (`id`,`name`,`color`) VALUES (?,?,?)";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, FolderEntity folderEntity) {
                // A null id is bound as SQL NULL; unboxing it would throw.
                if (folderEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, folderEntity.getId().longValue());
                }
                // Unlike id and color, name has no null branch.
                supportSQLiteStatement.bindString(2, folderEntity.getName());
                if (folderEntity.getColor() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    // The Integer is widened to long, keeping its sign: a color of -5 is stored as
                    // -5, not as an unsigned value.
                    supportSQLiteStatement.bindLong(3, (long) folderEntity.getColor().intValue());
                }
            }
        };
        this.__deleteAdapterOfFolderEntity = new EntityDeletionOrUpdateAdapter<FolderEntity>(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM `FolderEntity` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, FolderEntity folderEntity) {
                // With a null id the WHERE becomes id = NULL, which is never true in SQL, so
                // nothing is deleted.
                if (folderEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, folderEntity.getId().longValue());
                }
            }
        };
        this.__updateAdapterOfFolderEntity = new EntityDeletionOrUpdateAdapter<FolderEntity>(roomDatabase) {
            public String createQuery() {
                // Four parameters: the first three set the new values, and the fourth selects the
                // row by its id.
                return "UPDATE OR ABORT `FolderEntity` SET `id` = ?,`name` = ?,`color` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, FolderEntity folderEntity) {
                if (folderEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, folderEntity.getId().longValue());
                }
                supportSQLiteStatement.bindString(2, folderEntity.getName());
                if (folderEntity.getColor() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindLong(3, (long) folderEntity.getColor().intValue());
                }
                // Index 4 repeats the id bound at index 1, so the row is found by the id it
                // already has and the id cannot be changed through update.
                if (folderEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindLong(4, folderEntity.getId().longValue());
                }
            }
        };
    }

    public static List emptyList() {
        return Collections.emptyList();
    }

    @Override // notes.dao.FolderDao
    public Object insert(final FolderEntity folderEntity, Continuation<? super Unit> continuation) {
        // true asks CoroutinesRoom to run the callable in Room's transaction context. The returned
        // Object is either the result or the coroutine suspension marker.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {

            public Unit call() {
                FolderDaoImpl.this.__db.beginTransaction();
                try {
                    FolderDaoImpl.this.__insertAdapterOfFolderEntity.insert(folderEntity);
                    // This is reached only after insert returns; if insert throws, the transaction
                    // stays unmarked and is rolled back.
                    FolderDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs on every exit path. It commits when the transaction was marked
                    // successful and rolls back otherwise, so no transaction is left open.
                    FolderDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // notes.dao.FolderDao
    public Object delete(final FolderEntity folderEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {

            public Unit call() {
                FolderDaoImpl.this.__db.beginTransaction();
                try {
                    // handle returns the affected row count, which is discarded, so deleting a
                    // folder that is not stored succeeds silently.
                    FolderDaoImpl.this.__deleteAdapterOfFolderEntity.handle(folderEntity);
                    FolderDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FolderDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // notes.dao.FolderDao
    public Object update(final FolderEntity folderEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {

            public Unit call() {
                FolderDaoImpl.this.__db.beginTransaction();
                try {
                    // The row count is dropped here too, so updating an id that has no row changes
                    // nothing and reports no error.
                    FolderDaoImpl.this.__updateAdapterOfFolderEntity.handle(folderEntity);
                    FolderDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FolderDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // notes.dao.FolderDao
    public Flow<List<FolderEntity>> observeAll() {
        // The query has no bind arguments; it is taken from Room's pool once per Flow and returned
        // in finalize.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM FOLDERENTITY", 0);
        // false means the query does not run in a transaction. The table-name array makes the Flow
        // re-run the callable and emit a fresh list whenever Room reports a change to that table.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"FOLDERENTITY"}, new Callable<List<FolderEntity>>() {

            public List<FolderEntity> call() {
                // false means the cursor is not copied into memory first; null means no
                // cancellation signal.
                Cursor query = DBUtil.query(FolderDaoImpl.this.__db, acquire, false, null);
                try {
                    // Indexes are looked up by name, so the column order of SELECT * does not
                    // matter; a missing column throws.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "color");
                    // Sized to the row count so the list does not need to grow.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // The isNull checks keep SQL NULL id and color as Java null, since getLong
                        // or getInt alone cannot tell NULL from 0; name is read with no such
                        // check.
                        arrayList.add(new FolderEntity(query.isNull(columnIndexOrThrow) ? null : Long.valueOf(query.getLong(columnIndexOrThrow)), query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow3))));
                    }
                    return arrayList;
                } finally {
                    // Closed in finally, so the cursor is released even if a lookup or read
                    // throws.
                    query.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the pooled query to Room when the garbage collector finalizes this
                // callable.
                acquire.release();
            }
        });
    }
}
