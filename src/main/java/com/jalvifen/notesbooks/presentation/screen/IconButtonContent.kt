/*
 * Wraps NoteMenuItems.navigationIcon in a Material 3 IconButton whose click runs the onClick
 * lambda passed in by the caller.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import menu.NoteMenuItems

class IconButtonContent(private val onClick: () -> Unit) {

    @Composable
    fun drawIcon() {
        IconButton(
            onClick = onClick,
        ) {
            NoteMenuItems.navigationIcon()
        }
    }
}
