/*
 * Draws a one-line title that scrolls sideways through basicMarquee, with its text taken from
 * buttonTitle and a shared MutableState.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
fun RowScope.MarqueeTitleText(titleState: MutableState<String>) {
    // maxLines = 1 stops the text from wrapping, which leaves overflow for the marquee to scroll.
    Text(
        text = buttonTitle(titleState),
        modifier = Modifier.basicMarquee(),
        maxLines = 1
    )
}

/** A button's title that scrolls when it is too long to show whole. */
class MarqueeTitleContent(private val titleState: MutableState<String>) {

    @Composable
    fun drawTitle() {
        // Row supplies the RowScope receiver that MarqueeTitleText needs.
        Row { MarqueeTitleText(titleState) }
    }
}
