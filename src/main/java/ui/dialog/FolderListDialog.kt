/*
 * Shows folder choices in a scrolling alert dialog, reports the chosen target as a nullable folder
 * id and then closes. Cancel only closes.
 */
package ui.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.component.TextOptionButton
import com.jalvifen.notesbooks.data.local.entity.FolderEntity

/**
 * Lists "No folder" and each folder but the current one; picking one calls onSelect with its id (null for
 * no folder) and closes the dialog.
 */
@Composable
fun FolderListDialog(
    title: String,
    currentFolderId: Long?,
    folders: List<FolderEntity>,
    onDismiss: () -> Unit,
    onSelect: (Long?) -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(title) },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                // Offered even when the note is already in no folder. onSelect runs before
                // onDismiss.
                TextOptionButton("No folder") { onSelect(null); onDismiss() }
                // With currentFolderId 3 and folders 1, 3 and 5, only 1 and 5 are listed. A null
                // current id lists every folder.
                folders.filter { currentFolderId == null || it.id != currentFolderId }.forEach { folder ->
                    TextOptionButton(folder.name) { onSelect(folder.id); onDismiss() }
                }
            }
        }
    )
}
