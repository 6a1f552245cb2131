/*
 * Drives the home screen through MainActivity under Robolectric and reads the outcome back from
 * the screen's semantics, from SharedViewModel and from the database AppContainer provides. Each
 * test seeds rows first, acts through text, content-description and long-press helpers, and then
 * polls with waitFor instead of asserting at once. Row ids are read back as 1, 2, 3 in the order
 * seed inserted them, and folder ids count from 1 the same way.
 */
package com.jalvifen.notesbooks.home

import android.app.Application
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvifen.notesbooks.MainActivity
import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import com.jalvifen.notesbooks.presentation.viewmodel.exportDir
import di.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.EmptyCoroutineContext

/** The home screen's jobs through MainActivity, read back from the screen and the database. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    /**
     * Launches MainActivity before each test; rule.activity, the ViewModel lookup and every node
     * query go through this one rule.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db get() = AppContainer.provideDatabase(app)
    /**
     * Resolved through the activity's ViewModelProvider, so each read returns the instance stored
     * for that activity while it lives.
     */
    private val vm get() = ViewModelProvider(rule.activity)[SharedViewModel::class.java]

    /**
     * Inserts in argument order, sending FolderEntity rows to the folder DAO and casting anything
     * else to NoteEntity, so any other type throws ClassCastException. runBlocking finishes the
     * inserts before the test looks at the screen.
     */
    private fun seed(vararg items: Any) = runBlocking {
        items.forEach { if (it is FolderEntity) db.folderDao().insert(it) else db.noteDao().insert(it as NoteEntity) }
    }

    /**
     * Leaves the id to the database. t becomes the timestamp that orders the grid newest first,
     * and a null folder means the note has no folder.
     */
    private fun note(title: String, t: Long, folder: Long? = null, deleted: Boolean = false, content: String = "") =
        NoteEntity(title = title, content = content, folderId = folder, isDeleted = deleted, timestamp = t)

    /** The row of [id], or null once it is deleted for good. */
    private fun row(id: Long) = runBlocking { db.noteDao().findById(id) }

    /** Waits for the app's coroutines and the screen to settle until [condition] holds. */
    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(10_000) { rule.waitForIdle(); condition() }
    /**
     * Returns false instead of failing when nothing matches, so it can be polled in waitFor and
     * negated to wait for text to go away.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitShown(vararg texts: String) = waitFor { texts.all { shown(it) } }
    private fun click(text: String) = rule.onNodeWithText(text).performClick().also { rule.waitForIdle() }
    private fun clickDesc(desc: String) = rule.onNodeWithContentDescription(desc).performClick().also { rule.waitForIdle() }
    /**
     * Limits the match to nodes under a dialog, since labels such as 删除 also sit on the selection
     * bar behind the confirmation.
     */
    private fun inDialog(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isDialog()))
    private fun longPress(text: String) = rule.onNodeWithText(text).performTouchInput { longClick() }.also { rule.waitForIdle() }
    private fun drawer(item: String) = clickDesc("Menu").also { click(item) }
    /**
     * Goes through the UI thread, where OnBackPressedDispatcher expects to be called, then idles
     * so the screen can react.
     */
    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }.also { rule.waitForIdle() }
    /**
     * The New folder button marks the home screen: when no node has that description, another
     * screen is on top.
     */
    private val home: SemanticsMatcher = hasContentDescription("New folder")
    private fun homeShown() = rule.onAllNodes(home).fetchSemanticsNodes().isNotEmpty()
    /**
     * The count is a node with the number as its text and a sibling labelled Selected, so other
     * digits on screen do not match. It asserts at once instead of waiting.
     */
    private fun countShown(n: Int) = rule.onNode(hasText("$n") and hasAnySibling(hasText("Selected"))).assertExists()

    /** The titles as they stand on screen, top to bottom and left to right. */
    private fun onScreen(vararg titles: String) = titles.sortedWith(
        compareBy({ rule.onNodeWithText(it).getBoundsInRoot().top.value }, { rule.onNodeWithText(it).getBoundsInRoot().left.value })
    )

    @Test
    fun gridNewestFirst_tapOpensNote_fabOpensNew() {
        seed(note("Apple", 1), note("Banana", 2), note("Cherry", 3))
        waitShown("Apple", "Banana", "Cherry")
        // Timestamps 1, 2, 3 make Cherry the newest, so reading order must be Cherry, Banana,
        // Apple.
        assertEquals(listOf("Cherry", "Banana", "Apple"), onScreen("Apple", "Banana", "Cherry"))
        click("Banana")
        // Tapping Banana leaves home and loads its title into the ViewModel's textFieldState.
        waitFor { vm.textFieldState.text.toString() == "Banana" && !homeShown() }
        back()
        waitFor { homeShown() }
        clickDesc("Add note")
        // Add note must open an empty editor with openedNote null, so nothing of Banana is left
        // over.
        waitFor { !homeShown() && vm.textFieldState.text.isEmpty() && vm.openedNote == null }
    }

    @Test // The drawer and the folder filter: all notes leave out the trash, a folder shows its notes only
    fun drawerFiltersFoldersTrashAndNavigates() {
        // The folders get ids 1 and 2 in seed order, so Banana belongs to Home; Cherry is only in
        // the trash.
        seed(FolderEntity(name = "Work"), FolderEntity(name = "Home"), note("Apple", 1), note("Banana", 2, folder = 2),
            note("Cherry", 3, deleted = true))
        waitShown("Apple", "Banana")
        assertFalse(shown("Cherry"))
        rule.onNode(hasSetTextAction()).performTextInput("App") // a query left from before does not carry over
        waitFor { !shown("Banana") }
        // The a2 entry lists only the deleted note. Cherry shows there even though it lacks App,
        // which proves the earlier query no longer filters.
        drawer("a2")
        waitFor { shown("Cherry") && !shown("Apple") && !shown("Banana") }
        assertTrue(shown("Trash"))
        clickDesc("Menu")
        // One merged node must carry both d0 and 2.
        rule.onNode(hasText("d0") and hasText("2")).assertExists()
        click("Home")
        waitFor { shown("Banana") && !shown("Apple") && !shown("Cherry") }
        clickDesc("Menu")
        click("d0")
        // Tapping d0 hides the folder names, so Work disappears; b then brings back the unfiltered
        // grid.
        waitFor { !shown("Work") }
        click("b")
        waitShown("Apple", "Banana")
        // The lock button shows while searching and ends the search.
        rule.onNode(hasSetTextAction()).performTextInput("App")
        waitFor { vm.isSearching.value }
        clickDesc("Menu")
        clickDesc("a1")
        waitFor { !vm.isSearching.value && vm.searchFieldState().text.isEmpty() }
        // a1 exists only while a search runs, so it is gone now.
        rule.onNodeWithContentDescription("a1").assertDoesNotExist()
        drawer("c1")
        // c1 and then a0 each open a screen over home, and back returns to home.
        waitFor { !homeShown() }
        back()
        waitFor { homeShown() }
        clickDesc("Menu")
        clickDesc("a0")
        waitFor { !homeShown() }
    }

    @Test
    fun selectionTogglesSelectsAllAndDeletesToTrash() {
        seed(note("Apple", 1), note("Banana", 2), note("Cherry", 3))
        waitShown("Apple", "Banana", "Cherry")
        // A long press switches to selection mode, where 删除 shows, and back leaves that mode
        // again.
        longPress("Apple")
        assertTrue(shown("删除"))
        back()
        assertFalse(shown("删除"))
        longPress("Apple")
        click("Apple")
        click("Banana")
        // After the long press, taps on Apple and Banana count 2, so the long press itself
        // selected nothing. A second tap on Banana toggles it off, giving 1.
        countShown(2)
        click("Banana")
        countShown(1)
        click("更多")
        click("全选")
        countShown(3)
        click("删除")
        inDialog("删除").performClick()
        // From the grid, 删除 only trashes: all three rows remain with isDeleted set, and the notes
        // leave the screen.
        waitFor { (1L..3L).all { row(it)!!.isDeleted } }
        waitFor { !shown("Apple") && !shown("删除") }
    }

    @Test // From the trash, notes are deleted for good; the batch button trashes and restores
    fun trashThenDeleteForGood_restore() {
        seed(note("Apple", 1, deleted = true), note("Banana", 2), note("Cherry", 3))
        waitShown("Banana", "Cherry")
        longPress("Cherry")
        click("Cherry")
        click("To trash")
        // To trash sets isDeleted and keeps the row; Restore below clears it again.
        waitFor { row(3)!!.isDeleted }
        drawer("a2")
        waitShown("Apple", "Cherry")
        longPress("Cherry")
        click("Cherry")
        click("Restore")
        waitFor { !row(3)!!.isDeleted }
        longPress("Apple")
        click("Apple")
        click("删除")
        inDialog("删除").performClick()
        // In the a2 list the same 删除 deletes for good, so the row is gone and row returns null.
        waitFor { row(1) == null }
        drawer("b")
        waitShown("Banana")
        longPress("Banana")
        click("Banana")
        click("删除")
        inDialog("删除").performClick()
        waitFor { row(2)!!.isDeleted }
        drawer("a2")
        waitFor { shown("Banana") && !shown("Cherry") }
        longPress("Banana")
        click("Banana")
        click("Delete")
        // Delete in the a2 list removes Banana's row, while Cherry, restored earlier, stays live.
        waitFor { row(2) == null }
        assertFalse(row(3)!!.isDeleted)
    }

    @Test
    fun addFolderDialogAddsFolder() {
        clickDesc("New folder")
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("Work")
        inDialog("Add").performClick()
        // Polls the first emission of the DAO flow until the folder table holds exactly one row,
        // named Work.
        waitFor { runBlocking { db.folderDao().observeAll().first() }.map { it.name } == listOf("Work") }
        clickDesc("Menu")
        waitShown("Work")
    }

    @Test // The trash's app bar, with the sort orders: title and date, ascending and descending, reset
    fun listModeSortRestoreAllAndSettings() {
        // The lowercase apple tells a case-blind order apart from a plain String order. Timestamps
        // 1, 2, 3 make Cherry the newest.
        seed(note("Banana", 1, deleted = true), note("apple", 2, deleted = true), note("Cherry", 3, deleted = true))
        drawer("a2")
        waitShown("Banana", "apple", "Cherry")
        clickDesc("View Mode")
        waitFor { vm.sortUiState.value.isListMode && rule.onAllNodesWithText("J1").fetchSemanticsNodes().size == 3 }
        // Opens More, then Sort, then taps each option in the dialog in turn. Later calls name
        // only what they change, and earlier picks hold: the Descending call still sorts by title.
        fun sort(vararg options: String) {
            clickDesc("More")
            click("Sort")
            options.forEach { inDialog(it).performClick() }
            rule.waitForIdle()
        }
        sort("Title", "Ascending", "OK")
        // apple before Banana shows that the title sort ignores case. A plain String compare would
        // give Banana, Cherry, apple, since capitals sort first.
        waitFor { onScreen("Banana", "apple", "Cherry") == listOf("apple", "Banana", "Cherry") }
        sort("Descending", "OK")
        waitFor { onScreen("Banana", "apple", "Cherry") == listOf("Cherry", "Banana", "apple") }
        sort("Date", "Ascending", "OK")
        // Date ascending follows timestamps 1, 2, 3: Banana, apple, Cherry. Reset then returns to
        // newest first.
        waitFor { onScreen("Banana", "apple", "Cherry") == listOf("Banana", "apple", "Cherry") }
        sort("Reset")
        waitFor { onScreen("Banana", "apple", "Cherry") == listOf("Cherry", "apple", "Banana") }
        clickDesc("More")
        click("Restore all")
        waitFor { (1L..3L).none { row(it)!!.isDeleted } }
        clickDesc("Settings")
        waitFor { !homeShown() }
    }

    @Test // The selection bar: count, move to a folder, export per format (file contents), select all box
    fun moveExportAndSelectAllBox() {
        // The title holds & and <. The export file names turn both into _, and the HTML escapes
        // them.
        val title = "Tom & Jerry <3"
        seed(FolderEntity(name = "Work"), note("Apple", 1), note(title, 2, content = "Some **bold** text"))
        waitShown("Apple", title)
        longPress("Apple")
        click("Apple")
        countShown(1)
        click("Move")
        inDialog("Work").performClick()
        // Work is folder 1, so the move sets folderId 1 and ends selection mode, which hides Move.
        waitFor { row(1)!!.folderId == 1L && !shown("Move") }
        longPress(title)
        click(title)
        val dir = exportDir(app)
        for (format in listOf("TXT", "MARKDOWN", "HTML")) {
            click("Export")
            inDialog(format).performClick()
            // Each export adds one file, so after TXT, MARKDOWN and HTML the folder holds 1, 2 and
            // 3 files; this needs the folder empty at the start.
            waitFor { (dir.list()?.size ?: 0) == listOf("TXT", "MARKDOWN", "HTML").indexOf(format) + 1 }
        }
        // TXT is the title, a blank line, then the content. Markdown puts # before the title.
        // Neither format changes the content's own marks.
        assertEquals("$title\n\nSome **bold** text", File(dir, "Tom _ Jerry _3-2.txt").readText())
        assertEquals("# $title\n\nSome **bold** text", File(dir, "Tom _ Jerry _3-2.md").readText())
        val html = File(dir, "Tom _ Jerry _3-2.html").readText()
        val escaped = "Tom &amp; Jerry &lt;3"
        // HTML escapes the title in both title and h1 and renders the bold text as strong.
        assertTrue(html, "<title>$escaped</title>" in html && "<h1>$escaped</h1>" in html && "<strong>bold</strong>" in html)
        // The bar's box selects every note shown.
        rule.onNode(hasAnySibling(hasText("Selected")) and SemanticsMatcher.keyIsDefined(SemanticsProperties.ToggleableState))
            .performClick()
        rule.waitForIdle()
        // The box raises the count from the one note selected to both notes shown.
        countShown(2)
    }

    @Test // An export of many notes shows its progress; its Cancel stops it before every file is written
    fun exportCancel() {
        // N0 to N39 get timestamps 1 to 40, so N39 is the newest and comes first in the grid.
        seed(*Array(40) { note("N$it", it + 1L) })
        waitFor { vm.notesUiState.value.notes.size == 40 }
        // Scrolls to the top so N39 is composed before the long press.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        waitShown("N39")
        longPress("N39")
        click("更多")
        click("全选")
        countShown(40)
        // Every IO thread waits until after the cancel, so the export can't get past its first note before it.
        val release = CountDownLatch(1)
        // Dispatchers.IO runs at most max(64, cores) threads by default, so this many blocking
        // tasks take up every one of them.
        val busy = CountDownLatch(maxOf(64, Runtime.getRuntime().availableProcessors()))
        // Each task counts down and then blocks on release, so busy.await returns only once all of
        // them are parked.
        repeat(busy.count.toInt()) { Dispatchers.IO.dispatch(EmptyCoroutineContext) { busy.countDown(); release.await() } }
        busy.await()
        click("Export")
        inDialog("TXT").performClick()
        waitShown("Cancel")
        inDialog("Cancel").performClick()
        // Cancel must close the dialog and clear isExporting while the IO threads are still
        // blocked.
        waitFor { !shown("Cancel") && !vm.exportUiState.value.isExporting }
        release.countDown()
        Thread.sleep(300) // time for an export that was not cancelled to write the rest
        rule.waitForIdle()
        // Fewer than 40 files after release shows that the cancelled export did not resume.
        assertTrue(exportDir(app).list()!!.size < 40)
    }

    @Test
    fun searchShowsMatchingNotesOnly() {
        // Pine matches only through its content, and Apple pie matches though the query is
        // lowercase, so search looks at both fields and ignores case.
        seed(note("Apple pie", 1), note("Banana", 2), note("Pine", 3, content = "an apple tree"))
        waitShown("Apple pie", "Banana", "Pine")
        rule.onNode(hasSetTextAction()).performTextInput("apple")
        waitFor { shown("Apple pie") && shown("Pine") && !shown("Banana") }
        rule.onNodeWithContentDescription("New note").assertExists()
        clickDesc("End search")
        waitShown("Apple pie", "Banana", "Pine")
        assertEquals("", vm.searchFieldState().text.toString())
    }
}
