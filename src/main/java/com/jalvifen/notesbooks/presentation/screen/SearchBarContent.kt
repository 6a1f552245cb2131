/*
 * Supplies the body of a header AnimatedContent. When the Boolean target is true it shows the
 * find-and-replace field. Otherwise it shows a single-line editable title and a button that opens
 * the search panel. Every state holder is passed in by the caller. The class reads these holders
 * during composition and writes to them only from callbacks, through the companion helpers.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.ui.findreplace.FindAndReplaceField
import app.ui.findreplace.FindAndReplaceState
import icons.IconContents
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel

class SearchBarContent(
    private val searchBarState: State<SearchBarState>,
    private val findState: MutableState<FindAndReplaceState>,
    private val focusState: MutableState<Boolean>,
    private val model: SharedViewModel,
    private val showSearchState: MutableState<Boolean>,
    private val readOnlyState: MutableState<Boolean>
) {
    // Content passed to the header's AnimatedContent, keyed by whether find-and-replace is shown
    val content: @Composable AnimatedContentScope.(Boolean) -> Unit = { renderContent(this, it) }

    @Composable
    fun renderContent(scope: AnimatedContentScope, visible: Boolean) {
        if (visible) {
            // The field gets the search bar's visibility, the current find-and-replace value and a
            // callback. The callback writes each edit back into findState, so the caller's holder
            // stays the one place this value lives.
            FindAndReplaceField(
                searchBarState(searchBarState).isVisible,
                findAndReplaceState(findState),
                { updateFindState(findState, it) }
            )
        } else {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This edits the same textFieldState that PlaceholderDecorator checks, so the
                // title hint appears here while the title is empty. ImeAction.Next and the
                // single-line limit keep Enter from adding a newline. Every focus change is copied
                // into focusState.
                BasicTextField(
                    state = model.textFieldState,
                    modifier = Modifier
                        .weight(1f)
                        .onFocusChanged { updateFocus(focusState, it) },
                    readOnly = isReadOnly(readOnlyState),
                    textStyle = MaterialTheme.typography.headlineLarge.copy(
                        color = MaterialTheme.colorScheme.onSurface
                    ),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    lineLimits = TextFieldLineLimits.SingleLine,
                    cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                    decorator = PlaceholderDecorator(model)
                )
                // The button only raises showSearchState to true; this class never lowers it.
                IconButton(
                    onClick = { showSearchPanel(showSearchState) },
                    content = IconContents.iconButtonContent()
                )
            }
        }
    }

    companion object {
        /**
         * Replaces the whole FindAndReplaceState value with the one the field reports, rather than
         * merging the two.
         */
        fun updateFindState(state: MutableState<FindAndReplaceState>, it: FindAndReplaceState) {
            setFindAndReplaceState(state, it)
        }

        /**
         * This copies isFocused on every change, so focusState follows losing focus as well as
         * gaining it.
         */
        fun updateFocus(state: MutableState<Boolean>, it: FocusState) {
            setFocused(state, it.isFocused)
        }

        /**
         * Opening the panel is one-way here: the helper always passes true.
         */
        fun showSearchPanel(state: MutableState<Boolean>) {
            setSearchPanelVisible(state, true)
        }
    }
}
