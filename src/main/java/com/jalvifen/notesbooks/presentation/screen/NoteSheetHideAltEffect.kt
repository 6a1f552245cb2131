/*
 * Hides the given bottom sheet and suspends until the hide animation finishes.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.material3.SheetState

suspend fun NoteSheetHideAltEffect(sheetState: SheetState) {
    sheetState.hide()
}
