/*
 * Picks one of three repository note flows and wraps it so that each emitted list is re-ordered
 * before it reaches the collector. invoke chooses the source, SortedNotesFlow subscribes to it
 * only when collected, and SortedNotesCollector applies the chosen NoteOrder to every list before
 * forwarding it. Title orders use case-insensitive comparators, while date orders never sort: they
 * keep or reverse the repository's order.
 */
package app.usecase

import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import m.NoteRepository

class GetNotes(
    private val repository: NoteRepository
) {

    operator fun invoke(
        noteOrder: NoteOrder = NoteOrder.ByDate(OrderType.Descending),
        withoutFolder: Boolean = false,
        byFolder: Boolean = false,
        folderId: Long? = null
    )
            : Flow<List<NoteEntity>> {
        // withoutFolder takes precedence over byFolder, and folderId is used only when byFolder is
        // true and withoutFolder is false.
        val flow = if (withoutFolder) {
            repository.getNotesWithoutFolder()
        } else if (byFolder) {
            repository.getNotesByFolderId(folderId)
        } else {
            repository.getAllNotes()
        }
        return SortedNotesFlow(flow, noteOrder)
    }

    internal class SortedNotesFlow(
        private val flow: Flow<List<NoteEntity>>,
        private val noteOrder: NoteOrder
    ) : Flow<List<NoteEntity>> {

        override suspend fun collect(collector: FlowCollector<List<NoteEntity>>) {
            flow.collect(SortedNotesCollector(collector, noteOrder))
        }
    }

    private class SortedNotesCollector(
        private val collector: FlowCollector<List<NoteEntity>>,
        private val noteOrder: NoteOrder
    ) : FlowCollector<List<NoteEntity>> {

        override suspend fun emit(value: List<NoteEntity>) {
            // ByDate Descending passes the list through and ByDate Ascending reverses it, so date
            // order depends on the repository's emission order; for example, [n3, n2, n1] becomes
            // [n1, n2, n3].
            val sortedNotes = when (noteOrder.orderType) {
                is OrderType.Ascending -> when (noteOrder) {
                    is NoteOrder.ByTitle -> value.sortedWith(TitleAscendingComparator())
                    is NoteOrder.ByDate -> value.reversed()
                }

                is OrderType.Descending -> when (noteOrder) {
                    is NoteOrder.ByTitle -> value.sortedWith(TitleDescendingComparator())
                    is NoteOrder.ByDate -> value
                }
            }
            collector.emit(sortedNotes)
        }
    }

    /**
     * Lowercased titles make "apple" and "Apple" tie, and the stable sortedWith keeps such ties in
     * input order.
     */
    private class TitleAscendingComparator : Comparator<NoteEntity> {
        override fun compare(a: NoteEntity, b: NoteEntity): Int {
            return a.title.lowercase().compareTo(b.title.lowercase())
        }
    }

    private class TitleDescendingComparator : Comparator<NoteEntity> {
        override fun compare(a: NoteEntity, b: NoteEntity): Int {
            return b.title.lowercase().compareTo(a.title.lowercase())
        }
    }
}
