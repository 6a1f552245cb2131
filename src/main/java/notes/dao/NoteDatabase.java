package notes.dao;

import androidx.room.RoomDatabase;

/**
 * The app's Room database (schema version 1): tables NoteEntity and FolderEntity. Room builds
 * NoteDatabase_Impl for it.
 */
public abstract class NoteDatabase extends RoomDatabase {
    public abstract NoteDao noteDao();

    public abstract FolderDao folderDao();
}
