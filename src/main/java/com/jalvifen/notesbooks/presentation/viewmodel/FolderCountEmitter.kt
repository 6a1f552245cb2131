/*
 * Adapts a collector of pairs into a collector of counts: each count received is passed downstream
 * paired with the fixed folder, so 3 becomes (folder, 3).
 */
package com.jalvifen.notesbooks.presentation.viewmodel

import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import kotlinx.coroutines.flow.FlowCollector

class FolderCountEmitter(
    private val collector: FlowCollector<Pair<FolderEntity, Int>>,
    private val folder: FolderEntity
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        collector.emit(folder to value)
    }
}
