/*
 * Collector that turns each note list it receives into one string of the notes' contents,
 * separated by single spaces. For example, notes "a" and "b" give "a b".
 */
package com.jalvifen.notesbooks.presentation.viewmodel

import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import kotlinx.coroutines.flow.FlowCollector

class JoinedTextEmitter(private val collector: FlowCollector<String>) : FlowCollector<List<NoteEntity>> {
    override suspend fun emit(value: List<NoteEntity>) {
        collector.emit(value.joinToString(" ", transform = NoteContentSelector))
    }
}
