/*
 * Turns a folder list into a flow of (folder, note count) lists. It builds one count flow per
 * folder from getNotesCountByFolderId, merges them with CombinedFolderFlow, and relays the result
 * into the caller's collector.
 */
package com.jalvifen.notesbooks.presentation.viewmodel

import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class FoldersCombineLambda(private val viewModel: SharedViewModel) {
    suspend operator fun invoke(collector: FlowCollector<List<Pair<FolderEntity, Int>>>, folders: List<FolderEntity>) {
        // An empty folder list gets one empty list, because combining zero flows would emit
        // nothing and leave the collector without a value.
        val flow = if (folders.isEmpty()) flowOf(emptyList<Pair<FolderEntity, Int>>())
        else {
            CombinedFolderFlow(folders.map { folder ->
                FolderCountFlow(
                    viewModel.coreUseCases.getNotesCountByFolderId(folder.id),
                    folder
                )
            }.toTypedArray())
        }
        // Relays each list from the chosen flow and stays suspended while that flow is being
        // collected.
        collector.emitAll(flow)
    }
}
