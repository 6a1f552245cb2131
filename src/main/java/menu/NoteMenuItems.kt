package menu

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.Toc
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material.icons.outlined.EditCalendar
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.TextFields
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalvifen.notesbooks.R

/** Labels and icons of the note screen's overflow menu, and its back arrow. */
object NoteMenuItems {
    /** Switches the note between Markdown and plain text. */
    val markdownIcon: @Composable () -> Unit = { Icon(Icons.Outlined.TextFields, contentDescription = null) }

    /** Moves the note to the trash. */
    val deleteLabel: @Composable () -> Unit = { Text(stringResource(R.string.menu_delete)) }
    val deleteIcon: @Composable () -> Unit = { Icon(Icons.Outlined.DeleteOutline, contentDescription = null) }

    /** Adds the note to the calendar. */
    val calendarLabel: @Composable () -> Unit = { Text(stringResource(R.string.menu_calendar)) }
    val calendarIcon: @Composable () -> Unit = { Icon(Icons.Outlined.EditCalendar, contentDescription = null) }

    /** Shares the note. */
    val shareLabel: @Composable () -> Unit = { Text(stringResource(R.string.share_title)) }
    val shareIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Share, contentDescription = null) }

    /** Opens the side sheet: outline and counts. */
    val outlineLabel: @Composable () -> Unit = { Text(stringResource(R.string.note_side_sheet_title)) }
    val outlineIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Outlined.Toc, contentDescription = null) }

    /** Copies the note to the clipboard. */
    val copyLabel: @Composable () -> Unit = { Text(stringResource(R.string.menu_copy)) }
    val copyIcon: @Composable () -> Unit = { Icon(Icons.Outlined.ContentCopy, contentDescription = null) }

    @Composable
    fun navigationIcon() {
        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = stringResource(R.string.back))
    }
}
