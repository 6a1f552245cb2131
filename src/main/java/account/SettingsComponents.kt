/*
 * Building blocks for the settings panes. LabelText heads a group, SettingsSection lays its rows
 * out in a Column on a rounded full-width surface, SettingItem draws each row as a Material
 * ListItem, and SettingsSectionDivider separates rows. Headings, sections and dividers share a 16
 * dp side inset, so they line up.
 */
package account

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A rounded group of settings rows. */
@Composable
fun SettingsSection(content: @Composable ColumnScope.() -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surface,
    ) {
        // Rows stack in the order the content lambda emits them.
        Column(content = content)
    }
}

/** One settings row: title, optional subtitle, leading icon and trailing control. */
@Composable
fun SettingItem(
    title: String,
    subtitle: String? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // With no subtitle the supporting slot gets null rather than an empty Text, so ListItem draws
    // no supporting line.
    ListItem(
        headlineContent = { Text(title) },
        supportingContent = subtitle?.let { { Text(it) } },
        leadingContent = leadingIcon,
        trailingContent = trailing,
        modifier = modifier,
    )
}

/**
 * A rule between the rows of a section, inset 16 dp at each end.
 */
@Composable
fun SettingsSectionDivider() {
    HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
}

/** A small heading above a group of rows. */
@Composable
fun LabelText(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 4.dp),
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.primary,
    )
}
