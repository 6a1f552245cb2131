/*
 * Merges per-folder (folder, count) flows into one flow of lists, running combineTransform anew on
 * each collection and emitting the latest pairs in input order.
 */
package com.jalvifen.notesbooks.presentation.viewmodel

import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

class CombinedFolderFlow(
    private val flows: Array<out Flow<Pair<FolderEntity, Int>>>
) : Flow<List<Pair<FolderEntity, Int>>> {
    override suspend fun collect(collector: FlowCollector<List<Pair<FolderEntity, Int>>>) {
        // Nothing is emitted until every input flow has emitted at least once.
        combineTransform(*flows) { values ->
            FolderValuesLambda()(this, values)
        }.collect(collector)
    }
}
