/*
 * Base harness for the settings tests: a Compose rule that launches MainActivity, handles to the
 * app's database and SharedViewModel, and helpers that seed and read rows, reach screens through
 * the drawer and fake documents picked by the user. A picked document is a real file in the cache
 * folder: the shadow content resolver streams its bytes, and the Docs provider answers its display
 * name from the URI's last segment. db, vm and shadowActivity are getters, so each access is
 * evaluated again against the current activity.
 */
package com.jalvifen.notesbooks.settings

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvifen.notesbooks.MainActivity
import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import di.AppContainer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** MainActivity under Robolectric, with the app's database and a document provider for picked files. */
abstract class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Each access calls AppContainer.provideDatabase again rather than keeping one reference.
     */
    val db get() = AppContainer.provideDatabase(app)
    /**
     * Scoped to rule.activity, so repeated accesses return one instance for as long as that
     * activity lives.
     */
    val vm get() = ViewModelProvider(rule.activity)[SharedViewModel::class.java]
    val shadowActivity get() = shadowOf(rule.activity)

    init {
        Robolectric.setupContentProvider(Docs::class.java, "docs")
    }

    fun folders() = runBlocking { db.folderDao().observeAll().first() }
    /**
     * Joins live notes and trashed notes, so assertions also see notes in the trash. Each first()
     * takes one snapshot of its Flow.
     */
    fun notes() = runBlocking { db.noteDao().observeAll().first() + db.noteDao().observeTrash().first() }
    fun seed(vararg items: Any) = runBlocking {
        // Anything that is not a FolderEntity is cast to NoteEntity, so any other type throws
        // ClassCastException.
        items.forEach { if (it is FolderEntity) db.folderDao().insert(it) else db.noteDao().insert(it as NoteEntity) }
    }

    /** Waits for the app's background work, letting the main looper run what it hands back. */
    fun waitFor(condition: () -> Boolean) = rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    /** Opens the home screen's drawer with a swipe and taps target in it. */
    fun fromDrawer(target: SemanticsMatcher) {
        rule.onRoot().performTouchInput { swipeRight() }
        rule.onNode(target).performClick()
        rule.waitForIdle()
    }

    fun openSetting(title: String) {
        // Goes through the drawer item described as a0, then scrolls to the pane titled title and
        // opens it.
        fromDrawer(hasContentDescription("a0"))
        rule.onNodeWithText(title).performScrollTo().performClick()
        rule.waitForIdle()
    }

    fun closePane() = rule.onNodeWithContentDescription("Close").performClick()

    /** A picked document: its bytes live in the cache folder, Docs gives its name. */
    fun doc(name: String, text: String = ""): Uri {
        // Writes text at once, so the file exists even when text is empty; until the app writes
        // over it, docText returns exactly this.
        val file = File(app.cacheDir, name).apply { writeText(text) }
        val uri = Uri.parse("content://docs/$name")
        // The input and output suppliers open the same cache file, so a file exported through a
        // URI can be read with docText or restored from that same URI.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        shadowOf(app.contentResolver).registerOutputStreamSupplier(uri) { file.outputStream() }
        return uri
    }

    /**
     * Returns null when no file of that name exists, which callers can tell apart from an existing
     * but empty file.
     */
    fun docText(name: String) = File(app.cacheDir, name).takeIf { it.exists() }?.readText()

    /** Answers a document's display name, as a document picker's provider does. */
    class Docs : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }
}
