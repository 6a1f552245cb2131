/*
 * Shows a Material 3 alert dialog where the user picks how to share, and reports that pick to the
 * caller as a ShareOption through onConfirm, while a tap outside or back press goes to
 * onDismissRequest.
 */
package ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.component.TextOptionButton
import com.jalvifen.notesbooks.R

@Composable
fun ShareDialog(onDismissRequest: () -> Unit, onConfirm: (ShareOption) -> Unit) {
    // Picking an option calls only onConfirm and never onDismissRequest, so closing the dialog
    // after a choice is up to the caller.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
        },
        title = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(stringResource(R.string.share_title))

                // The share icon in the title row sends ShareOption.COPY.
                IconButton(onClick = { onConfirm(ShareOption.COPY) }) {
                    Icon(Icons.Default.Share, contentDescription = null)
                }
            }
        },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each button sends one fixed ShareOption, and the column lists them top to
                // bottom, with file above text.
                TextOptionButton(stringResource(R.string.share_as_file)) { onConfirm(ShareOption.FILE) }
                TextOptionButton(stringResource(R.string.share_as_text)) { onConfirm(ShareOption.TEXT) }
            }
        }
    )
}
