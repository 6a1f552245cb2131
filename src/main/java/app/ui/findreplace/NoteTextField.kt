/*
 * Draws the note's text field with find-and-replace highlighting and the optional slots around it.
 * The text lives in textState, and a snapshot flow reports each later edit to the change callback.
 * Each layout is kept, so that when the current match changes the field can scroll to show it near
 * the top. The output transformation paints every match, with the current one in another colour,
 * and leaves the stored text unchanged. Pasted or dropped image content goes to receiveMedia,
 * which hands its URIs to the caller and passes everything else on.
 */
@file:JvmName("NoteTextFieldKt")

package app.ui.findreplace

import android.net.Uri
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.content.MediaType
import androidx.compose.foundation.content.consume
import androidx.compose.foundation.content.contentReceiver
import androidx.compose.foundation.content.hasMediaType
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import kotlinx.coroutines.flow.drop
import style.TextFieldStyle

/**
 * The Java form of the note's plain-text field: [textState] shown in [textStyle], the matches of
 * [findAndReplaceState] marked and its current match scrolled to with [scrollState]. Read-only unless
 * [enabled]. Each change of the text goes to [onValueChange], if given; pictures pasted or dropped
 * go to [onReceiveMedia]. [placeholder] shows while the text is empty, [leadingIcon] and
 * [trailingIcon] beside the field ([colors] and [keyboardActions] after the trailing one), [label]
 * above and [supportingText] below it.
 */
fun TextField(
    modifier: Modifier,
    textState: TextFieldState,
    scrollState: ScrollState,
    enabled: Boolean,
    singleLine: Boolean,
    textStyle: TextFieldStyle,
    findAndReplaceState: FindAndReplaceState,
    onValueChange: ((String) -> Unit)?,
    leadingIcon: Slot?,
    trailingIcon: Slot?,
    placeholder: Slot?,
    label: Slot?,
    supportingText: Slot?,
    colors: Slot?,
    keyboardActions: Slot?,
    onReceiveMedia: ((List<Uri>) -> Unit)?,
    onFocusChange: (Boolean) -> Unit,
    changed0: Int,
    changed1: Int,
    default0: Int,
    composer: Composer,
    changed: Int
): Any = replay(composer, changed or changed0 or changed1 or default0) {
    // Read through a delegate so the long-running collector below always calls the newest
    // callback, without restarting when a new lambda arrives.
    val onChange by rememberUpdatedState(onValueChange)
    // Holds the layout getter handed over by onTextLayout. It is null until the field has laid out
    // once, and until then the scroll effect does nothing.
    var layout by remember { mutableStateOf<(() -> TextLayoutResult?)?>(null) }
    // Key of the scroll effect below, so a new current match restarts that effect.
    val target = findAndReplaceState.currentMatch()
    // drop(1) skips the value emitted when collection starts, so the initial text never reaches
    // onChange and only later edits do. Because the effect is keyed on textState, a new state
    // object restarts the collection.
    LaunchedEffect(textState) { snapshotFlow { textState.text.toString() }.drop(1).collect { onChange?.invoke(it) } }
    LaunchedEffect(target) {
        // Takes the bounding box of the match's first character. With no match or no layout yet,
        // the effect ends without scrolling.
        val box = target?.let { layout?.invoke()?.getBoundingBox(it.first) } ?: return@LaunchedEffect
        // Leaves 50 pixels of room above the match. For example, a box top of 30 gives -20, which
        // is clamped to 0.
        scrollState.animateScrollTo((box.top - 50).toInt().coerceAtLeast(0))
    }
    // Background for every match except the current one, which gets tertiaryContainer.
    val mark = MaterialTheme.colorScheme.secondaryContainer
    val current = MaterialTheme.colorScheme.tertiaryContainer
    // Without an image callback the field gets no content receiver at all.
    val receiver = onReceiveMedia?.let { receive -> Modifier.contentReceiver { receiveMedia(it, receive) } } ?: Modifier
    Column(modifier) {
        // Each slot is called twice: the first call yields a nullable drawer and the second draws
        // it.
        label?.invoke()?.invoke()
        // weight(1f) lets the row take the column height left over after the label and the
        // supporting text.
        Row(Modifier.fillMaxWidth().weight(1f)) {
            leadingIcon?.invoke()?.invoke()
            BasicTextField(
                state = textState,
                modifier = Modifier.weight(1f).then(receiver).onFocusChanged { onFocusChange(it.isFocused) },
                readOnly = !enabled,
                textStyle = textStyle.textStyle,
                lineLimits = if (singleLine) TextFieldLineLimits.SingleLine else TextFieldLineLimits.Default,
                onTextLayout = { layout = it },
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                outputTransformation = OutputTransformation {
                    // Runs on each layout of the shown text. The matches may be stale after an
                    // edit, so any range ending at or past the current length is skipped rather
                    // than styled.
                    findAndReplaceState.matchState.matches.forEachIndexed { i, range ->
                        if (range.last < length) {
                            // Only the match at matchState.currentIndex gets the current colour.
                            val isCurrent = i == findAndReplaceState.matchState.currentIndex
                            // IntRange is inclusive but addStyle's end is exclusive, hence last +
                            // 1. For example, a match 4..6 styles characters 4, 5 and 6.
                            addStyle(SpanStyle(background = if (isCurrent) current else mark), range.first, range.last + 1)
                        }
                    }
                },
                decorator = { inner ->
                    Box {
                        // The placeholder sits under the inner field in the same Box and is drawn
                        // only while the text is empty.
                        if (textState.text.isEmpty()) placeholder?.invoke()?.invoke()
                        inner()
                    }
                },
                scrollState = scrollState
            )
            trailingIcon?.invoke()?.invoke()
            colors?.invoke()?.invoke()
            keyboardActions?.invoke()?.invoke()
        }
        supportingText?.invoke()?.invoke()
    }
}

/** Pictures pasted or dropped into a note field go to [onImportUris]; the rest goes on. */
internal fun receiveMedia(
    content: androidx.compose.foundation.content.TransferableContent,
    onImportUris: (List<Uri>) -> Unit
): androidx.compose.foundation.content.TransferableContent? {
    // Content with no image type is passed on untouched.
    if (!content.hasMediaType(MediaType.Image)) return content
    val uris = mutableListOf<Uri>()
    // consume keeps only the items for which the lambda returns false. Each item with a URI is
    // collected and taken out, items without one stay in rest, and rest is null once nothing
    // remains.
    val rest = content.consume { item -> item.uri?.also { uris.add(it) } != null }
    // The callback fires only when at least one URI was found, so an image-typed clip without URIs
    // calls nothing.
    if (uris.isNotEmpty()) onImportUris(uris)
    return rest
}
