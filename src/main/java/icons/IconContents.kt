package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FindReplace
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** Icon contents of the note screen's buttons. */
object IconContents {
    /** The title row's button that opens find and replace. */
    fun iconButtonContent(): @Composable () -> Unit = { Icon(Icons.Outlined.FindReplace, contentDescription = "Find and replace") }
}
