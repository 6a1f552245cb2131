/*
 * Checks the rules behind the note screen without starting an activity. FieldEdits maps one
 * TextFieldValue to a new one. FindAndReplaceState moves among the ranges findMatches returns and
 * builds the replaced text. LiteTextVisualTransformation adds spans without changing the text, and
 * outlineOf nests headings by level. MediaItem.of and tableLines build media and table text, and
 * onGesture updates the image state holders it is given.
 */
package com.jalvifen.notesbooks.note

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import app.ui.findreplace.FieldEdits
import app.ui.findreplace.FindAndReplaceState
import app.ui.findreplace.FindAndReplaceState.Request
import app.ui.findreplace.findMatches
import app.ui.findreplace.outlineOf
import com.jalvifen.notesbooks.presentation.component.image.onGesture
import com.jalvifen.notesbooks.presentation.component.note.LiteTextVisualTransformation
import com.jalvifen.notesbooks.presentation.screen.tableLines
import media.MediaItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the note screen rests on: Markdown edits, find and replace, styling, outline, gestures. */
class NoteRulesTest {
    /**
     * A TextFieldValue selecting start to end; leaving out end gives a caret at start.
     */
    private fun v(text: String, start: Int, end: Int = start) = TextFieldValue(text, TextRange(start, end))
    /**
     * Prints the selection in brackets, using min and max so a reversed selection prints the same
     * way; a caret shows as []. For example, v("a word b", 2, 6) prints a [word] b.
     */
    private fun TextFieldValue.shown() = text.substring(0, selection.min) + "[" + text.substring(selection.min, selection.max) + "]" + text.substring(selection.max)

    @Test
    fun fieldEditsToggleOnAndOff() {
        val word = v("a word b", 2, 6)
        listOf<Pair<(TextFieldValue) -> TextFieldValue, String>>(
            FieldEdits::toggleBold to "a **[word]** b",
            FieldEdits::toggleItalic to "a _[word]_ b",
            FieldEdits::toggleUnderline to "a <u>[word]</u> b",
            FieldEdits::toggleStrikethrough to "a ~~[word]~~ b",
            FieldEdits::toggleCodeBlock to "a ```\n[word]\n``` b"
        ).forEach { (edit, on) ->
            val once = edit(word)
            assertEquals(on, once.shown())
            // Applying the toggle a second time returns the exact starting value, selection
            // included.
            assertEquals(word, edit(once))
        }
        // A selection that holds the marks loses them too.
        assertEquals("a [word] b", FieldEdits.toggleBold(v("a **word** b", 2, 10)).shown())
        val line = v("one\ntwo", 5)
        assertEquals("one\n## two[]", FieldEdits.toggleHeading(line, 2).shown())
        assertEquals("one\n# two[]", FieldEdits.toggleHeading(FieldEdits.toggleHeading(line, 2), 1).shown())
        // Heading acts on the caret's line: another level swaps ## for #, and the same level
        // removes the marks.
        assertEquals("one\ntwo[]", FieldEdits.toggleHeading(FieldEdits.toggleHeading(line, 2), 2).shown())
        val lines = v("one\ntwo", 0, 7)
        assertEquals("[- one\n- two]", FieldEdits.toggleBulletList(lines).shown())
        assertEquals("[1. one\n2. two]", FieldEdits.toggleNumberedList(lines).shown())
        assertEquals("[> one\n> two]", FieldEdits.toggleQuote(lines).shown())
        assertEquals("[one\ntwo]", FieldEdits.toggleNumberedList(FieldEdits.toggleNumberedList(lines)).shown())
        // Numbered twice removes the numbers, and numbered over bullets replaces the bullets.
        assertEquals("[1. one\n2. two]", FieldEdits.toggleNumberedList(FieldEdits.toggleBulletList(lines)).shown())
        // The divider gets a line of its own: with the caret between b and c, abc becomes ab, then
        // ---, then c, with the caret before c.
        assertEquals("ab\n---\n[]c", FieldEdits.insertDivider(v("abc", 2)).shown())
        assertEquals("aXY[]c", FieldEdits.insertText(v("abc", 1, 2), "XY").shown())
        assertEquals("[]abc", FieldEdits.moveCursorLeft(v("abc", 0)).shown())
        // Left stays put at 0. A selection 1..3 collapses to its start 1 and does not move a
        // further step.
        assertEquals("a[]bc", FieldEdits.moveCursorLeft(v("abc", 1, 3)).shown())
        assertEquals("abc[]", FieldEdits.moveCursorRight(v("abc", 3)).shown())
        assertEquals("ab[]c", FieldEdits.moveCursorRight(v("abc", 1)).shown())
    }

