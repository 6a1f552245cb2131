package notes.dao

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.usecase.GetNotes
import app.usecase.GetNotesCountByFolderId
import app.usecase.NoteOrder
import app.usecase.OrderType
import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import di.AppContainer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    /**
     * An in-memory database keeps no data after close.
     */
    private val db = Room.inMemoryDatabaseBuilder(ctx, NoteDatabase::class.java).build()
    private val notes = AppContainer.provideNoteRepository(db)
    private val folders = AppContainer.provideFolderRepository(db)

    @After
    fun close() = db.close()

    private fun note(title: String, t: Long, folder: Long? = null, content: String = "", deleted: Boolean = false) =
        NoteEntity(title = title, content = content, folderId = folder, isDeleted = deleted, timestamp = t)

    /**
     * Notes are written in argument order, so the first gets id 1, the second id 2, and so on.
     */
    private fun add(vararg n: NoteEntity) = runBlocking { n.forEach { notes.addNote(it) } }

    /**
     * first() takes the flow's current list and stops collecting.
     */
    private fun titles(flow: Flow<List<NoteEntity>>) = runBlocking { flow.first().map { it.title } }

    @Test
    fun folderDaoWritesAndObserves() = runBlocking {
        folders.insertFolder(FolderEntity(name = "a", color = 7))
        val f = folders.getFolders().first().single()
        // The first folder gets id 1.
        assertEquals(FolderEntity(1, "a", 7), f)
        folders.updateFolder(f.copy(name = "b", color = null))
        // The two-argument FolderEntity must equal the updated row with color set to null.
        assertEquals(listOf(FolderEntity(f.id, "b")), folders.getFolders().first())
        folders.deleteFolder(f)
        assertEquals(emptyList<FolderEntity>(), folders.getFolders().first())
    }

    @Test
    fun noteDaoInsertFindUpdateDelete() = runBlocking {
        val dao = db.noteDao()
        dao.insert(note("x", 1))
        dao.insert(note("y", 2, content = "c"))
        val y = dao.findByRowId(2)!!
        // The row found by row id 2 is the second insert, equal to the built entity with id 2.
        assertEquals(note("y", 2, content = "c").copy(id = 2), y)
        dao.update(y.copy(title = "z"))
        assertEquals("z", dao.findById(2)!!.title)
        dao.delete(y)
        assertNull(dao.findById(2))
        // observeAll still lists the note that was not deleted.
        assertEquals(listOf("x"), titles(dao.observeAll()))
    }

    @Test
    fun repositoryDeletesOnlyThatFoldersNotes() = runBlocking {
        add(note("a", 1, folder = 1), note("b", 2, folder = 2), note("c", 3, folder = 1), note("d", 4))
        // Deleting folder 1 removes "a" and "c"; the rest come newest first: "d" (timestamp 4),
        // then "b" (timestamp 2).
        notes.deleteNotesByFolderId(1)
        assertEquals(listOf("d", "b"), titles(notes.getAllNotes()))
        // "b" keeps id 2, its id from insertion order.
        assertEquals("b", notes.getNoteById(2)!!.title)
    }

    @Test
    fun useCasesFromAppContainer() = runBlocking {
        // These use cases are built from the context, not from the in-memory database above.
        val uc = AppContainer.provideUseCases(ctx)
        uc.addFolder(FolderEntity(name = "work"))
        val folder = uc.getFolders().first().single()
        uc.addNote(note("plan", 1, folder = folder.id))
        uc.addNote(note("other", 2))
        assertEquals(listOf("plan"), titles(uc.getNotes(byFolder = true, folderId = folder.id)))
        assertEquals(1, uc.getNotesCountByFolderId(folder.id).first())
        uc.deleteNotesByFolderId(folder.id)
        uc.deleteFolder(folder)
        // "th" matches only "other"; "plan" was removed with its folder.
        assertEquals(listOf("other"), titles(uc.searchNotes("th")))
        assertEquals(emptyList<FolderEntity>(), uc.getFolders().first())
    }

    @Test
    fun getNotesOrders() {
        add(note("B", 1), note("a", 2), note("c", 3))
        val get = GetNotes(notes)
        // Date order follows the timestamps: "c"=3, "a"=2, "B"=1.
        assertEquals(listOf("c", "a", "B"), titles(get(NoteOrder.ByDate(OrderType.Descending))))
        assertEquals(listOf("B", "a", "c"), titles(get(NoteOrder.ByDate(OrderType.Ascending))))
        // Title order ignores case: "a", "B", "c" rather than the code-point order "B", "a", "c".
        assertEquals(listOf("a", "B", "c"), titles(get(NoteOrder.ByTitle(OrderType.Ascending))))
        assertEquals(listOf("c", "B", "a"), titles(get(NoteOrder.ByTitle(OrderType.Descending))))
    }

    @Test
    fun getNotesFiltersAndTrash() {
        add(note("none", 1), note("f1", 2, folder = 1), note("f2", 3, folder = 2), note("gone", 4, folder = 1, deleted = true))
        val get = GetNotes(notes)
        // With default arguments the trashed "gone" is left out and the rest come newest first.
        assertEquals(listOf("f2", "f1", "none"), titles(get()))
        // withoutFolder wins over byFolder with folderId 1: only the note with no folder is
        // listed.
        assertEquals(listOf("none"), titles(get(withoutFolder = true, byFolder = true, folderId = 1)))
        assertEquals(listOf("f1"), titles(get(byFolder = true, folderId = 1)))
        // observeTrash lists only notes marked deleted.
        assertEquals(listOf("gone"), titles(db.noteDao().observeTrash()))
    }

    @Test
    fun searchMatchesTitleOrContentOutsideTrash() {
        add(note("Milk run", 1), note("list", 2, content = "buy milk"), note("old milk", 3, deleted = true), note("bread", 4))
        // "milk" matches the title "Milk run" and the content "buy milk" regardless of case; the
        // trashed "old milk" is excluded, and "list" (timestamp 2) comes first.
        assertEquals(listOf("list", "Milk run"), titles(notes.searchNotes("milk")))
    }

    @Test
    fun countFollowsChangesAndNullIds() = runBlocking {
        add(note("a", 1, folder = 1), note("loose", 2))
        val counts = withTimeout(5000) {
            // On the first count, 1, a second folder-1 note is added, so the flow must emit 2.
            // take(2) ends the collection, and withTimeout fails the test after 5s if the update
            // never arrives.
            GetNotesCountByFolderId(notes)(1).onEach { if (it == 1) notes.addNote(note("b", 3, folder = 1)) }.take(2).toList()
        }
        assertEquals(listOf(1, 2), counts)
        // A null id counts the notes with no folder: only "loose".
        assertEquals(1, GetNotesCountByFolderId(notes)(null).first())
        assertNull(db.noteDao().findById(null))
    }
}
