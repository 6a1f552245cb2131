/*
 * Restores a JSON file, first read as a BackupData of folders and notes and then as a plain note
 * list, and reports progress or an error through importUiState.
 */
package com.jalvifen.notesbooks.presentation.viewmodel

import android.content.ContentResolver
import android.net.Uri
import com.jalvifen.notesbooks.data.local.entity.BackupData
import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import kotlinx.coroutines.flow.update
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

suspend fun SharedViewModel.restoreBackup(
    contentResolver: ContentResolver,
    uri: Uri,
) {
    val inputStream = contentResolver.openInputStream(uri)
    // A null stream leaves rawData null, so both readings decode an empty string and fail.
    val rawData = inputStream?.bufferedReader()?.use { it.readText() }
    importUiState.update { it.copy(progress = 0.4f) }
    val backupResult = runCatching {
        val backupData = Json.decodeFromString<BackupData>(rawData ?: "")
        importUiState.update { it.copy(progress = 0.6f) }

        // Folders are added before notes, and anything added before a failure is kept.
        backupData.folders.forEach { folder -> coreUseCases.addFolder(folder) }
        backupData.notes.forEach { note -> coreUseCases.addNote(note) }
    }
    if (backupResult.exceptionOrNull() != null) {
        // Not a full backup: try reading the data as a plain list of notes
        val notesResult = runCatching {
            val notes = Json.decodeFromString<List<NoteEntity>>(rawData ?: "")
            notes.forEach { note -> coreUseCases.addNote(note) }
        }
        notesResult.onFailure { e ->
            importUiState.update {
                it.copy(
                    error = "Failed to decode backup data: ${e.localizedMessage ?: "error"}"
                )
            }
        }
        // Progress reaches 1 only when one reading succeeds; if both fail it stays at 0.6 or 0.4
        // and error is set.
        notesResult.onSuccess { importUiState.update { it.copy(progress = 1f) } }
    }
    backupResult.onSuccess { importUiState.update { it.copy(progress = 1f) } }
}
