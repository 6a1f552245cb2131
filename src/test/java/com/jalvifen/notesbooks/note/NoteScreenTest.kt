/*
 * Drives the note editor through MainActivity under Robolectric, opened with ACTION_EDIT on a note
 * URI. It checks the editor text, styles, dialogs, database rows, started intents, toasts,
 * clipboard and written files. launch seeds note 1 and starts the activity, and close ends that
 * scenario after each test, so every test has to set scenario. The nested Files provider serves
 * cache-folder files under note.test. pick answers the next activity-for-result with a chosen URI,
 * so imports, attachments and share-as-file run without real pickers.
 */
package com.jalvifen.notesbooks.note

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.CalendarContract
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import androidx.activity.BackEventCompat
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextInputSelection
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import androidx.compose.ui.test.withKeyDown
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalvifen.notesbooks.MainActivity
import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import di.AppContainer
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The note screen's jobs through MainActivity, read back from the screen, the database and the intents sent. */
@RunWith(RobolectricTestRunner::class)
class NoteScreenTest {
    /**
     * An empty compose rule, because each test starts its own ActivityScenario.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db get() = AppContainer.provideDatabase(app)
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * onActivity runs the block with the scenario's current activity, and the getter returns that
     * activity, so callers always get the live instance.
     */
    private val activity: MainActivity get() { lateinit var a: MainActivity; scenario.onActivity { a = it }; return a }
    private val vm get() = ViewModelProvider(activity)[SharedViewModel::class.java]
    /**
     * The editor body from the ViewModel's content field, read anew on each access.
     */
    private val content get() = vm.contentFieldState().text.toString()

    init {
        // Registers Files under note.test before any test, so URIs with that authority, such as
        // the picked folder tree, reach it.
        Robolectric.setupContentProvider(Files::class.java, "note.test")
    }

    /**
     * Needs scenario to be set; a test that never launched fails here on the uninitialised
     * lateinit.
     */
    @After
    fun close() = scenario.close()

