package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

suspend fun PagerScrollEffect(
    pagerState: PagerState,
    editingState: MutableState<Boolean>
) {
    // Editing maps to page 1, the media preview. Otherwise page 0, the editor.
    val targetPage = if (isEditing(editingState)) 1 else 0
    pagerState.animateScrollToPage(targetPage)
}
