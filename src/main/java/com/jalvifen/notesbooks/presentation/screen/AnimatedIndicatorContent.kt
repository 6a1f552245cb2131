/*
 * Builds the content for an animated-visibility block that draws a 2 dp Timeline along the start
 * edge of an enclosing Box, filling its height.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.component.Timeline

@Suppress("FunctionName")
fun AnimatedIndicatorContent(scope: BoxScope): @Composable AnimatedVisibilityScope.() -> Unit {
    return {
        Timeline(
            modifier = with(scope) {
                Modifier
                    .align(Alignment.CenterStart)
                    .fillMaxHeight()
                    .padding(start = 8.dp)
            },
            width = 2.dp)
    }
}