    @Test
    fun findAndReplaceWithNoMatchAndWithSeveral() {
        val none = FindAndReplaceState("zzz", "x", findMatches("Cat cat", "zzz"), Request.REPLACE_ALL)
        assertTrue(none.matchState.matches.isEmpty())
        assertNull(none.currentMatch())
        // With no match, currentMatch and replaceIn give null even with REPLACE_ALL, and moveBy
        // returns an equal state.
        assertNull(none.replaceIn("Cat cat"))
        assertEquals(none, none.moveBy(1))

        val text = "Cat, cat and CAT"
        val found = FindAndReplaceState("cat", "dog", findMatches(text, "cat"))
        // Matching ignores case, and each match is an inclusive IntRange, so Cat at offset 0 is
        // 0..2.
        assertEquals(listOf(0..2, 5..7, 13..15), found.matchState.matches.toList())
        assertEquals(0..2, found.currentMatch())
        assertEquals(13..15, found.moveBy(-1).currentMatch())
        // Moving back from the first match wraps to the last; three steps forward from the first
        // return to it.
        assertEquals(0..2, found.moveBy(1).moveBy(1).moveBy(1).currentMatch())
        assertNull(found.replaceIn(text))
        // REPLACE touches only the current match, here the second one, 5..7.
        assertEquals("Cat, dog and CAT", found.moveBy(1).copy(request = Request.REPLACE).replaceIn(text))
        assertEquals("dog, dog and dog", found.copy(request = Request.REPLACE_ALL).replaceIn(text))
        // The current match stays in range when the text changes under it.
        assertEquals(1, findMatches("cat cat", "cat", near = 5).currentIndex)
    }

    @Test
    fun markdownStylingMarksAndOutline() {
        val text = "# Head\n**bold** <u>u</u> ~~s~~ find"
        // Search term FIND with the cursor at 0, on the heading line; the result keeps the text
        // and only adds span styles.
        val styled = LiteTextVisualTransformation(false, "FIND", TextRange(0)).filter(AnnotatedString(text)).text
        fun styleAt(i: Int) = styled.spanStyles.filter { i >= it.start && i < it.end }.map { it.item }
        assertEquals(text, styled.text)
        assertTrue(styleAt(2).any { it.fontWeight == FontWeight.Bold })
        assertTrue(styleAt(text.indexOf("bold")).any { it.fontWeight == FontWeight.Bold })
        assertTrue(styleAt(text.indexOf("u</u>")).any { it.textDecoration == TextDecoration.Underline })
        assertTrue(styleAt(text.indexOf("s~~")).any { it.textDecoration == TextDecoration.LineThrough })
        // The lowercase find is marked for the term FIND, so the mark ignores case.
        assertTrue(styleAt(text.indexOf("find")).any { it.background != Color.Unspecified })
        // Marks are dimmed away from the cursor's line only.
        assertFalse(styleAt(0).any { it.color != Color.Unspecified })
        // Offset 0 is the # on the cursor's line and has no colour, while the ** on the next line
        // does.
        assertTrue(styleAt(text.indexOf("**")).any { it.color != Color.Unspecified })

        val outline = outlineOf("# A\n## A1\n### A1a\n## A2\n# B\ntext")
        assertEquals(listOf("A", "B"), outline.children.map { it.title })
        assertEquals(listOf("A1", "A2"), outline.children[0].children.map { it.title })
        assertEquals(listOf("A1a"), outline.children[0].children[0].children.map { it.title })
        // "## A1" spans offsets 4 through 8, right after the three characters of "# A" and its
        // newline.
        assertEquals(4..8, outline.children[0].children[0].heading!!.range)

        // The video tag comes before the image in the text, and the result is the video, built
        // with the second argument true.
        assertEquals(MediaItem("content://x/v.mp4", true), MediaItem.of("a <video src=\"content://x/v.mp4\" controls></video> ![p](content://x/p.png)"))
        assertEquals(MediaItem("content://x/p.png"), MediaItem.of("![p](content://x/p.png)"))
        assertFalse(MediaItem.of("no media").hasContent())
        assertEquals(listOf("|   |   |", "| --- | --- |", "|   |   |"), tableLines(1, 2))
    }

    @Test
    fun imageGesturesZoomTurnAndMove() {
        val zoom = mutableFloatStateOf(1f)
        val offset = mutableStateOf(Offset.Zero)
        val rotation = mutableStateOf(0f)
        val controls = mutableStateOf(true)
        val backdrop = mutableFloatStateOf(1f)
        fun gesture(z: Float, pan: Offset, r: Float) = onGesture(zoom, offset, rotation, controls, backdrop, z, pan, r)
        gesture(1f, Offset(10f, 10f), 0f)
        assertEquals(Offset.Zero, offset.value)
        gesture(3f, Offset(10f, 5f), 15f)
        assertEquals(3f, zoom.floatValue)
        assertEquals(Offset(10f, 5f), offset.value)
        assertEquals(15f, rotation.value)
        // Zoom 3 takes the pan and the 15 degrees of rotation and hides the controls.
        assertFalse(controls.value)
        gesture(10f, Offset.Zero, 0f)
        // Zoom multiplies: 3 × 10 = 30, held at the upper limit 5.
        assertEquals(5f, zoom.floatValue)
        gesture(0.01f, Offset(3f, 3f), 0f)
        assertEquals(0.5f, zoom.floatValue)
        assertEquals(Offset.Zero, offset.value)
        assertTrue(controls.value)
        // 5 × 0.01 = 0.05 is held at 0.5. At that zoom the pan is dropped, the controls return and
        // backdrop reads 0.5.
        assertEquals(0.5f, backdrop.floatValue)
    }
}
