/*
 * Transform step for CombinedFolderFlow: copies the array of latest (folder, count) pairs into a
 * list, keeping its order, and emits it once.
 */
package com.jalvifen.notesbooks.presentation.viewmodel

import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import kotlinx.coroutines.flow.FlowCollector

class FolderValuesLambda {
    suspend operator fun invoke(
        collector: FlowCollector<List<Pair<FolderEntity, Int>>>,
        values: Array<Pair<FolderEntity, Int>>
    ) {
        collector.emit(values.toList())
    }
}
