/*
 * Renders a note as a tappable card in either a list layout or a grid layout. AdaptiveNoteCard
 * chooses ColumnNoteCard or GridNoteCard from isColumn and passes every other argument through
 * unchanged. Both variants wrap the shared NoteCardContent in an elevated Card and report taps
 * through onNoteClick and long-presses through onEnableChange. The checkbox only displays the
 * checked value the caller supplies, so selection state lives with the caller.
 */
package app.ui.component

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.util.TimestampFormatter
import com.jalvifen.notesbooks.R
import com.jalvifen.notesbooks.data.local.entity.NoteEntity

@Composable
fun AdaptiveNoteCard(
    modifier: Modifier = Modifier,
    isColumn: Boolean,
    note: NoteEntity,
    maxLines: Int,
    overflow: TextOverflow,
    showCheckbox: Boolean,
    checked: Boolean,
    onNoteClick: (NoteEntity) -> Unit,
    onEnableChange: (Boolean) -> Unit,
) {
    // Arguments are passed by position, so changing the parameter order of ColumnNoteCard or
    // GridNoteCard without updating these calls would silently swap same-typed values such as
    // showCheckbox and checked.
    if (isColumn) ColumnNoteCard(
        modifier, note, maxLines, overflow, showCheckbox, checked, onNoteClick, onEnableChange
    ) else GridNoteCard(
        modifier, note, maxLines, overflow, showCheckbox, checked, onNoteClick, onEnableChange
    )
}

@Composable
private fun ColumnNoteCard(
    modifier: Modifier = Modifier,
    note: NoteEntity,
    maxLines: Int,
    overflow: TextOverflow,
    showCheckbox: Boolean,
    checked: Boolean,
    onNoteClick: (NoteEntity) -> Unit,
    onEnableChange: (Boolean) -> Unit,
) {
    // The list variant puts a header row with a dot, a timestamp and a label above a card that is
    // indented 16dp. The 12dp bottom padding separates consecutive cards.
    Column(
        modifier = modifier.padding(bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp), contentAlignment = Alignment.TopStart) {
            // The dot and the timestamp both align CenterStart in the Box. The timestamp's 16dp
            // start padding moves it past the 8dp dot, matching the card's 16dp indent below.
            Icon(
                imageVector = Icons.Default.Circle,
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(8.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Text(
                text = TimestampFormatter.format(note.timestamp),
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
            )
            // This label uses one of two string resources chosen by note.isMarkdown and is pinned
            // to the end of the header row.
            Text(
                text = stringResource(if (note.isMarkdown) R.string.J1 else R.string.A0),
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.align(Alignment.CenterEnd)
            )
        }
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp),
            colors = CardDefaults.elevatedCardColors()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .combinedClickable(
                        onLongClick = { onEnableChange(true) },
                        onClick = { onNoteClick(note) }),
                contentAlignment = Alignment.TopStart
            ) {
                if (showCheckbox)
                    // With onCheckedChange set to null the checkbox adds no click handling of its
                    // own, so a tap on it reaches the surrounding combinedClickable and opens the
                    // note.
                    Checkbox(
                        checked = checked,
                        onCheckedChange = null,
                        modifier = Modifier
                            .padding(10.dp)
                            .align(Alignment.TopEnd)
                    )
                NoteCardContent(
                    note = note, overflow = overflow, maxLines = maxLines
                )
            }
        }
    }
}

@Composable
private fun GridNoteCard(
    modifier: Modifier = Modifier,
    note: NoteEntity,
    maxLines: Int,
    overflow: TextOverflow,
    showCheckbox: Boolean,
    checked: Boolean,
    onNoteClick: (NoteEntity) -> Unit,
    onEnableChange: (Boolean) -> Unit,
) {
    // The grid variant applies the caller's modifier directly to the Card and has no header row or
    // outer padding, unlike the list variant.
    Card(
        modifier = modifier,
        colors = CardDefaults.elevatedCardColors()
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(
                    onLongClick = {
                        onEnableChange(true)
                    },
                    onClick = {
                        onNoteClick(note)
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            if (showCheckbox)
                Checkbox(
                    checked = checked,
                    onCheckedChange = null,
                    modifier = Modifier
                        .padding(10.dp)
                        .align(Alignment.TopEnd)
                )
            NoteCardContent(
                note = note,
                overflow = overflow,
                maxLines = maxLines
            )
        }
    }
}

@Composable
fun NoteCardContent(
    modifier: Modifier = Modifier,
    note: NoteEntity,
    overflow: TextOverflow,
    maxLines: Int,
) {
    // The 10dp horizontal and 8dp vertical padding still apply when both the title and the content
    // are empty, so such a card has only padding height.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A title is shown only when non-empty. It stays on one line and scrolls with basicMarquee
        // instead of being cut off.
        if (note.title.isNotEmpty()) {
            Text(
                text = note.title,
                modifier = Modifier.basicMarquee(),
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium
            )
            // The 8dp spacer is added only when both a title and content exist, so a card with
            // only one of them has no stray gap.
            if (note.content.isNotEmpty())
                Spacer(modifier = Modifier.height(8.dp))
        }
        if (note.content.isNotEmpty())
            // Content follows the caller's maxLines and overflow. For example, maxLines = 3 with
            // TextOverflow.Ellipsis shows at most three lines, ending in an ellipsis when the text
            // is longer.
            Text(
                text = note.content,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = overflow,
                maxLines = maxLines,
                style = MaterialTheme.typography.bodyMedium
            )
    }
}
