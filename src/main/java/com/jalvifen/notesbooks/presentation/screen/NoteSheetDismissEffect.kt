/*
 * Suspends while the given bottom sheet animates to its hidden state.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.material3.SheetState

suspend fun NoteSheetDismissEffect(sheetState: SheetState) {
    sheetState.hide()
}
