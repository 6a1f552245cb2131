/*
 * Imports each picked file as one note in the given folder, updating importUiState progress before
 * each file and setting it to 1 at the end.
 */
package com.jalvifen.notesbooks.presentation.viewmodel

import android.content.Context
import android.net.Uri
import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import kotlinx.coroutines.flow.update
import util.displayName

suspend fun SharedViewModel.importNotes(
    uris: List<Uri>,
    context: Context,
    folderId: Long?
) {
    uris.forEachIndexed { index, uri ->
        importUiState.update { it.copy(progress = index.toFloat() / uris.size) }

        val fileName = displayName(context, uri)
        val inputStream = context.contentResolver.openInputStream(uri)
        // A null stream or reader still adds a note, with empty content.
        inputStream.use { stream ->
            stream?.bufferedReader().use { reader ->
                val content = reader?.readText()

                val note = NoteEntity(
                    title = fileName?.substringBeforeLast(".") ?: "",
                    content = content ?: "",
                    folderId = folderId,
                    isMarkdown = fileName?.endsWith(".md") == true ||
                            fileName?.endsWith(".markdown") == true ||
                            fileName?.endsWith(".html") == true,
                    timestamp = System.currentTimeMillis(),
                )
                coreUseCases.addNote(note)
            }
        }
    }
    importUiState.update { it.copy(progress = 1f) }
}
