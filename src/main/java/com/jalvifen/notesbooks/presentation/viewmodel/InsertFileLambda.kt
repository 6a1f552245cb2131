/*
 * Finds one named document inside the folder and attaches it to the view model with the prefix. It
 * then raises the shared import progress by step and publishes the new value to importUiState.
 */
package com.jalvifen.notesbooks.presentation.viewmodel

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import app.util.TimestampFormatter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class InsertFileLambda(
    private val context: Context,
    private val folder: DocumentFile,
    private val fileName: String,
    private val viewModel: SharedViewModel,
    private val prefix: String,
    private val mutex: Mutex,
    private val progress: Ref.FloatRef,
    private val step: Float
) {
    suspend operator fun invoke(): Unit? {
        val found = TimestampFormatter.findDocumentFile(context, folder.uri, fileName)
            ?: return null
        SharedViewModel.attachFile(viewModel, found, prefix)
        // Progress is shared between the parallel inserts
        mutex.withLock {
            // The lock covers both the read-modify-write on the FloatRef and the UI update, so
            // concurrent inserts cannot lose an increment.
            progress.element += step
            viewModel.importUiState.update { it.copy(progress = progress.element) }
        }
        return Unit
    }
}
