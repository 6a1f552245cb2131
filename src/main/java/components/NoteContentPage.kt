/*
 * Shows the note's editable text with a row of insert buttons below it, and runs one long-lived
 * effect that keeps find and replace in step with the text. The effect watches the text, the
 * search word and the find request. On each change it carries out any pending replace on
 * textFieldState, recomputes the matches and reports the state back through onInput with the
 * request reset to NONE. The text area is LiteTextField in Markdown mode and TextFieldContent
 * otherwise. Both are styled from editorState and scrolled to the current match, or else to the
 * editor's own target. Focusing the text closes the side panel.
 */
package components

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.content.contentReceiver
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.FormatListBulleted
import androidx.compose.material.icons.automirrored.outlined.Toc
import androidx.compose.material.icons.outlined.AttachFile
import androidx.compose.material.icons.outlined.Checklist
import androidx.compose.material.icons.outlined.FolderOpen
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.PermMedia
import androidx.compose.material.icons.outlined.TableChart
import androidx.compose.material.icons.outlined.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.findreplace.FindAndReplaceState
import app.ui.findreplace.LiteTextField
import app.ui.findreplace.Replay
import app.ui.findreplace.TextFieldContent
import app.ui.findreplace.findMatches
import app.ui.findreplace.receiveMedia
import app.ui.findreplace.slot
import com.jalvifen.notesbooks.R
import editor.EditorState
import style.TextFieldStyle

/**
 * Page 0 of the note screen: the note's text, a Markdown editor or a plain-text field as
 * [editorState] says, read-only while [readOnly] (the read mode, whose page follows), and below it
 * the buttons that insert a list, table, task list, picture, video or files, and open the outline.
 * It also keeps [findAndReplaceState]'s matches in step with the text and carries out the replace
 * the find bar asks for, handing the new state to [onInput].
 */
