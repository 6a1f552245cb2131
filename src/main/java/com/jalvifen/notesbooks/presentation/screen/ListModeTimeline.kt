package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/** The list mode's timeline along the start edge of the given Box (AnimatedIndicatorContent). */
@Composable
fun AnimatedVisibilityScope.ListModeTimeline(scope: BoxScope) = AnimatedIndicatorContent(scope)(this)
