/*
 * Collects UI events from a flow and calls the dismiss callback for Dismiss events, ignoring every
 * other event.
 */
package com.jalvifen.notesbooks.presentation.screen

import events.UiEvent
import kotlinx.coroutines.flow.FlowCollector

class NoteEventCollector(
    private val onDismiss: () -> Unit
) : FlowCollector<UiEvent> {
    private suspend fun handleEvent(event: UiEvent) {
        when (event) {
            is UiEvent.Dismiss -> onDismiss.invoke()
            else -> Unit
        }
    }
    override suspend fun emit(value: UiEvent) {
        handleEvent(value)
    }
}
