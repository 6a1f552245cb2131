/*
 * Turns a flow of counts into a flow of (folder, count) pairs. Each new collector collects the
 * source again through a FolderCountEmitter that tags every value with the folder.
 */
package com.jalvifen.notesbooks.presentation.viewmodel

import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FolderCountFlow(
    private val flow: Flow<Int>,
    private val folder: FolderEntity
) : Flow<Pair<FolderEntity, Int>> {
    override suspend fun collect(collector: FlowCollector<Pair<FolderEntity, Int>>) {
        flow.collect(FolderCountEmitter(collector, folder))
    }
}
