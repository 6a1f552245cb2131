package labels

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Contents of the home screen's buttons: a word for each text button, an icon for the add button. */
object ButtonLabels {
    /** Deletes the selected notes for good (offered in the trash). */
    fun delete(): @Composable RowScope.() -> Unit = { Text("Delete") }

    /** Opens the folder list to move the selected notes. */
    fun move(): @Composable RowScope.() -> Unit = { Text("Move") }

    /** Opens the export dialog, which copies the selected notes out as files. */
    fun export(): @Composable RowScope.() -> Unit = { Text("Export") }

    /** The batch button restores the selected notes in the trash and moves them to the trash elsewhere. */
    fun restoreOrTrash(inTrash: Boolean): @Composable RowScope.() -> Unit = { Text(if (inTrash) "Restore" else "To trash") }

    fun add(): @Composable () -> Unit = { Icon(Icons.Default.Add, "New note") }
}
