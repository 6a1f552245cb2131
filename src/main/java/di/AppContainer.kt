/*
 * Wires the data layer without a DI framework. provideUseCases gets or builds the Room database,
 * wraps its note and folder DAOs in repositories, and builds each use case around the repository
 * it needs. Only the database is cached; repositories and use cases are created fresh on every
 * call.
 */
package di

import android.content.Context
import androidx.room.Room
import app.usecase.AddFolder
import app.usecase.AddNote
import app.usecase.DeleteFolder
import app.usecase.DeleteNote
import app.usecase.DeleteNotesByFolderId
import app.usecase.GetFolders
import app.usecase.GetNoteById
import app.usecase.GetNotes
import app.usecase.GetNotesCountByFolderId
import app.usecase.SearchNotes
import app.usecase.UpdateFolder
import app.usecase.UpdateNote
import app.usecase.UseCases
import m.FolderRepository
import m.NoteRepository
import notes.dao.NoteDatabase

/** Builds the data layer by hand: one database per process, its repositories and the use cases. */
object AppContainer {
    /**
     * The cached database is stored together with the application context it was built for. A call
     * from a different application therefore builds a new one.
     */
    @Volatile
    private var database: Pair<Context, NoteDatabase>? = null

    /** One database per application (a test starts a new application, and gets a new database). */
    fun provideDatabase(context: Context): NoteDatabase = synchronized(this) {
        // The cache is keyed on the application context and compared by identity. Calls made from
        // any activity or service of the same app share one database.
        val app = context.applicationContext
        // For example, a second call from the same app returns the cached database. A call from
        // another app builds a new database and overwrites the cache.
        database?.takeIf { it.first === app }?.second
            ?: Room.databaseBuilder(app, NoteDatabase::class.java, "notes.db").build().also { database = app to it }
    }

    fun provideNoteRepository(db: NoteDatabase): NoteRepository = NoteRepository(db.noteDao())

    fun provideFolderRepository(db: NoteDatabase): FolderRepository = FolderRepository(db.folderDao())

    fun provideUseCases(context: Context): UseCases {
        val db = provideDatabase(context)
        val notes = provideNoteRepository(db)
        val folders = provideFolderRepository(db)
        return UseCases(
            getNotes = GetNotes(notes),
            getNoteById = GetNoteById(notes),
            deleteNote = DeleteNote(notes),
            addNote = AddNote(notes),
            searchNotes = SearchNotes(notes),
            updateNote = UpdateNote(notes),
            deleteNotesByFolderId = DeleteNotesByFolderId(notes),
            addFolder = AddFolder(folders),
            updateFolder = UpdateFolder(folders),
            deleteFolder = DeleteFolder(folders),
            getFolders = GetFolders(folders),
            getNotesCountByFolderId = GetNotesCountByFolderId(notes),
        )
    }
}
