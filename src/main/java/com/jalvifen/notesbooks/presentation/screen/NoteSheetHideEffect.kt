/*
 * Suspends until the given bottom sheet has finished animating closed.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.material3.SheetState

suspend fun NoteSheetHideEffect(sheetState: SheetState) {
    sheetState.hide()
}
