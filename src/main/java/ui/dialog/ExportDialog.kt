/*
 * Shows a dialog that asks the user to pick an export format and reports the choice to the caller
 * through onConfirm, with no separate confirm button.
 */
package ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.component.TextOptionButton

@Composable
fun ExportDialog(onDismissRequest: () -> Unit, onConfirm: (ExportFormat) -> Unit) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {},
        title = { Text("Export") },
        text = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Tapping an option only calls onConfirm and never onDismissRequest, so the dialog
            // stays open until the caller hides it.
            TextOptionButton("TXT") { onConfirm(ExportFormat.TXT) }
            TextOptionButton("MARKDOWN") { onConfirm(ExportFormat.MARKDOWN) }
            TextOptionButton("HTML") { onConfirm(ExportFormat.HTML) }
        }
    })
}
