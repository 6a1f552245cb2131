package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

suspend fun PagerScrollEffect(
    pagerState: PagerState,
    readModeState: MutableState<Boolean>
) {
    // Read mode maps to page 1, the read page. Otherwise page 0, the editor.
    val targetPage = if (isReadOnly(readModeState)) 1 else 0
    pagerState.animateScrollToPage(targetPage)
}
