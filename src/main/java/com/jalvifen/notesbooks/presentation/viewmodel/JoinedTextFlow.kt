/*
 * Maps a flow of note lists to a flow of joined note text. Each collector collects the source
 * again through its own JoinedTextEmitter.
 */
package com.jalvifen.notesbooks.presentation.viewmodel

import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JoinedTextFlow(private val flow: Flow<List<NoteEntity>>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(JoinedTextEmitter(collector))
    }
}
