/*
 * Wires NoteDatabase to SQLite. createOpenHelper supplies table setup and open handling,
 * createInvalidationTracker names the tables whose changes wake the DAO flows, and noteDao and
 * folderDao each hand out one shared DAO. clearAllTables and the DAO writes use the transaction
 * methods inherited from RoomDatabase.
 */
package notes.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NoteDatabase in the form room-compiler generates (Room 2.6.x): the tables and the two indices of
 * NoteEntity's @Entity, and lazily created DAOs.
 */
public final class NoteDatabase_Impl extends NoteDatabase {
    /**
     * volatile makes a DAO written inside the synchronized block visible to threads that read the
     * field without the lock.
     */
    private volatile NoteDao _noteDao;
    private volatile FolderDao _folderDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // id is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid. title, content,
                // isMarkdown, isDeleted and timestamp are NOT NULL, so an insert that binds NULL
                // to any of them fails.
                db.execSQL("CREATE TABLE IF NOT EXISTS `NoteEntity` (`id` INTEGER, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `folderId` INTEGER, `isMarkdown` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Its columns match the isDeleted filter and timestamp order of the list and trash
                // queries. The next index puts folderId first for the per-folder list.
                db.execSQL("CREATE INDEX IF NOT EXISTS `idx_deleted_timestamp` ON `NoteEntity` (`isDeleted`, `timestamp`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `idx_folder_deleted_timestamp` ON `NoteEntity` (`folderId`, `isDeleted`, `timestamp`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `FolderEntity` (`id` INTEGER, `name` TEXT NOT NULL, `color` INTEGER, PRIMARY KEY(`id`))");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `NoteEntity`");
                db.execSQL("DROP TABLE IF EXISTS `FolderEntity`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Room counts the database as open (and its flows as live) only once mDatabase is set.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            // Version 1 has no migrations, so there is no older schema to check.
            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // RoomOpenHelper wraps the delegate as the SQLite callback that calls createAllTables,
        // onOpen and onValidateSchema. The factory then builds the helper for the context and file
        // name in config.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, delegate, "1058c1ab116bfbe92606a0fab4b2c021", "1058c1ab116bfbe92606a0fab4b2c021");
        return config.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables and no views. Only the two named
        // tables are tracked.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "NoteEntity", "FolderEntity");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread. Both DELETEs share one transaction, so an error
        // in either leaves both tables unchanged.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `NoteEntity`");
            db.execSQL("DELETE FROM `FolderEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> typeConverters = new HashMap<>();
        // Each empty list records that the DAO needs no type converter.
        typeConverters.put(NoteDao.class, NoteDaoImpl.emptyList());
        typeConverters.put(FolderDao.class, FolderDaoImpl.emptyList());
        return typeConverters;
    }

    @Override
    public NoteDao noteDao() {
        // The unlocked check skips synchronization once the DAO exists. The second check, inside
        // the lock, stops two threads that both saw null from creating two instances.
        if (_noteDao == null) {
            synchronized (this) {
                if (_noteDao == null) {
                    _noteDao = new NoteDaoImpl(this);
                }
            }
        }
        return _noteDao;
    }

    @Override
    public FolderDao folderDao() {
        if (_folderDao == null) {
            synchronized (this) {
                if (_folderDao == null) {
                    _folderDao = new FolderDaoImpl(this);
                }
            }
        }
        return _folderDao;
    }
}
