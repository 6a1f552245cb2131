/*
 * Returns a callback that writes the selection-mode flag straight into the shared sheetOpen state.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
fun SelectionModeSetter(sheetOpen: MutableState<Boolean>): (Boolean) -> Unit {
    return { enabled: Boolean -> sheetOpen.value = enabled }
}
