package app.ui.findreplace

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/**
 * The Markdown edits of the note editor. Each takes the field's value and gives the edited one;
 * the toggles take their mark off when it is already there.
 */
object FieldEdits {

    /** Puts [text] in place of the selection; the cursor goes after it. */
    fun insertText(value: TextFieldValue, text: String): TextFieldValue {
        val sel = value.selection
        return TextFieldValue(value.text.replaceRange(sel.min, sel.max, text), TextRange(sel.min + text.length))
    }

    fun toggleBold(value: TextFieldValue) = toggleWrap(value, "**", "**")

    fun toggleItalic(value: TextFieldValue) = toggleWrap(value, "_", "_")

    fun toggleUnderline(value: TextFieldValue) = toggleWrap(value, "<u>", "</u>")

    fun toggleStrikethrough(value: TextFieldValue) = toggleWrap(value, "~~", "~~")

    /** A fenced code block around the selection, on lines of its own. */
    fun toggleCodeBlock(value: TextFieldValue) = toggleWrap(value, "```\n", "\n```")

    /** Makes the cursor's line a heading of [level]; a line already at that level becomes plain. */
    fun toggleHeading(value: TextFieldValue, level: Int): TextFieldValue {
        val mark = "#".repeat(level) + " "
        return editLines(value) { lines ->
            lines.map { line ->
                val plain = line.replace(HEADING, "")
                if (line.startsWith(mark)) plain else mark + plain
            }
        }
    }

    fun toggleBulletList(value: TextFieldValue) = toggleLinePrefix(value, BULLET, LIST) { "- " }

    fun toggleNumberedList(value: TextFieldValue) = toggleLinePrefix(value, NUMBER, LIST) { "${it + 1}. " }

    fun toggleQuote(value: TextFieldValue) = toggleLinePrefix(value, QUOTE, QUOTE) { "> " }

    /** A thematic break on a line of its own at the cursor. */
    fun insertDivider(value: TextFieldValue): TextFieldValue {
        val before = value.text.substring(0, value.selection.min)
        val lead = if (before.isEmpty() || before.endsWith("\n")) "" else "\n"
        return insertText(value, "$lead---\n")
    }

    /** One character left, or to the selection's start when text is selected. */
    fun moveCursorLeft(value: TextFieldValue): TextFieldValue {
        val sel = value.selection
        return value.copy(selection = TextRange(if (sel.collapsed) (sel.min - 1).coerceAtLeast(0) else sel.min))
    }

    /** One character right, or to the selection's end when text is selected. */
    fun moveCursorRight(value: TextFieldValue): TextFieldValue {
        val sel = value.selection
        return value.copy(selection = TextRange(if (sel.collapsed) (sel.max + 1).coerceAtMost(value.text.length) else sel.max))
    }

    private val HEADING = Regex("^#{1,6} ")
    private val BULLET = Regex("^- ")
    private val NUMBER = Regex("^\\d+\\. ")
    private val QUOTE = Regex("^> ")
    private val LIST = Regex("^(- |\\d+\\. )")

    /** Wraps the selection in [open] and [close], or takes them off when they are already around it. */
    private fun toggleWrap(value: TextFieldValue, open: String, close: String): TextFieldValue {
        val text = value.text
        val sel = value.selection
        val selected = text.substring(sel.min, sel.max)
        return when {
            text.startsWith(close, sel.max) && text.substring(0, sel.min).endsWith(open) -> TextFieldValue(
                text.substring(0, sel.min - open.length) + selected + text.substring(sel.max + close.length),
                TextRange(sel.min - open.length, sel.max - open.length)
            )
            selected.length >= open.length + close.length && selected.startsWith(open) && selected.endsWith(close) ->
                TextFieldValue(
                    text.replaceRange(sel.min, sel.max, selected.substring(open.length, selected.length - close.length)),
                    TextRange(sel.min, sel.max - open.length - close.length)
                )
            else -> TextFieldValue(
                text.replaceRange(sel.min, sel.max, open + selected + close),
                TextRange(sel.min + open.length, sel.max + open.length)
            )
        }
    }

    /**
     * Takes [mark] off every selected line when all have it; else gives every line [prefix] in place
     * of a [replaced] mark (a bullet list becomes numbered, and the other way round).
     */
    private fun toggleLinePrefix(value: TextFieldValue, mark: Regex, replaced: Regex, prefix: (Int) -> String) =
        editLines(value) { lines ->
            if (lines.all { mark.containsMatchIn(it) }) lines.map { it.replace(mark, "") }
            else lines.mapIndexed { i, line -> prefix(i) + line.replace(replaced, "") }
        }

    /** Replaces the whole lines the selection touches; the selection then spans those lines. */
    private fun editLines(value: TextFieldValue, edit: (List<String>) -> List<String>): TextFieldValue {
        val text = value.text
        val start = text.lastIndexOf('\n', value.selection.min - 1) + 1
        val end = text.indexOf('\n', value.selection.max).let { if (it < 0) text.length else it }
        val lines = edit(text.substring(start, end).split('\n')).joinToString("\n")
        val newText = text.replaceRange(start, end, lines)
        val selection = if (value.selection.collapsed) TextRange(start + lines.length) else TextRange(start, start + lines.length)
        return TextFieldValue(newText, selection)
    }
}
