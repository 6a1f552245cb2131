/*
 * Styles Markdown in a text field without adding or removing characters, so offsets map one to
 * one. filter copies the text and layers spans on it in a fixed order: headings, the inline
 * patterns, quotes, then search hits from findMatches. Marker characters are greyed through mark,
 * which leaves alone any mark starting on the line that holds the selection start while the field
 * is editable. equals and hashCode cover all three settings.
 */
package com.jalvifen.notesbooks.presentation.component.note

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.em
import app.ui.findreplace.findMatches

/**
 * Shows Markdown as it reads: headings larger, **bold**, _italic_, <u>underline</u>, ~~strike~~,
 * `code`, fenced code and > quotes styled, and every [searchWord] marked. The marks themselves are
 * dimmed, except on the line holding the cursor ([selection]) while the field can be edited, so
 * they stay easy to edit. The text itself is not changed.
 */
class LiteTextVisualTransformation(
    private val readOnly: Boolean,
    private val searchWord: String,
    private val selection: TextRange
) : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val source = text.text
        val styled = buildAnnotatedString {
            append(text)
            // -1..-2 is an empty range, so in read-only mode every mark is dimmed.
            val cursorLine = if (readOnly) -1..-2 else lineAt(source, selection.min)
            fun mark(range: IntRange) {
                // Only the mark's first index is tested, so a mark that starts on the cursor line
                // stays undimmed even if it ends on another line.
                if (range.first !in cursorLine) addStyle(SpanStyle(color = MARK), range.first, range.last + 1)
            }
            HEADING.findAll(source).forEach {
                val level = it.groupValues[1].length
                // Size drops by 0.1em per level: # gives 1.5em and ###### gives 1.0em.
                addStyle(SpanStyle(fontWeight = FontWeight.Bold, fontSize = (1.6f - level * 0.1f).em), it.range.first, it.range.last + 1)
                // Only the run of # is dimmed, and the heading text keeps its colour.
                mark(it.groups[1]!!.range)
            }
            INLINE.forEach { (regex, style) ->
                regex.findAll(source).forEach {
                    addStyle(style, it.range.first, it.range.last + 1)
                    // Group 1 is the content, and the parts before and after it are the markers.
                    // For example, **ab** at offset 0 has content 2..3, so 0..1 and 4..5 are
                    // dimmed.
                    val inner = it.groups[1]!!.range
                    mark(it.range.first until inner.first)
                    mark(inner.last + 1..it.range.last)
                }
            }
            QUOTE.findAll(source).forEach {
                addStyle(SpanStyle(fontStyle = FontStyle.Italic, color = QUOTE_COLOR), it.range.first, it.range.last + 1)
                // Only the > character is dimmed.
                mark(it.range.first..it.range.first)
            }
            // Search hits only set a background, and they are added after every other span,
            // including the code spans that also set one.
            findMatches(source, searchWord).matches.forEach { addStyle(SpanStyle(background = FOUND), it.first, it.last + 1) }
        }
        // The identity mapping holds only because nothing above adds or removes characters.
        return TransformedText(styled, OffsetMapping.Identity)
    }

    private fun lineAt(text: String, offset: Int): IntRange {
        // The search starts just before the offset. With no earlier break, or with offset 0,
        // lastIndexOf returns -1, so start is 0.
        val start = text.lastIndexOf('\n', offset - 1) + 1
        val end = text.indexOf('\n', offset).let { if (it < 0) text.length else it }
        // For example, "ab\ncd" with offset 4 gives start 3 and end 5, the text's length, since no
        // break follows.
        return start..end
    }

    // Equal settings give equal output, so the field can skip re-running filter.
    override fun equals(other: Any?) = other is LiteTextVisualTransformation &&
        other.readOnly == readOnly && other.searchWord == searchWord && other.selection == selection

    /**
     * Built from the same three fields that equals compares, so equal transformations hash alike.
     */
    override fun hashCode() = (readOnly.hashCode() * 31 + searchWord.hashCode()) * 31 + selection.hashCode()

    private companion object {
        val MARK = Color(0xFF9E9E9E)
        val QUOTE_COLOR = Color(0xFF607D8B)
        val FOUND = Color(0x80FFEB3B)
        val CODE = SpanStyle(fontFamily = FontFamily.Monospace, background = Color(0x33808080))
        // A heading needs a space after its hashes, so #Title is not matched.
        val HEADING = Regex("^(#{1,6}) .*$", RegexOption.MULTILINE)
        val QUOTE = Regex("^> .*$", RegexOption.MULTILINE)
        // filter reads group 1 of every pattern as the content between markers. The italic pattern
        // skips underscores next to word characters, and the fenced pattern takes an optional
        // newline after the opening fence and before the closing fence as part of the markers.
        val INLINE = listOf(
            Regex("\\*\\*(.+?)\\*\\*") to SpanStyle(fontWeight = FontWeight.Bold),
            Regex("(?<![\\w_])_(?!_)(.+?)_(?![\\w_])") to SpanStyle(fontStyle = FontStyle.Italic),
            Regex("<u>(.+?)</u>") to SpanStyle(textDecoration = TextDecoration.Underline),
            Regex("~~(.+?)~~") to SpanStyle(textDecoration = TextDecoration.LineThrough),
            Regex("```\\n?([\\s\\S]*?)\\n?```") to CODE,
            Regex("(?<!`)`([^`\\n]+)`(?!`)") to CODE
        )
    }
}
