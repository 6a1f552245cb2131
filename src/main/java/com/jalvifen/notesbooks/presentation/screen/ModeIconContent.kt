/*
 * Draws the icon for the read-mode toggle. It shows the EditNote vector when isReadOnly reports
 * true for readModeState and the auto-mirrored MenuBook vector otherwise, so MenuBook flips in
 * right-to-left layouts. ModeToggleButton passes it the state it flips, so the icon follows each
 * click.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.outlined.EditNote
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class ModeIconContent(private val readModeState: MutableState<Boolean>) {

    @Composable
    fun drawIcon() {
        Icon(
            imageVector = if (isReadOnly(readModeState)) {
                Icons.Outlined.EditNote
            } else {
                Icons.AutoMirrored.Outlined.MenuBook
            },
            contentDescription = "Mode",
        )
    }
}
