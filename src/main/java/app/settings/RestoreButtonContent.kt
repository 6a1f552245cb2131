/*
 * Builds the restore counterpart to the export content. A RestartAlt icon sits above the localized
 * restore label, both centered in a column inside a RowScope lambda.
 */
package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.RestartAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.jalvifen.notesbooks.R

internal object RestoreButtonContent {
    // Content of the restore text button: icon above a single-line label
    val content: @Composable RowScope.() -> Unit = {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Screen readers announce this literal, while the label below is localized.
            Icon(
                Icons.Outlined.RestartAlt,
                "Restore"
            )
            // The ellipsis and single-line limit keep the label from growing the button when the
            // translated text is too long.
            Text(
                stringResource(R.string.restore),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
