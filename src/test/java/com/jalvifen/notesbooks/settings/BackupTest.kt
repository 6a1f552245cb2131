/*
 * Tests the Storage settings: exporting a JSON backup and restoring it, calling restoreBackup
 * directly on full backups, plain note lists and broken files, importing text files as notes, and
 * scheduling periodic backups through WorkManager. System pickers are answered by pick, and the
 * picked files are the cache-backed documents made by AppTest.doc. The UI-driven steps finish off
 * the main thread, so each one is followed by waitFor on the file, the database or the view
 * model's import progress.
 */
package com.jalvifen.notesbooks.settings

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.jalvifen.notesbooks.data.local.entity.BackupData
import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import com.jalvifen.notesbooks.presentation.viewmodel.restoreBackup
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BackupTest : AppTest() {
    /**
     * Shared fixtures; rows read back are compared with them by equality, so a field lost in a
     * round trip fails the assertions.
     */
    private val folder = FolderEntity(1, "F", 5)
    private val note = NoteEntity(1, "n", "body", 1, true, false, 9)

    /** Taps a picker button and answers the picker with result. */
    private fun pick(button: String, result: Intent) {
        rule.onNodeWithText(button).performScrollTo().performClick()
        rule.waitForIdle()
        // Replies RESULT_OK with result to the last intent started for result, as a system picker
        // would. The first waitForIdle lets the click launch that request before the reply
        // arrives.
        shadowActivity.receiveResult(shadowActivity.nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
        rule.waitForIdle()
    }

    @Test // export everything, then restore the file into an empty database
    fun exportsAndRestoresABackup() {
        // One live note and one trashed note, so the export is expected to carry trashed notes
        // too.
        seed(folder, note, note.copy(id = 2, title = "trashed", isDeleted = true))
        openSetting("Storage")
        val out = doc("out.json")
        pick("Export", Intent().setData(out))
        // doc created the file empty, so non-empty text means the export has written its data.
        waitFor { docText("out.json")!!.isNotEmpty() }
        val saved = Json.decodeFromString<BackupData>(docText("out.json")!!)
        assertEquals(listOf(folder), saved.folders)
        assertEquals(setOf("n", "trashed"), saved.notes.map { it.title }.toSet())

        // Empties both tables, so the restore has to recreate every row.
        runBlocking { notes().forEach { db.noteDao().delete(it) }; db.folderDao().delete(folder) }
        pick("Restore", Intent().setData(out))
        // Progress reaching 1f marks the end of the restore.
        waitFor { vm.importUiState.value.progress == 1f }
        assertEquals(listOf(folder), folders())
        // Compared as sets, so the order in which rows come back does not matter.
        assertEquals(saved.notes.toSet(), notes().toSet())
    }

    @Test // restore: a backup, a plain list of notes, a broken file
    fun restoreReadsBothFormatsAndReportsBrokenFiles() = runBlocking {
        val resolver = app.contentResolver
        vm.restoreBackup(resolver, doc("b.json", Json.encodeToString(BackupData(listOf(folder), listOf(note)))))
        assertEquals(listOf(folder), folders())
        // A bare JSON array of notes, with no BackupData wrapper, is accepted too. Id 2 keeps it
        // apart from the note restored just before.
        vm.restoreBackup(resolver, doc("l.json", Json.encodeToString(listOf(note.copy(id = 2, title = "listed")))))
        assertEquals(setOf("n", "listed"), notes().map { it.title }.toSet())
        assertEquals(1f, vm.importUiState.value.progress)
        assertNull(vm.importUiState.value.error)
        // The broken file only sets an error; the two notes already restored stay, as the count
        // below checks.
        vm.restoreBackup(resolver, doc("x.json", "{broken"))
        assertTrue(vm.importUiState.value.error!!.startsWith("Failed to decode backup data"))
        assertEquals(2, notes().size)
    }

    @Test // import: title from the file name, Markdown flag from the extension
    fun importsTextFilesAsNotes() {
        openSetting("Storage")
        // Expected title: the name without its last extension, so a.b.md gives a.b. The md,
        // markdown and html files are flagged as Markdown; the txt file is not.
        val files = mapOf("a.b.md" to "# md", "plain.txt" to "t", "m.markdown" to "m", "page.html" to "<p>")
        val uris = files.map { (name, text) -> doc(name, text) }
        // The files arrive as ClipData items, the first through the constructor and the rest added
        // after it, as a multi-select picker returns them.
        val clip = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        pick("Import notes", Intent().apply { clipData = clip })
        waitFor { notes().size == 4 }
        val byTitle = notes().associateBy { it.title }
        assertEquals(mapOf("a.b" to true, "plain" to false, "m" to true, "page" to true), byTitle.mapValues { it.value.isMarkdown })
        assertEquals("# md", byTitle["a.b"]!!.content)
    }

    @Test // schedule: a frequency enqueues BackupWorker, whose run writes a backup; NEVER cancels it
    fun frequencySchedulesTheBackupWorker() {
        // The synchronous executor runs work on the calling thread, and the test driver can then
        // release the periodic work on demand.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val work = WorkManager.getInstance(app)
        // The unique name must match the one the app enqueues under; single() also checks that
        // exactly one work entry exists.
        fun info() = work.getWorkInfosForUniqueWork("database_backup_work").get().single()
        seed(folder)
        openSetting("Storage")
        // Weekly is expected to give a repeat interval of 7 days in milliseconds.
        rule.onNodeWithText("Weekly").performScrollTo().performClick()
        assertEquals(WorkInfo.State.ENQUEUED, info().state)
        assertEquals(TimeUnit.DAYS.toMillis(7), info().periodicityInfo!!.repeatIntervalMillis)
        // Marking the constraints as met makes the test driver run BackupWorker once.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(info().id)
        // Uses filesDir/backups when getExternalFilesDir returns null.
        val dir = app.getExternalFilesDir("backups") ?: File(app.filesDir, "backups")
        waitFor { dir.listFiles().orEmpty().isNotEmpty() }
        // single() also checks that exactly one backup file was written.
        assertEquals(listOf(folder), Json.decodeFromString<BackupData>(dir.listFiles()!!.single().readText()).folders)

        // Never must cancel the enqueued work rather than leave it scheduled.
        rule.onNodeWithText("Never").performScrollTo().performClick()
        assertEquals(WorkInfo.State.CANCELLED, info().state)
    }
}
