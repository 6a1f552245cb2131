package com.jalvifen.notesbooks.presentation.viewmodel

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex

class InsertFilesLambda(
    private val fileNames: List<String>,
    private val context: Context,
    private val folder: DocumentFile,
    private val viewModel: SharedViewModel,
    private val prefix: String,
    private val mutex: Mutex,
    private val progress: Ref.FloatRef,
    private val step: Float
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Unit?> {
        // All inserts start at once in the given scope. Progress reaches its full total only if
        // every named file is found.
        val jobs = fileNames.map { fileName ->
            scope.async {
                InsertFileLambda(context, folder, fileName, viewModel, prefix, mutex, progress, step).invoke()
            }
        }
        // Waits for all inserts, and one failure fails the whole call. Results keep name order,
        // with null for missing files.
        return jobs.awaitAll()
    }
}
