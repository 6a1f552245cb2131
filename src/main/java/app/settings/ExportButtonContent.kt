/*
 * Defines a lambda with RowScope as receiver that stacks an upload icon over the localized export
 * label in a column centered across its width, so it fits any slot typed to take RowScope content.
 */
package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Upload
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.jalvifen.notesbooks.R

internal object ExportButtonContent {
    // Content of the export text button: icon above a single-line label
    val content: @Composable RowScope.() -> Unit = {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The content description is a fixed English string for accessibility, while the
            // visible label comes from resources.
            Icon(
                Icons.Outlined.Upload,
                "Export"
            )
            // One line with ellipsis truncates long translations instead of wrapping them.
            Text(
                stringResource(R.string.export),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
