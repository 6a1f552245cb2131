/*
 * Draws the note editor: a scrollable text field with paste handling, formatting shortcuts,
 * search-word highlighting and a formatting toolbar below it. The local TextFieldValue
 * `fieldValue` holds text and selection and drives BasicTextField, while the caller's
 * TextFieldState only receives the text. Typing, pasting, shortcuts and toolbar actions all build
 * a new value through FieldEdits and pass it to updateText. Arrow keys change only `fieldValue`.
 * Outside changes to `state.text` are copied back by an effect. The layout result captured in
 * onTextLayout is later used to scroll to `scrollTarget`.
 */
package app.ui.findreplace

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.content.MediaType
import androidx.compose.foundation.content.ReceiveContentListener
import androidx.compose.foundation.content.consume
import androidx.compose.foundation.content.contentReceiver
import androidx.compose.foundation.content.hasMediaType
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.jalvifen.notesbooks.R
import com.jalvifen.notesbooks.presentation.component.note.LiteTextVisualTransformation

@Composable
fun LiteTextField(
    modifier: Modifier = Modifier,
    readOnly: Boolean = false,
    state: TextFieldState,
    searchWord: String,
    scrollTarget: IntRange?,
    onFocusChanged: (Boolean) -> Unit,
    onTemplateClick: () -> Unit
) {
    // Saved with TextFieldValue.Saver, so both text and selection survive recreation; it starts
    // from the state's text with the default selection.
    var fieldValue by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(state.text.toString()))
    }

    // 先更新本地值, 再把文本同步回 state
    fun updateText(value: TextFieldValue) {
        fieldValue = value
        // The state's cursor is always put at the end, so the selection the editor uses lives only
        // in `fieldValue`.
        state.setTextAndPlaceCursorAtEnd(fieldValue.text)
    }

    // state 的文本变化时同步到本地值
    LaunchedEffect(state.text) {
        // copy keeps the current selection. After updateText this sets the same text again, so the
        // two copies do not keep triggering each other.
        fieldValue = fieldValue.copy(text = state.text.toString())
    }

    val theme = MaterialTheme
    val onSurface = theme.colorScheme.onSurface
    val primary = theme.colorScheme.primary
    val textStyle = theme.typography.bodyLarge.copy(color = onSurface)
    val selectionColors = SolidColor(primary)
    // Rebuilt only when read-only mode, the search word or the selection changes; a text change
    // that leaves the selection equal reuses the old instance.
    val visualTransformation = remember(readOnly, searchWord, fieldValue.selection) {
        LiteTextVisualTransformation(readOnly, searchWord, fieldValue.selection)
    }
    // Stays null until the first layout pass calls onTextLayout.
    var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }

    // 只接收文本内容, 非空文本插入到当前值中
    val receiveContentListener = remember {
        // Remembered without keys, but `fieldValue` is a state-backed delegate, so each call reads
        // the current value rather than the one from the first composition.
        ReceiveContentListener { transferableContent ->
            if (transferableContent.hasMediaType(MediaType.Text)) {
                transferableContent.consume { item ->
                    val pasted = item.text.isNotEmpty()
                    if (pasted) {
                        updateText(FieldEdits.insertText(fieldValue, item.text.toString()))
                    }
                    // Returning true consumes this item. Items with empty text stay in the
                    // returned remainder and are left to the next receiver.
                    pasted
                }
            } else {
                // Non-text content is returned whole, so it is passed on untouched.
                transferableContent
            }
        }
    }

    val verticalScrollState = rememberScrollState()
    // 滚动到目标范围起始处的上方
    LaunchedEffect(scrollTarget) {
        scrollTarget ?: return@LaunchedEffect
        // `scrollTarget.first` must be a character offset inside the laid-out text. The box is in
        // text-layout pixels, which match the scroll state because the field has only horizontal
        // padding.
        val box = textLayoutResult!!.getBoundingBox(scrollTarget.first)

        // Leaves a 50 px margin above the target. For example, a top of 320.4 gives 270, while a
        // top of 30 gives -20, which is clamped to 0.
        val scroll =
            (box.top - 50).toInt().coerceAtLeast(0)
        verticalScrollState.animateScrollTo(scroll)
    }

    // The text field takes all height left after the toolbar through weight(1f).
    Column(modifier = modifier) {
        BasicTextField(
            value = fieldValue,
            onValueChange = { newText ->
                updateText(newText)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .weight(1f)
                .contentReceiver(receiveContentListener)
                .onFocusChanged { onFocusChanged(it.isFocused) }
                .verticalScroll(verticalScrollState)
                .onPreviewKeyEvent { keyEvent ->
                    var processed = false
                    // Only key-down events are checked, so key-ups and repeats of other keys reach
                    // the field normally.
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        if (keyEvent.isCtrlPressed) {
                            // Ctrl+Shift is checked before plain Ctrl so that Ctrl+Shift+K is not
                            // read as another Ctrl shortcut. With Shift held, only K is handled.
                            if (keyEvent.isShiftPressed) {
                                when (keyEvent.key) {
                                    Key.K -> {
                                        // Every formatting shortcut hands the current value to
                                        // FieldEdits and stores the result through updateText, so
                                        // the state also gets the new text.
                                        updateText(FieldEdits.toggleCodeBlock(fieldValue))
                                        processed = true
                                    }
                                }
                            } else {
                                when (keyEvent.key) {
                                    Key.B -> {
                                        updateText(FieldEdits.toggleBold(fieldValue))
                                        processed = true
                                    }

                                    Key.I -> {
                                        updateText(FieldEdits.toggleItalic(fieldValue))
                                        processed = true
                                    }

                                    Key.U -> {
                                        updateText(FieldEdits.toggleUnderline(fieldValue))
                                        processed = true
                                    }

                                    Key.D -> {
                                        updateText(FieldEdits.toggleStrikethrough(fieldValue))
                                        processed = true
                                    }

                                    // The digit row and the numpad give the same heading level, 1
                                    // to 6.
                                    Key.One, Key.NumPad1 -> {
                                        updateText(FieldEdits.toggleHeading(fieldValue, 1))
                                        processed = true
                                    }

                                    Key.Two, Key.NumPad2 -> {
                                        updateText(FieldEdits.toggleHeading(fieldValue, 2))
                                        processed = true
                                    }

                                    Key.Three, Key.NumPad3 -> {
                                        updateText(FieldEdits.toggleHeading(fieldValue, 3))
                                        processed = true
                                    }

                                    Key.Four, Key.NumPad4 -> {
                                        updateText(FieldEdits.toggleHeading(fieldValue, 4))
                                        processed = true
                                    }

                                    Key.Five, Key.NumPad5 -> {
                                        updateText(FieldEdits.toggleHeading(fieldValue, 5))
                                        processed = true
                                    }

                                    Key.Six, Key.NumPad6 -> {
                                        updateText(FieldEdits.toggleHeading(fieldValue, 6))
                                        processed = true
                                    }
                                }
                            }
                        } else {
                            // Any Left or Right press without Ctrl comes here, including with
                            // Shift or Alt held, and replaces the field's own cursor movement.
                            when (keyEvent.key) {
                                Key.DirectionLeft -> {
                                    // Assigned directly rather than through updateText, so the
                                    // state is not written when only the cursor moves.
                                    fieldValue = FieldEdits.moveCursorLeft(fieldValue)
                                    processed = true
                                }

                                Key.DirectionRight -> {
                                    fieldValue = FieldEdits.moveCursorRight(fieldValue)
                                    processed = true
                                }
                            }
                        }
                    }
                    // true stops the text field from also handling the key; false lets it through.
                    processed
                },
            readOnly = readOnly,
            textStyle = textStyle,
            visualTransformation = visualTransformation,
            onTextLayout = { result -> textLayoutResult = result },
            cursorBrush = selectionColors,
            decorationBox = { innerTextField ->
                Box(Modifier) {
                    // The placeholder is drawn under the inner field in the same Box, so the
                    // cursor still shows on top while the text is empty.
                    if (fieldValue.text.isEmpty()) {
                        Text(
                            text = stringResource(R.string.text_field_placeholder),
                            style = theme.typography.bodyLarge.copy(color = theme.colorScheme.onSurfaceVariant)
                        )
                    }
                    innerTextField()
                }
            }
        )

        // The toolbar exists only while editable. It slides in from below and out downward by its
        // full height.
        AnimatedVisibility(
            visible = readOnly.not(),
            enter = slideInVertically { it },
            exit = slideOutVertically { it }
        ) {
            // The actions are passed by position, so their order decides which toolbar control
            // runs which edit. Each edit goes through updateText so the state stays in sync.
            TextFormatToolbar(
                { updateText(FieldEdits.toggleBulletList(fieldValue)) },
                { updateText(FieldEdits.toggleNumberedList(fieldValue)) },
                { level -> updateText(FieldEdits.toggleHeading(fieldValue, level)) },
                { updateText(FieldEdits.toggleBold(fieldValue)) },
                { updateText(FieldEdits.toggleItalic(fieldValue)) },
                { updateText(FieldEdits.toggleUnderline(fieldValue)) },
                { updateText(FieldEdits.toggleStrikethrough(fieldValue)) },
                { updateText(FieldEdits.toggleCodeBlock(fieldValue)) },
                { updateText(FieldEdits.toggleQuote(fieldValue)) },
                { updateText(FieldEdits.insertDivider(fieldValue)) },
                onTemplateClick
            )
        }
    }
}
