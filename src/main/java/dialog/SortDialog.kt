/*
 * Edits a local copy of the note order. The field options keep the current direction, the
 * direction options keep the current field, and nothing reaches the caller until OK, Reset or
 * dismissal. OK sends the edited copy, dismissal sends back the order the dialog was given, and
 * Reset only calls onReset.
 */
package dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import app.usecase.NoteOrder
import app.usecase.OrderType

/**
 * Sort by title or date, ascending or descending: OK applies the choice through onOrderChange, Reset goes
 * back to the default order. Leaving the dialog applies the order it was opened with.
 */
@Composable
fun SortDialog(noteOrder: NoteOrder, onOrderChange: (NoteOrder) -> Unit, onReset: () -> Unit) {
    // The copy is seeded once from noteOrder. Because remember has no key, a new noteOrder passed
    // while the dialog stays open does not replace the edits.
    var order by remember { mutableStateOf(noteOrder) }
    AlertDialog(
        onDismissRequest = { onOrderChange(noteOrder) },
        title = { Text("Sort") },
        text = {
            Column {
                // The direction is kept when the field changes: for example, ByDate(Descending)
                // becomes ByTitle(Descending) after tapping Title.
                SortOption("Title", order is NoteOrder.ByTitle) { order = NoteOrder.ByTitle(order.orderType) }
                SortOption("Date", order is NoteOrder.ByDate) { order = NoteOrder.ByDate(order.orderType) }
                HorizontalDivider()
                // withOrderType keeps the field: for example, ByTitle(Descending) becomes
                // ByTitle(Ascending).
                SortOption("Ascending", order.orderType is OrderType.Ascending) {
                    order = order.withOrderType(OrderType.Ascending)
                }
                SortOption("Descending", order.orderType is OrderType.Descending) {
                    order = order.withOrderType(OrderType.Descending)
                }
            }
        },
        confirmButton = { TextButton(onClick = { onOrderChange(order) }) { Text("OK") } },
        dismissButton = { TextButton(onClick = onReset) { Text("Reset") } }
    )
}

/**
 * The whole row is the tap target, with the radio-button role. The RadioButton gets a null
 * onClick, so each tap is handled once, by the row.
 */
@Composable
private fun SortOption(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().selectable(selected, onClick = onClick, role = Role.RadioButton),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(selected = selected, onClick = null)
        Text(label)
    }
}
