package com.jalvifen.notesbooks.presentation.util

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.jalvifen.notesbooks.presentation.viewmodel.backupJson
import di.AppContainer
import java.io.File

/** The scheduled backup: writes every folder and note as a backup file into the app's "backups" folder. */
class BackupWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val dir = applicationContext.getExternalFilesDir("backups") ?: File(applicationContext.filesDir, "backups").apply { mkdirs() }
        val db = AppContainer.provideDatabase(applicationContext)
        File(dir, "backup-${System.currentTimeMillis()}.json")
            .writeText(backupJson(AppContainer.provideUseCases(applicationContext), db.noteDao()))
        return Result.success()
    }
}
