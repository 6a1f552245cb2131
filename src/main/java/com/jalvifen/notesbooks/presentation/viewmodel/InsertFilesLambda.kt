package com.jalvifen.notesbooks.presentation.viewmodel

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex

class InsertFilesLambda(
    private val uris: List<String>,
    private val context: Context,
    private val file: DocumentFile,
    private val viewModel: SharedViewModel,
    private val s: String,
    private val mutex: Mutex,
    private val progress: Ref.FloatRef,
    private val step: Float
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Unit?> {
        // All inserts start at once in the given scope. Progress reaches its full total only if
        // every named file is found.
        val jobs = uris.map { fileName ->
            scope.async {
                InsertAudioFileLambda(context, file, fileName, viewModel, s, mutex, progress, step).invoke()
            }
        }
        // Waits for all inserts, and one failure fails the whole call. Results keep uri order,
        // with null for missing files.
        return jobs.awaitAll()
    }
}
