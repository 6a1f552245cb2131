/*
 * Turns the repository's flow of notes for one folder into a flow of counts. NotesCountFlow
 * subscribes upstream only when collected and routes every list through NotesCountCollector, which
 * forwards only the list's size.
 */
package app.usecase

import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import m.NoteRepository

class GetNotesCountByFolderId( private val repository: NoteRepository) {
    operator fun invoke(folderId: Long?): Flow<Int> {
        return NotesCountFlow(repository.getNotesByFolderId(folderId))
    }

    private class NotesCountFlow(private val flow: Flow<List<NoteEntity>>) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            flow.collect(NotesCountCollector(collector))
        }
    }

    private class NotesCountCollector(private val collector: FlowCollector<Int>) : FlowCollector<List<NoteEntity>> {
        /**
         * Each upstream emission produces one count, and an empty list emits 0.
         */
        override suspend fun emit(value: List<NoteEntity>) {
            collector.emit(value.size)
        }
    }
}
