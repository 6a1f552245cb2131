/*
 * Draws a hint string under the text field's content, but only while the model's shared text field
 * state is empty. It does this by reading that state during composition.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.jalvifen.notesbooks.R
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel

class PlaceholderDecorator(
    private val model: SharedViewModel
) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        Box(contentAlignment = Alignment.TopStart) {
            // This reads textFieldState.text during composition, so typing the first character
            // recomposes the decorator and removes the hint. Deleting the last character brings
            // the hint back.
            if (model.textFieldState.text.isEmpty()) {
                Text(
                    text = stringResource(R.string.title_hint),
                    style = MaterialTheme.typography.headlineLarge.copy(
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                )
            }
            // The inner field is emitted after the hint, so the Box draws the text and cursor on
            // top of it.
            innerTextField()
        }
    }
}
