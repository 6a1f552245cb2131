/*
 * A modal progress dialog that exists only while isVisible. The back button and the Cancel button
 * both call onCancel, while a tap outside the dialog does nothing.
 */
package dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

/** Shown while isVisible: how far a long task is (0 to 1), what it works on, and Cancel (also on back). */
@Composable
fun ProgressDialog(isVisible: Boolean, progress: Float, message: String, onCancel: () -> Unit) {
    // Returning early removes the dialog from composition, so the caller hides it by setting
    // isVisible to false.
    if (!isVisible) return
    AlertDialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(dismissOnClickOutside = false),
        confirmButton = { TextButton(onClick = onCancel) { Text("Cancel") } },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The lambda form lets the indicator read progress each time it draws.
                LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth().padding(top = 8.dp))
                Text(message)
            }
        }
    )
}
