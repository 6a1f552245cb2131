/*
 * Lets the user build a list of single-line text entries, pick bullet or numbered style, and on OK
 * passes the formatted lines to the caller and then dismisses. Two remembered state values drive
 * everything: the entry list and the style flag. The title row edits both through the style toggle
 * and the add button, and the body rows edit entries by index. Cancel and outside taps only call
 * onDismissRequest, so nothing is emitted.
 */
package ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvifen.notesbooks.R

/**
 * onConfirm receives one string per entry in display order, empty entries included; for example,
 * entries ["milk", ""] in numbered style give ["1. milk", "2. "]. On OK, onDismissRequest runs
 * after onConfirm.
 */
@Composable
fun ListDialog(onDismissRequest: () -> Unit, onConfirm: (List<String>) -> Unit) {
    // Starts with one empty entry so a field shows at once. As a snapshot state list, add,
    // removeAt and index assignment each recompose the rows. It can become empty if every row is
    // deleted, and then OK passes an empty list.
    val entries = remember { mutableStateListOf("") }
    // false means bullet style and true means numbered. The flag sets both the prefixes shown in
    // the fields and the text produced on OK.
    var selected by remember { mutableStateOf(false) }
    AlertDialog(onDismissRequest = onDismissRequest,
        confirmButton = {
            val hapticFeedback = LocalHapticFeedback.current
            Button(
                onClick = {
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.Confirm)
                    // Numbered lines when selected, bullet lines otherwise
                    onConfirm.invoke(entries.mapIndexed { i, s ->
                        if (selected) "${i + 1}. $s" else "- $s"
                    })
                    onDismissRequest()
                }, content = { Text(text = stringResource(android.R.string.ok)) }
            )
        }, dismissButton = {
            TextButton(
                onClick = onDismissRequest, content = { Text(text = stringResource(android.R.string.cancel)) }
            )
        }, title = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = stringResource(R.string.list_dialog_title))
                // Both segments read and write the single selected flag, so exactly one is
                // highlighted. Index 0 and 1 of count 2 give the left and right end shapes.
                SingleChoiceSegmentedButtonRow {
                    SegmentedButton(
                        selected = !selected,
                        onClick = { selected = false },
                        shape = SegmentedButtonDefaults.itemShape(index = 0, count = 2),
                        label = { Text(text = "-") }
                    )

                    SegmentedButton(
                        selected = selected,
                        onClick = { selected = true },
                        shape = SegmentedButtonDefaults.itemShape(index = 1, count = 2),
                        label = { Text(text = "1.") }
                    )
                }
                // Appends an empty entry at the end, which shows as a new last row; in numbered
                // style its prefix equals the new list size.
                FilledTonalIconButton(
                    onClick = { entries.add("") },
                    content = { Icon(imageVector = Icons.Default.Add, contentDescription = null) }
                )
            }
        }, text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(state = rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Rows are built by position, so row i edits and deletes entries[i]. After a
                // removal the later entries shift up and renumber; for example, deleting row 2 of
                // 3 makes the old third row show "2. ".
                entries.forEachIndexed { i, s ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Each keystroke writes the whole new text back to entries[i]. singleLine
                        // keeps every entry on one line.
                        OutlinedTextField(
                            value = s,
                            onValueChange = { entries[i] = it },
                            modifier = Modifier.weight(1f),
                            prefix = {
                                Text(text = if (selected) "${i + 1}. " else "-", fontSize = 24.sp)
                            }, singleLine = true
                        )
                        // Removes this row's entry with no minimum kept, so the list may be
                        // emptied entirely.
                        IconButton(
                            onClick = { entries.removeAt(i) },
                            content = { Icon(imageVector = Icons.Default.Delete, contentDescription = null) }
                        )
                    }
                }
            }
        })
}