    /**
     * Live notes plus trashed ones, so a delete that only trashes still counts as one row.
     */
    private fun notes() = runBlocking { db.noteDao().observeAll().first() + db.noteDao().observeTrash().first() }
    /**
     * Note 1 as launch seeded it; the !! fails once the row is gone.
     */
    private fun note() = runBlocking { db.noteDao().findById(1)!! }
    /**
     * Unlike the home screen helper, this polls the condition alone, without idling first.
     */
    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(10_000, condition)
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun click(text: String) = rule.onNodeWithText(text).performClick().also { rule.waitForIdle() }
    private fun clickDesc(desc: String) = rule.onNodeWithContentDescription(desc).performClick().also { rule.waitForIdle() }
    /** Taps a button of a scrolling row (format, insert and editor toolbars). */
    private fun tool(desc: String) = rule.onNodeWithContentDescription(desc).performScrollTo().performClick().also { rule.waitForIdle() }
    /**
     * Only clickable nodes count, since Replace, for one, is both a button description and a field
     * hint.
     */
    private fun button(desc: String) = rule.onNode(hasContentDescription(desc) and hasClickAction())
    private fun back() = rule.runOnIdle { activity.onBackPressedDispatcher.onBackPressed() }.also { rule.waitForIdle() }
    /**
     * Finds a text field by its hint, which may sit on the field itself or on a child node.
     */
    private fun field(hint: String) = rule.onNode(hasSetTextAction() and (hasText(hint) or hasAnyDescendant(hasText(hint))))
    private val editable = SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)
    /**
     * The editable node whose text equals the ViewModel content, so it follows every edit; the
     * title field is editable too but holds other text.
     */
    private val editor get() = rule.onNode(editable and hasText(content))
    private fun menu(item: String) = clickDesc("More options").also { rule.onNode(hasText(item) and hasClickAction()).performClick() }

    /** Opens the note screen as the launcher shortcut and the widget do: a new note (-1) or note 1 holding [text]. */
    private fun launch(text: String? = null, markdown: Boolean = true) {
        // Seeds note 1 titled Note before the activity starts; markdown becomes the note's
        // Markdown flag.
        if (text != null) runBlocking { db.noteDao().insert(NoteEntity(1, "Note", text, null, markdown, false, 1)) }
        // -1 asks for a new note, and 1 asks for the seeded one.
        val uri = Uri.parse("${MainActivity.NOTE_URI}/${if (text == null) -1 else 1}")
        // NEW_TASK and CLEAR_TASK give a fresh task, as an entry from outside the app would.
        scenario = ActivityScenario.launch(Intent(Intent.ACTION_EDIT, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        // A seeded note is ready once its title Note shows; a new note has no title, so it waits
        // for the More options button instead.
        waitFor { shown("Note") || (text == null && rule.onAllNodesWithContentDescription("More options").fetchSemanticsNodes().isNotEmpty()) }
    }

    /** Answers the picker that [open] starts with [result]. */
    private fun pick(result: Intent, open: () -> Unit) {
        // open must start an activity for result; the shadow then delivers RESULT_OK with result
        // to the activity, as a picker would.
        open()
        val shadow = shadowOf(activity)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
        rule.waitForIdle()
    }

    /** A picked file, as its provider serves it. */
    private fun file(name: String, bytes: ByteArray = name.toByteArray()): Uri {
        // Writes bytes to the cache folder and maps the media URI to a fresh stream of that file;
        // by default a file holds its own name, so a.txt contains a.txt.
        val file = File(app.cacheDir, name).apply { writeBytes(bytes) }
        return Uri.parse("content://note.test/media/$name").also {
            shadowOf(app.contentResolver).registerInputStreamSupplier(it) { file.inputStream() }
        }
    }

    /**
     * Runs the editor's GetTextLayoutResult action, which fills the list with the current layout;
     * its input style carries the size, colour, font and weight chosen.
     */
    private fun layoutStyle() = mutableListOf<TextLayoutResult>().also {
        editor.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it)
    }.first().layoutInput.style

    @Test
    fun newAndExistingNotesAreStored_dismissCloses() {
        // A plain launch with no note URI, so the test starts on the home screen.
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor { rule.onAllNodesWithContentDescription("Add note").fetchSemanticsNodes().isNotEmpty() }
        clickDesc("Add note")
        field("Title").performTextInput("Shopping")
        field("Start writing…").performTextInput("milk")
        back()
        waitFor { shown("Shopping") && notes().isNotEmpty() }
        assertEquals(listOf("Shopping" to "milk"), notes().map { it.title to it.content })
        click("Shopping")
        waitFor { content == "milk" }
        editor.performTextReplacement("milk and eggs")
        back()
        // single also proves that editing did not add a second row.
        waitFor { notes().single().content == "milk and eggs" }
        // A new note left empty is not stored.
        clickDesc("Add note")
        // The empty editor replaces the list, so Shopping is off screen until back.
        waitFor { !shown("Shopping") }
        back()
        waitFor { shown("Shopping") }
        assertEquals(1, notes().size)
        // Delete sends UiEvent.Dismiss, which closes the screen; the note is in the trash.
        click("Shopping")
        // Waits for the content to load before deleting, so Delete acts on Shopping.
        waitFor { content.isNotEmpty() }
        menu("Delete")
        waitFor { rule.onAllNodesWithContentDescription("Add note").fetchSemanticsNodes().isNotEmpty() && notes().single().isDeleted }
    }

    @Test
    fun modeTogglesThePage_markdownFlagPerNote() {
        launch("# Goal\nsome text")
        editor.assertIsDisplayed()
        button("Mode").performClick()
        rule.waitForIdle()
        // The read page shows the text in a node that is not editable, and the title field turns
        // read-only.
        rule.onNode(hasText("# Goal\nsome text") and !editable).assertIsDisplayed()
        editor.assertIsNotDisplayed()
        rule.onNode(editable and hasText("Note")).assert(SemanticsMatcher.expectValue(SemanticsProperties.IsEditable, false))
        button("Mode").performClick()
        rule.waitForIdle()
        editor.assertIsDisplayed()
        // The Markdown flag: the menu item says J1 for a Markdown note; plain text has no format buttons.
        clickDesc("More options")
        // J1 flips the flag, after which A0 appears and the format buttons are gone.
        click("J1")
        waitFor { shown("A0") }
        rule.onNodeWithContentDescription("Bold").assertDoesNotExist()
        back()
        // The stored flag is read after back has closed the screen.
        waitFor { !note().isMarkdown }
    }

    @Test
    fun shortcutsAndFormatButtonsEditTheText() {
        launch("hello world")
        // Selects world, offsets 6 to 11.
        editor.requestFocus().performTextInputSelection(TextRange(6, 11))
        editor.performKeyInput { withKeyDown(Key.CtrlLeft) { pressKey(Key.B) } }
        // Ctrl+B wraps the selection in **.
        waitFor { content == "hello **world**" }
        editor.performKeyInput { withKeyDown(Key.CtrlLeft) { pressKey(Key.Two) } }
        // Ctrl+2 puts a level-two heading on the caret's line.
        waitFor { content == "## hello **world**" }
        editor.performKeyInput { withKeyDown(Key.CtrlLeft) { withKeyDown(Key.ShiftLeft) { pressKey(Key.K) } } }
        // Ctrl+Shift+K wraps the text in a code fence.
        waitFor { content.startsWith("```\n") }
        editor.performTextReplacement("a b")
        editor.performTextInputSelection(TextRange(2, 3))
        editor.performKeyInput { pressKey(Key.DirectionLeft) }
        // Left with the selection 2..3 collapses it to its start, 2, as moveCursorLeft does in
        // NoteRulesTest.
        editor.assert(SemanticsMatcher.expectValue(SemanticsProperties.TextSelectionRange, TextRange(2)))
        tool("Italic")
        tool("Quote")
        // Italic at caret 2 inserts an empty _ pair, and Quote prefixes the line, so a b becomes >
        // a __b.
        waitFor { content == "> a __b" }
        tool("Heading")
        click("H3")
        // H3 puts ### before the quote mark on the same line.
        waitFor { content == "### > a __b" }
        // The template button puts another note's text at the cursor.
        runBlocking { db.noteDao().insert(NoteEntity(2, "Plan", "- [ ] step", null, true, false, 2)) }
        tool("Template")
        click("Plan")
        // The result is the old text, a newline, then the text of Plan.
        waitFor { content == "### > a __b\n- [ ] step" }
        // The search word is marked in the editor.
        clickDesc("Find and replace")
        field("Find").performTextInput("a")
        // Waits for a span with a background that covers exactly the text a.
        waitFor {
            val shown = editor.fetchSemanticsNode().config[SemanticsProperties.EditableText]
            shown.spanStyles.any { it.item.background != Color.Unspecified && shown.text.substring(it.start, it.end) == "a" }
        }
    }

    @Test
    fun findMovesBetweenMatches_replaceAndReplaceAll_clear() {
        // A plain-text note, so the search is checked without Markdown styling.
        launch("cat Cat dog cat", markdown = false)
        button("Search").performClick()
        field("Find").performTextInput("cat")
        // cat, Cat and cat give 3 matches, so the search ignores case; the counter starts at 1/3.
        waitFor { shown("1/3") }
        clickDesc("Next")
        waitFor { shown("2/3") }
        clickDesc("PREVIOUS")
        clickDesc("PREVIOUS")
        // Two steps back from 2/3 pass the first match and wrap to 3/3.
        waitFor { shown("3/3") }
        field("Replace").performTextInput("bird")
        clickDesc("Replace")
        // Replace changes only the current third match; two remain, and the counter reads 2/2.
        waitFor { content == "cat Cat dog bird" && shown("2/2") }
        clickDesc("Replace all")
        // Replace all leaves no matches, 0/0, and the Replace button turns disabled.
        waitFor { content == "bird bird dog bird" && shown("0/0") }
        button("Replace").assertIsNotEnabled()
        rule.onAllNodesWithContentDescription("Clear")[0].performClick()
        // The first Clear empties the find text, while the find field stays.
        waitFor { rule.onAllNodes(hasSetTextAction() and hasText("cat")).fetchSemanticsNodes().isEmpty() }
        field("Find").assertExists()
    }

    @Test
    fun undoRedo_toolbarPickers_listTableTaskDialogs() {
        // An existing note with empty text, so the undo history starts from nothing.
        launch("")
        field("Start writing…").performTextInput("abc")
        waitFor { content == "abc" }
        tool("Undo")
        waitFor { content == "" }
        tool("Redo")
        waitFor { content == "abc" }
        tool("Insert date and time")
        // The date and time go in at the caret as four digits, two, two, then hours and minutes.
        waitFor { Regex("abc\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}").matches(content) }
        editor.performTextReplacement("x")
        tool("Text size"); click("22 sp")
        tool("Text colour"); clickDesc("#1E88E5")
        tool("Font"); click("Monospace")
        tool("Pen"); click("Bold")
        // The layout style reflects all four picks from the toolbar dialogs.
        val style = layoutStyle()
        assertEquals(22.sp, style.fontSize)
        // The swatch #1E88E5 with full alpha.
        assertEquals(Color(0xFF1E88E5), style.color)
        assertEquals(FontFamily.Monospace, style.fontFamily)
        assertEquals(FontWeight.Bold, style.fontWeight)

        tool("Insert list")
        rule.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))[0].performTextInput("one")
        click("1.")
        click("OK")
        // The first dialog field takes the item, and 1. chooses a numbered list; it goes on a new
        // line after x.
        waitFor { content == "x\n1. one" }
        tool("Insert task list")
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("buy")
        // Ticking the box makes the item - [x].
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ToggleableState) and hasAnyAncestor(isDialog())).performClick()
        click("OK")
        waitFor { content == "x\n1. one\n- [x] buy" }
        // Clears the text so the table check starts from empty.
        editor.performTextReplacement("")
        // The table dialog keeps three digits, refuses other characters and blank fields.
        tool("Insert table")
        // Rows and Columns are found by their hints.
        val rows = field("Rows")
        val columns = field("Columns")
        rows.performTextInput("12345")
        // 12345 is cut to 123.
        rows.assert(hasText("123"))
        click("OK")
        // OK with Columns blank marks it with an error.
        columns.assert(SemanticsMatcher.keyIsDefined(SemanticsProperties.Error))
        columns.performTextInput("x")
        click("OK")
        columns.assert(SemanticsMatcher.keyIsDefined(SemanticsProperties.Error))
        rows.performTextReplacement("1")
        columns.performTextReplacement("2")
        click("OK")
        // 1 row and 2 columns give a blank header, the separator and one blank row, the same lines
        // as tableLines(1, 2).
        waitFor { content == "|   |   |\n| --- | --- |\n|   |   |" }
    }

    @Test
    fun overflowMenuItems_calendarIntentAndToast() {
        launch("Meet Bob", markdown = false)
        menu("Add to calendar")
        // The calendar item starts ACTION_INSERT on calendar events, with the title as TITLE and
        // the text as DESCRIPTION.
        val insert = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, insert.action)
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.data)
        assertEquals("Note", insert.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals("Meet Bob", insert.getStringExtra(CalendarContract.Events.DESCRIPTION))
        // With checkActivities on, Robolectric's startActivity throws when no activity handles the
        // intent, and the screen then shows the M0 toast.
        shadowOf(app).checkActivities(true)
        click("Add to calendar")
        assertEquals("M0", ShadowToast.getTextOfLatestToast())
        // Copy shows for a plain-text note only.
        click("Copy")
        // Copy puts the title, a blank line and the text on the clipboard.
        waitFor { clipboard() == "Note\n\nMeet Bob" }
        menu("Outline")
        // 8 is the length of the text alone, without the title.
        rule.onNodeWithText("Characters: 8").assertIsDisplayed()
    }

    /**
     * Text of the clipboard's first item, or null when nothing is there.
     */
    private fun clipboard() = app.getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text?.toString()

    @Test
    fun sideSheetOutlineJumpsToHeading_statsRows() {
        // # Top, 60 numbered lines, ## Far and end make 63 lines. Splitting on whitespace with the
        // marks included gives 2 + 120 + 3 = 125 words.
        val text = (1..60).joinToString("\n") { "line $it" } + "\n## Far\nend"
        launch("# Top\n$text")
        tool("Outline")
        // The stats rows show in the side sheet that Outline opens.
        rule.onNodeWithText("Lines: 63").assertIsDisplayed()
        // A back swipe given up halfway slides the sheet back open.
        val open = rule.onNodeWithText("Lines: 63").fetchSemanticsNode().positionInRoot
        rule.runOnIdle {
            activity.onBackPressedDispatcher.dispatchOnBackStarted(BackEventCompat(0f, 0f, 0f, BackEventCompat.EDGE_RIGHT))
            activity.onBackPressedDispatcher.dispatchOnBackProgressed(BackEventCompat(0f, 0f, 0.5f, BackEventCompat.EDGE_RIGHT))
        }
        rule.waitForIdle()
        rule.runOnIdle { activity.onBackPressedDispatcher.dispatchOnBackCancelled() }
        rule.waitForIdle()
        // The same position as before the swipe means the sheet came back fully open.
        assertEquals(open, rule.onNodeWithText("Lines: 63").fetchSemanticsNode().positionInRoot)
        rule.onNodeWithText("Words: 125").assertIsDisplayed()
        rule.onNodeWithText("Type: J1").assertIsDisplayed()
        click("Far")
        // Far lies after 61 lines, so jumping to it scrolls the editor; the scroll value rises
        // above 0 and the sheet closes.
        waitFor { editor.fetchSemanticsNode().config[SemanticsProperties.VerticalScrollAxisRange].value() > 0f }
        rule.onNodeWithText("Lines: 63").assertIsNotDisplayed()
    }

    @Test
    fun importAttachPreviewAndFullscreenImage() {
        // A new note, so the imports start from an empty body.
        launch()
        val png = file("pic.png", PNG)
        pick(Intent().setData(png)) { tool("Import files") }
        // An imported image becomes a Markdown image with the file name as alt text and a trailing
        // newline.
        waitFor { content == "![pic.png]($png)\n" }
        pick(Intent().setData(file("clip.mp4"))) { tool("Pick video") }
        // A picked video becomes a video tag with controls.
        waitFor { content.endsWith("<video src=\"content://note.test/media/clip.mp4\" controls></video>") }
        tool("Video options")
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("https://v.example/a.mp4")
        click("OK")
        // Video options replaces the video source with the entered address.
        waitFor { content.endsWith("<video src=\"https://v.example/a.mp4\" controls></video>") }
        // Files of a folder, attached with progress; the sheet hides when all are in.
        file("a.txt"); file("b.txt")
        tool("Attach files from a folder")
        // The picked tree URI makes Files answer the children query with dir/a.txt and dir/b.txt.
        pick(Intent().setData(Uri.parse("content://note.test/tree/dir"))) { click("Choose a folder") }
        waitFor { shown("dir") }
        click("Attach")
        // Each link uses the document URI under the tree, with the slash in the document id
        // encoded as %2F.
        waitFor { content.contains("[a.txt](content://note.test/tree/dir/document/dir%2Fa.txt)") && content.contains("[b.txt](") }
        // The sheet leaves once both files are in and progress reaches 1.
        waitFor { !shown("Attach") && vm.importUiState.value.progress == 1f }
        // The read page shows the first picture; tapping it opens it full screen.
        button("Mode").performClick()
        // The read page shows the first picture as the preview.
        rule.waitForIdle()
        waitFor { rule.onAllNodesWithContentDescription("Media preview").fetchSemanticsNodes().isNotEmpty() }
        clickDesc("Media preview")
        waitFor { rule.onAllNodesWithContentDescription("Fullscreen image").fetchSemanticsNodes().isNotEmpty() }
        clickDesc("Download Image")
        // Download Image copies the original bytes into the app's Downloads folder under the
        // file's name.
        assertTrue(File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "pic.png").readBytes().contentEquals(PNG))
        rule.onNodeWithContentDescription("Fullscreen image").performTouchInput {
            // Fingers spread from 10 to 200 pixels off centre, so the image zooms in and Close
            // hides.
            pinch(center - Offset(10f, 0f), center - Offset(200f, 0f), center + Offset(10f, 0f), center + Offset(200f, 0f))
        }
        waitFor { rule.onAllNodesWithContentDescription("Close").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithContentDescription("Fullscreen image").performTouchInput {
            // Fingers close from 300 to 5 pixels off centre, so the image zooms out and Close
            // returns for the tap below.
            pinch(center - Offset(300f, 0f), center - Offset(5f, 0f), center + Offset(300f, 0f), center + Offset(5f, 0f))
        }
        clickDesc("Close")
        waitFor { rule.onAllNodesWithContentDescription("Fullscreen image").fetchSemanticsNodes().isEmpty() }
        // Image options can take the media off the read page.
        button("Mode").performClick()
        // The box in the Image options dialog is toggled, which takes the preview off the read
        // page.
        tool("Image options")
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ToggleableState) and hasAnyAncestor(isDialog())).performClick()
        click("OK")
        button("Mode").performClick()
        waitFor { rule.onAllNodesWithContentDescription("Media preview").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun shareAsTextAsFileAndCopy() {
        launch("body")
        menu("Share note")
        click("Share as text")
        val chooser = shadowOf(app).nextStartedActivity
        // Share as text starts a chooser, and the inner intent carries the title, a blank line and
        // the body.
        val sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Note\n\nbody", sent.getStringExtra(Intent.EXTRA_TEXT))
        // The target picked for Share as file, an empty out.md in the cache folder.
        val out = file("out.md", ByteArray(0))
        pick(Intent().setData(out)) { menu("Share note"); click("Share as file") }
        // Polls until the file holds the title, a blank line and the body.
        waitFor { File(app.cacheDir, "out.md").readText() == "Note\n\nbody" }
        menu("Share note")
        // The dialog option that is neither share item copies the note to the clipboard.
        rule.onNode(hasClickAction() and hasAnyAncestor(isDialog()) and !hasText("Share as file") and !hasText("Share as text"))
            .performClick()
        rule.waitForIdle()
        waitFor { clipboard() == "Note\n\nbody" }
    }

    /** Files of the cache folder as a document provider serves them: media/<name>, and the folder tree "dir". */
    class Files : ContentProvider() {
        /**
         * The part of the decoded last segment after any slash, so dir/a.txt and media/a.txt both
         * give a.txt.
         */
        private fun name(uri: Uri) = uri.lastPathSegment!!.substringAfterLast('/')
        override fun onCreate() = true
        /**
         * The MIME type comes from the name's extension, and anything other than png or mp4 is
         * text/plain.
         */
        override fun getType(uri: Uri) = when (name(uri).substringAfterLast('.')) {
            "png" -> "image/png"
            "mp4" -> "video/mp4"
            else -> "text/plain"
        }
        /**
         * A URI ending in children is a folder listing and gets two document ids.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            if (uri.lastPathSegment == "children") {
                MatrixCursor(arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID)).apply { addRow(arrayOf("dir/a.txt")); addRow(arrayOf("dir/b.txt")) }
            } else {
                // Any other query returns one row with the name in the first column asked for and
                // null elsewhere.
                MatrixCursor(projection ?: arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOfNulls<Any>(columnCount).also { it[0] = name(uri) }) }
            }
        /**
         * Opens the cache file of that name, and parseMode lets the same call serve reads and
         * writes.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.cacheDir, name(uri)), ParcelFileDescriptor.parseMode(mode))
        /**
         * The provider keeps no rows, so insert, delete and update change nothing.
         */
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * PNG is the image that is imported and later compared byte for byte with the downloaded copy.
     */
    private companion object {
        /** A 1x1 PNG. */
        val PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0
        )
    }
}
