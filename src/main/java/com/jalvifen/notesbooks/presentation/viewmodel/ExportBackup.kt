/*
 * Serializes every folder and note, the trash included, to JSON and writes it either to a
 * scheduled worker's file or to a document the user picked.
 */
package com.jalvifen.notesbooks.presentation.viewmodel

import android.content.ContentResolver
import android.net.Uri
import app.usecase.UseCases
import com.jalvifen.notesbooks.data.local.entity.BackupData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import notes.dao.NoteDao

/** Every folder and every note, those in the trash too, as the JSON that restoreBackup reads. */
suspend fun backupJson(useCases: UseCases, noteDao: NoteDao): String =
    Json.encodeToString(BackupData(useCases.getFolders().first(), useCases.getNotes().first() + noteDao.observeTrash().first()))

suspend fun SharedViewModel.exportBackup(contentResolver: ContentResolver, uri: Uri) {
    val json = backupJson(coreUseCases, noteDao)
    // use closes the writer, and with it the stream, even when write throws; a null stream writes
    // nothing.
    contentResolver.openOutputStream(uri)?.bufferedWriter()?.use { it.write(json) }
    importUiState.update { it.copy(progress = 1f) }
}
