/*
 * Draws an Icon painted from a drawable resource chosen by the markdown flag: R.drawable.l when
 * isMarkdown reports true for markdownState, R.drawable.k otherwise. The content description is
 * always "Mode".
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import com.jalvifen.notesbooks.R

class ModeDrawableIcon(private val markdownState: MutableState<Boolean>) {

    @Composable
    fun drawIcon() {
        Icon(
            painter = painterResource(
                id = if (isMarkdown(markdownState)) {
                    R.drawable.l
                } else {
                    R.drawable.k
                },
            ),
            contentDescription = "Mode",
        )
    }
}
