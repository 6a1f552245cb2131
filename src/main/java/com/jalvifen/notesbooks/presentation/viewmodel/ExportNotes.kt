package com.jalvifen.notesbooks.presentation.viewmodel

import android.content.Context
import android.text.TextUtils
import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import com.jalvifen.notesbooks.presentation.screen.ExportState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer
import ui.dialog.ExportFormat

/** The folder exported notes are written to. */
fun exportDir(context: Context): File = File(context.getExternalFilesDir(null) ?: context.filesDir, "export")

/** Writes each note to its own file in [exportDir] off the main thread, reporting progress in exportState. */
internal suspend fun SharedViewModel.exportNotes(context: Context, ids: List<Long>, format: ExportFormat) {
    val dir = exportDir(context).apply { mkdirs() }
    try {
        notesOf(ids).forEachIndexed { index, note ->
            val name = "${note.title.ifBlank { "note" }.replace(Regex("[^\\p{L}\\p{N} _-]"), "_")}-${note.id}.${format.extension}"
            exportState.value = ExportState(true, index.toFloat() / ids.size, name)
            withContext(Dispatchers.IO) { File(dir, name).writeText(exportText(note, format)) }
        }
    } finally {
        exportState.value = ExportState()
    }
}

/** TXT: title and text; MARKDOWN: the title as a heading; HTML: the Markdown rendered to a page. */
fun exportText(note: NoteEntity, format: ExportFormat): String {
    val markdown = "# ${note.title}\n\n${note.content}"
    return when (format) {
        ExportFormat.TXT -> "${note.title}\n\n${note.content}"
        ExportFormat.MARKDOWN -> markdown
        ExportFormat.HTML -> "<html><head><meta charset=\"utf-8\"><title>${TextUtils.htmlEncode(note.title)}</title></head><body>\n" +
            HtmlRenderer.builder().build().render(Parser.builder().build().parse(markdown)) + "</body></html>\n"
    }
}