@Composable
fun NoteContentPage(
    modifier: Modifier,
    textFieldState: TextFieldState,
    scrollState: ScrollState,
    readOnly: Boolean,
    hasContent: Boolean,
    editorState: EditorState,
    findAndReplaceState: FindAndReplaceState,
    onInput: (FindAndReplaceState) -> Unit,
    onInsertList: () -> Unit,
    onInsertTable: () -> Unit,
    onInsertTaskList: () -> Unit,
    onOpenTemplates: () -> Unit,
    onPickImage: () -> Unit,
    onAttachFolder: () -> Unit,
    onPickVideo: () -> Unit,
    onShowPanel: (Boolean) -> Unit,
    onImportUris: (List<Uri>) -> Unit
) {
    // rememberUpdatedState lets the effect, which is keyed only on textFieldState, read the newest
    // find state and callback without being cancelled and restarted on every recomposition.
    val find by rememberUpdatedState(findAndReplaceState)
    val input by rememberUpdatedState(onInput)
    // Only a new TextFieldState restarts this effect, and a restart also resets lastWord and
    // handled.
    LaunchedEffect(textFieldState) {
        var lastWord = ""
        // The state a replace was carried out for: until the page recomposes, [find] still holds it.
        var handled: FindAndReplaceState? = null
        // The flow emits whenever the text, the word or the request changes. The request appears
        // in the triple only to trigger a pass; its value is read again from find.
        snapshotFlow { Triple(textFieldState.text.toString(), find.searchWord, find.request) }.collect { (text, word, _) ->
            val state = find
            // The current match index carries over only while the word stays the same. For
            // example, at match 3 with the word unchanged, the search looks near 3; typing a new
            // word searches near 0.
            val near = if (word == lastWord) state.matchState.currentIndex ?: 0 else 0
            lastWord = word
            var matches = findMatches(text, word, near)
            // The check is by identity, so a later request equal in content is still carried out.
            // When replaceIn returns null, the text is left alone and only the matches are
            // reported.
            if (state !== handled) {
                state.copy(matchState = matches).replaceIn(text)?.let { replaced ->
                    handled = state
                    // The whole buffer is replaced in one edit. That edit makes the flow emit
                    // again, and the handled check stops the same replace from running twice.
                    textFieldState.edit { replace(0, length, replaced) }
                    // The matches are recomputed on the replaced text, because the old offsets no
                    // longer fit it.
                    matches = findMatches(replaced, word, near)
                }
            }
            // Every pass reports back. Resetting the request to NONE tells the caller the request
            // has been handled.
            input(state.copy(matchState = matches, request = FindAndReplaceState.Request.NONE))
        }
    }
    // OpenMultipleDocuments returns an empty list when the picker is cancelled, so only a real
    // pick is forwarded.
    val importFiles = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) {
        if (it.isNotEmpty()) onImportUris(it)
    }
    val base = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface)
    // The colour, size, font and weight picked in editorState override base; anything left unset
    // keeps base's value.
    val style = editorState.applyTo(base)
    // A current find match takes precedence over editorState's scroll target.
    val scrollTarget = findAndReplaceState.currentMatch() ?: editorState.scrollTarget
    // Going back to the text closes the side panel that covers part of it.
    val closePanelOnFocus = { focused: Boolean -> if (focused) onShowPanel(false) }
    Column(modifier) {
        if (editorState.markdown) {
            val colors = MaterialTheme.colorScheme
            // In Markdown mode the style reaches LiteTextField through a local theme. bodyLarge
            // becomes the picked style, and onSurface becomes the picked colour only when one is
            // specified.
            MaterialTheme(
                colorScheme = if (style.color.isSpecified) colors.copy(onSurface = style.color) else colors,
                typography = MaterialTheme.typography.copy(bodyLarge = style)
            ) {
                LiteTextField(
                    modifier = Modifier.weight(1f).contentReceiver { content -> receiveMedia(content, onImportUris) },
                    readOnly = readOnly,
                    state = textFieldState,
                    searchWord = findAndReplaceState.searchWord,
                    scrollTarget = scrollTarget,
                    onFocusChanged = closePanelOnFocus,
                    onTemplateClick = onOpenTemplates
                )
            }
        } else {
            // Plain-text mode passes the same style wrapped in TextFieldStyle, the page's
            // scrollState, the find state, a placeholder in onSurfaceVariant, onImportUris and
            // closePanelOnFocus.
            Replay(
                TextFieldContent(
                    Modifier.weight(1f).padding(horizontal = 16.dp),
                    textFieldState,
                    scrollState,
                    !readOnly,
                    false,
                    TextFieldStyle(style),
                    findAndReplaceState,
                    null,
                    null,
                    null,
                    slot { Text(stringResource(R.string.text_field_placeholder), style = base.copy(color = MaterialTheme.colorScheme.onSurfaceVariant)) },
                    null,
                    null,
                    null,
                    null,
                    onImportUris,
                    closePanelOnFocus,
                    0,
                    0,
                    0
                )
            )
        }
        // The insert row is left out entirely in read mode, so nothing can be inserted while the
        // text is read-only.
        if (!readOnly) {
            Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
                ToolButton(Icons.AutoMirrored.Outlined.FormatListBulleted, "Insert list", onClick = onInsertList)
                ToolButton(Icons.Outlined.TableChart, "Insert table", onClick = onInsertTable)
                ToolButton(Icons.Outlined.Checklist, "Insert task list", onClick = onInsertTaskList)
                ToolButton(Icons.Outlined.Image, "Insert image", onClick = onPickImage)
                ToolButton(Icons.Outlined.Videocam, "Insert video", onClick = onPickVideo)
                ToolButton(Icons.Outlined.FolderOpen, "Attach files from a folder", onClick = onAttachFolder)
                ToolButton(Icons.Outlined.AttachFile, "Import files") { importFiles.launch(arrayOf("*/*")) }
                ToolButton(Icons.AutoMirrored.Outlined.Toc, "Outline") { onShowPanel(true) }
                // This icon has no click action; it only signals that the note holds media.
                if (hasContent) Icon(Icons.Outlined.PermMedia, "Note has media", Modifier.padding(12.dp))
            }
        }
    }
}
