/*
 * A sideways-scrolling bottom bar of icon buttons for the note editor. Undo and redo act directly
 * on the undo state of the activity-scoped SharedViewModel, and the caller's canUndo and canRedo
 * flags switch them on or off. The timestamp button formats the current time and passes the string
 * to onInsertText. Every other button only forwards its click to the caller's lambda. ToolButton
 * is the shared building block, and NoteContentPage uses it for its insert row too.
 */
package components

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Redo
import androidx.compose.material.icons.automirrored.outlined.Undo
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.FontDownload
import androidx.compose.material.icons.outlined.FormatSize
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.ImageAspectRatio
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.VideoSettings
import androidx.compose.material.icons.outlined.Videocam
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.hilt.navigation.compose.hiltViewModel
import app.util.TimestampFormatter
import com.jalvifen.notesbooks.MainActivity
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel

/**
 * The note editor's bottom bar: undo and redo of the note's text (enabled per [canUndo] and
 * [canRedo]), the date and time put at the cursor through [onInsertText], the colour, size, font and
 * pen pickers, and picking a picture or video or setting their options.
 */
@Composable
fun EditorToolbar(
    canUndo: Boolean,
    canRedo: Boolean,
    onInsertText: (String) -> Unit,
    onColor: () -> Unit,
    onSize: () -> Unit,
    onFont: () -> Unit,
    onPen: () -> Unit,
    onPickImage: () -> Unit,
    onImageOptions: () -> Unit,
    onPickVideo: () -> Unit,
    onVideoOptions: () -> Unit
) {
    // The view model is requested from the activity, so this bar gets the same SharedViewModel
    // instance as anything else that asks MainActivity for it. The cast fails if the bar is hosted
    // anywhere other than MainActivity.
    val model: SharedViewModel = hiltViewModel(LocalActivity.current as MainActivity)
    BottomAppBar {
        // The horizontal scroll lets all eleven buttons stay reachable on narrow screens instead
        // of being cut off.
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
            // The enabled flag comes from the caller, but the click acts on the view model's
            // undoState. The two agree only as far as the caller reads canUndo and canRedo from
            // that same state.
            ToolButton(Icons.AutoMirrored.Outlined.Undo, "Undo", canUndo) { model.uiState().undoState.undo() }
            ToolButton(Icons.AutoMirrored.Outlined.Redo, "Redo", canRedo) { model.uiState().undoState.redo() }
            ToolButton(Icons.Outlined.Schedule, "Insert date and time") {
                // The time is read when the button is tapped, not during composition, so each tap
                // inserts the moment of that tap.
                onInsertText(TimestampFormatter.format(System.currentTimeMillis()))
            }
            ToolButton(Icons.Outlined.Palette, "Text colour", onClick = onColor)
            ToolButton(Icons.Outlined.FormatSize, "Text size", onClick = onSize)
            ToolButton(Icons.Outlined.FontDownload, "Font", onClick = onFont)
            ToolButton(Icons.Outlined.Edit, "Pen", onClick = onPen)
            ToolButton(Icons.Outlined.Image, "Pick image", onClick = onPickImage)
            ToolButton(Icons.Outlined.ImageAspectRatio, "Image options", onClick = onImageOptions)
            ToolButton(Icons.Outlined.Videocam, "Pick video", onClick = onPickVideo)
            ToolButton(Icons.Outlined.VideoSettings, "Video options", onClick = onVideoOptions)
        }
    }
}

/** An icon button labelled for screen readers and tests; the note editor's toolbars are rows of these. */
@Composable
internal fun ToolButton(icon: ImageVector, label: String, enabled: Boolean = true, onClick: () -> Unit) {
    // When enabled is false, IconButton greys out the icon and ignores clicks. The label is also
    // the icon's contentDescription.
    IconButton(onClick = onClick, enabled = enabled) { Icon(icon, contentDescription = label) }
}
