package app.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.jalvifen.notesbooks.R

/**
 * Composable slot contents stored as vals, so callers pass them straight into icon or content
 * parameters without wrapping them in new lambdas.
 */
object DrawerContentComposables {

    val LockIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Lock,
            contentDescription = "lock",
            tint = MaterialTheme.colorScheme.onSurface,
        )
    }

    val SettingsIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Settings,
            contentDescription = "Open Settings",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * The RowScope receiver matches a button's content slot, so this label can be passed directly
     * as button content.
     */
    val TextButtonLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.drawer_action_label),
            textAlign = TextAlign.Center
        )
    }

}
