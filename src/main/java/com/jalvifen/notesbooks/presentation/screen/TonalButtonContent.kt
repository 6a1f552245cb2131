/*
 * Shows a filled tonal button, at most 160 dp wide, whose content is the title MarqueeTitleContent
 * draws from titleState. A click only calls setDialogShown with true, leaving the dialog and its
 * dismissal to whoever owns showDialogState.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.FilledTonalButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class TonalButtonContent(
    private val showDialogState: MutableState<Boolean>,
    private val titleState: MutableState<String>,
) {

    @Composable
    fun drawButton() {

        FilledTonalButton(
            onClick = {
                showDialog(showDialogState)
            },
            modifier = Modifier.sizeIn(maxWidth = 160.dp),
        ) {
            MarqueeTitleContent(titleState).drawTitle()
        }
    }

    private fun showDialog(state: MutableState<Boolean>) {
        setDialogShown(state, true)
    }
}
