/*
 * Covers the folder list reached from the drawer: note counts per folder, then creating, editing
 * and deleting a folder, each checked against the database. The three matchers find the dialog's
 * text field, the horizontally scrolling colour row and the clickable slots in that row by
 * semantics, not by visible text. Folder saves are checked with waitFor on folders() before
 * asserting on them.
 */
package com.jalvifen.notesbooks.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FoldersTest : AppTest() {
    /**
     * onNode needs exactly one match, so the dialog must hold a single text field.
     */
    private val nameField = hasSetTextAction() and hasAnyAncestor(isDialog())
    /**
     * Finds the colour row as the node with a horizontal scroll range; onNode fails unless exactly
     * one such node is on screen.
     */
    private val colorRow = SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)
    private val colorSlots = hasClickAction() and hasAnyAncestor(colorRow)

    @Test
    fun listsFoldersWithTheirNoteCounts() {
        seed(
            FolderEntity(1, "Work"), FolderEntity(2, "Home"), FolderEntity(3, "Empty"),
            NoteEntity(title = "a", folderId = 1, timestamp = 1), NoteEntity(title = "b", folderId = 1, timestamp = 2),
            NoteEntity(title = "c", folderId = 2, timestamp = 3),
        )
        fromDrawer(hasText("c1"))
        rule.onNodeWithText("Work").assertExists()
        rule.onNodeWithText("2 notes").assertExists()
        rule.onNodeWithText("1 note").assertExists()
        // Zero uses the singular form, as one does.
        rule.onNodeWithText("0 note").assertExists()
    }

    @Test // create with a preset colour, edit name and custom colour, delete with its notes
    fun createsEditsAndDeletesAFolder() {
        fromDrawer(hasText("c1"))
        rule.onNodeWithContentDescription("create folder icon").performClick()
        rule.onNode(nameField).performTextInput("Ideas")
        // Slot index 2 is expected to store folderColors[1], so the row holds one slot before the
        // preset colours.
        rule.onAllNodes(colorSlots)[2].performClick()
        rule.onNodeWithText("Confirm").performClick()
        waitFor { folders().isNotEmpty() }
        val created = folders().single()
        // The id comes from the stored row, since the database assigns it.
        assertEquals(FolderEntity(created.id, "Ideas", FolderEntity.folderColors[1].toArgb()), created)

        rule.onNodeWithText("Ideas").performClick()
        rule.onNodeWithContentDescription("Edit").performClick()
        rule.onNode(nameField).performTextClearance()
        rule.onNode(nameField).performTextInput("Plans")
        // Scrolls to index size + 1, the custom slot: one leading slot plus size presets puts it
        // last, and it must be in view before it can be clicked.
        rule.onNode(colorRow).performScrollToIndex(FolderEntity.folderColors.size + 1)
        rule.onAllNodes(colorSlots).onLast().performClick()
        // Red at 1 with green and blue at 0 gives pure red, which the final assertion compares
        // with Color.Red.
        listOf("Red" to 1f, "Green" to 0f, "Blue" to 0f).forEach { (channel, value) ->
            rule.onNode(hasContentDescription(channel)).performSemanticsAction(SemanticsActions.SetProgress) { it(value) }
        }
        rule.onNodeWithText("Pick").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Confirm").performClick()
        waitFor { folders().single().name == "Plans" }
        assertEquals(Color.Red.toArgb(), folders().single().color)

        // A note in the folder, a note with no folder, and a trashed note in the folder. Deleting
        // the folder must remove both of its notes, the trashed one included, and keep out.
        seed(NoteEntity(title = "in", folderId = created.id, timestamp = 1), NoteEntity(title = "out", timestamp = 2),
            NoteEntity(title = "trashed", folderId = created.id, isDeleted = true, timestamp = 3))
        rule.onNodeWithContentDescription("Delete").performClick()
        rule.onNodeWithText("Delete this folder and its notes?").assertExists()
        // Matched by text, so this hits the dialog's button and not the icon whose content
        // description is Delete.
        rule.onNodeWithText("Delete").performClick()
        waitFor { folders().isEmpty() }
        assertEquals(listOf("out"), notes().map { it.title })
    }
}
