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
object SettingsMenuItems {
    /** Switches the note between Markdown and plain text. */
    val item1Icon: @Composable () -> Unit = { Icon(Icons.Outlined.TextFields, contentDescription = null) }

    /** Moves the note to the trash. */
    val item2Label: @Composable () -> Unit = { Text(stringResource(R.string.menu_delete)) }
    val item2Icon: @Composable () -> Unit = { Icon(Icons.Outlined.DeleteOutline, contentDescription = null) }

    /** Adds the note to the calendar. */
    val item3Label: @Composable () -> Unit = { Text(stringResource(R.string.menu_calendar)) }
    val item3Icon: @Composable () -> Unit = { Icon(Icons.Outlined.EditCalendar, contentDescription = null) }

    /** Shares the note. */
    val item4Label: @Composable () -> Unit = { Text(stringResource(R.string.share_title)) }
    val item4Icon: @Composable () -> Unit = { Icon(Icons.Outlined.Share, contentDescription = null) }

    /** Opens the side sheet: outline and counts. */
    val item5Label: @Composable () -> Unit = { Text(stringResource(R.string.note_side_sheet_title)) }
    val item5Icon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Outlined.Toc, contentDescription = null) }

    /** Copies the note to the clipboard. */
    val item6Label: @Composable () -> Unit = { Text(stringResource(R.string.menu_copy)) }
    val item6Icon: @Composable () -> Unit = { Icon(Icons.Outlined.ContentCopy, contentDescription = null) }

    @Composable
    fun navigationIcon() {
        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = stringResource(R.string.back))
    }
}
