@file:JvmName("FindAndReplaceFieldKt")

package app.ui.findreplace

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvifen.notesbooks.R
import kotlinx.coroutines.flow.drop

/** A composable slot as the Java replay classes hold it: calling it gives the content to show. */
typealias Slot = () -> @Composable () -> Unit

/** [content] as a [Slot]. */
fun slot(content: @Composable () -> Unit): Slot = { content }

/**
 * The find bar of the note screen: the find row (previous, next and clear, with the match count)
 * and, when [showReplace], the replace row. Typing and the buttons give [onStateChange] a new
 * state; the editor finds the matches and carries out a requested replace. The field is drawn by
 * replaying the Java form of the call.
 */
@Composable
fun FindAndReplaceField(showReplace: Boolean, state: FindAndReplaceState, onStateChange: (FindAndReplaceState) -> Unit) {
    val latest by rememberUpdatedState(state)
    val update by rememberUpdatedState(onStateChange)
    val hasMatch = state.matchState.matches.isNotEmpty()
    val counter = "${(state.matchState.currentIndex ?: -1) + 1}/${state.matchState.matches.size}"
    Replay(
        FindAndReplaceFieldContent(
            showReplace,
            state.searchWord.isNotEmpty() && !hasMatch,
            { word: String -> update(latest.copy(searchWord = word)) },
            null,
            slot {
                IconButton(onClick = { update(latest.moveBy(-1)) }, enabled = hasMatch, content = ComposableSingletons.content(ComposableSingletons.previousIcon))
                IconButton(onClick = { update(latest.moveBy(1)) }, enabled = hasMatch, content = ComposableSingletons.content(ComposableSingletons.nextIcon))
            },
            slot { Text(stringResource(R.string.find_hint)) },
            null,
            slot { Text(counter, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.labelMedium) },
            null,
            null,
            slot { Replay(replaceRow(hasMatch, { update(latest.copy(request = it)) }, { update(latest.copy(replaceWord = it)) })) },
            0,
            0
        )
    )
}

/** The replace row: its field gives the replacement; the buttons ask for one or every match replaced. */
private fun replaceRow(
    hasMatch: Boolean,
    onRequest: (FindAndReplaceState.Request) -> Unit,
    onReplacementChange: (String) -> Unit
) = SearchFieldContent(
    null,
    slot {
        IconButton(
            onClick = { onRequest(FindAndReplaceState.Request.REPLACE) },
            enabled = hasMatch,
            content = ComposableSingletons.content(ComposableSingletons.replaceIcon)
        )
        IconButton(
            onClick = { onRequest(FindAndReplaceState.Request.REPLACE_ALL) },
            enabled = hasMatch,
            content = ComposableSingletons.content(ComposableSingletons.replaceAllIcon)
        )
    },
    onReplacementChange,
    slot { Text(stringResource(R.string.replace_hint)) },
    null, null, null, null, null, null, null, 0, 0
)

/**
 * The Java form of the find bar: the find row (its slots as [SearchField] places them), in the
 * error colour when [noMatch], and below it the [replaceRow] when [showReplace].
 */
fun FindAndReplaceField(
    showReplace: Boolean,
    noMatch: Boolean,
    onQueryChange: (String) -> Unit,
    leadingIcon: Slot?,
    trailingIcon: Slot?,
    placeholder: Slot?,
    label: Slot?,
    supportingText: Slot?,
    colors: Slot?,
    keyboardActions: Slot?,
    replaceRow: Slot?,
    changed0: Int,
    default0: Int,
    composer: Composer,
    changed: Int
): Any = replay(composer, changed or changed0) {
    Column(Modifier.fillMaxWidth()) {
        val color = if (noMatch) MaterialTheme.colorScheme.error else LocalContentColor.current
        CompositionLocalProvider(LocalContentColor provides color) {
            Replay(
                SearchFieldContent(
                    leadingIcon, trailingIcon, onQueryChange, placeholder, label, supportingText, colors, keyboardActions,
                    null, null, null, 0, default0
                )
            )
        }
        if (showReplace) replaceRow?.invoke()?.invoke()
    }
}

/**
 * The Java form of one input row: [leadingIcon], a one-line field of its own (with [placeholder]
 * while empty, [prefix] and [suffix] inside it, and a clear button once something is typed) and
 * [trailingIcon]. Each change of the text goes to [onQueryChange]. [label] shows above the row,
 * [supportingText] below it; [colors], [keyboardActions] and [content] follow [trailingIcon].
 */
fun SearchField(
    leadingIcon: Slot?,
    trailingIcon: Slot?,
    onQueryChange: (String) -> Unit,
    placeholder: Slot?,
    label: Slot?,
    supportingText: Slot?,
    colors: Slot?,
    keyboardActions: Slot?,
    content: Slot?,
    prefix: Slot?,
    suffix: Slot?,
    changed0: Int,
    default0: Int,
    composer: Composer,
    changed: Int
): Any = replay(composer, changed or changed0 or default0) {
    val text = rememberTextFieldState()
    val onChange by rememberUpdatedState(onQueryChange)
    LaunchedEffect(text) { snapshotFlow { text.text.toString() }.drop(1).collect { onChange(it) } }
    Column(Modifier.fillMaxWidth()) {
        label?.invoke()?.invoke()
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            leadingIcon?.invoke()?.invoke()
            BasicTextField(
                state = text,
                modifier = Modifier.weight(1f),
                lineLimits = TextFieldLineLimits.SingleLine,
                textStyle = MaterialTheme.typography.bodyLarge.copy(color = LocalContentColor.current),
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                decorator = { inner ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        prefix?.invoke()?.invoke()
                        Box(Modifier.weight(1f)) {
                            if (text.text.isEmpty()) placeholder?.invoke()?.invoke()
                            inner()
                        }
                        suffix?.invoke()?.invoke()
                        if (text.text.isNotEmpty()) {
                            IconButton(
                                onClick = { text.clearText() },
                                content = ComposableSingletons.content(ComposableSingletons.clearIcon)
                            )
                        }
                    }
                }
            )
            trailingIcon?.invoke()?.invoke()
            colors?.invoke()?.invoke()
            keyboardActions?.invoke()?.invoke()
            content?.invoke()?.invoke()
        }
        supportingText?.invoke()?.invoke()
    }
}

/** Replays a Java content class (a compiled composable call) at this point of the composition. */
@Composable
internal fun Replay(content: Function2<Any?, Any?, Any?>) {
    content.invoke(currentComposer, 0)
}

/** Runs [content] in [composer]'s composition, as compiled code calls a composable lambda. */
@Suppress("UNCHECKED_CAST")
internal fun replay(composer: Composer, changed: Int, content: @Composable () -> Unit): Any =
    (content as (Composer, Int) -> Unit).invoke(composer, changed)
