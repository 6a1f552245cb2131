package app.ui.findreplace

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Article
import androidx.compose.material.icons.automirrored.outlined.FormatListBulleted
import androidx.compose.material.icons.outlined.Code
import androidx.compose.material.icons.outlined.FormatBold
import androidx.compose.material.icons.outlined.FormatItalic
import androidx.compose.material.icons.outlined.FormatListNumbered
import androidx.compose.material.icons.outlined.FormatQuote
import androidx.compose.material.icons.outlined.FormatStrikethrough
import androidx.compose.material.icons.outlined.FormatUnderlined
import androidx.compose.material.icons.outlined.HorizontalRule
import androidx.compose.material.icons.outlined.Title
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/** The Markdown buttons under the editor; the heading button offers the six levels. */
@Composable
fun TextFormatToolbar(
    onBulletList: () -> Unit,
    onNumberedList: () -> Unit,
    onHeading: (Int) -> Unit,
    onBold: () -> Unit,
    onItalic: () -> Unit,
    onUnderline: () -> Unit,
    onStrikethrough: () -> Unit,
    onCodeBlock: () -> Unit,
    onQuote: () -> Unit,
    onDivider: () -> Unit,
    onTemplate: () -> Unit
) {
    var headingsShown by remember { mutableStateOf(false) }
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
        FormatButton(Icons.AutoMirrored.Outlined.FormatListBulleted, "Bullet list", onBulletList)
        FormatButton(Icons.Outlined.FormatListNumbered, "Numbered list", onNumberedList)
        Box {
            FormatButton(Icons.Outlined.Title, "Heading") { headingsShown = true }
            DropdownMenu(expanded = headingsShown, onDismissRequest = { headingsShown = false }) {
                (1..6).forEach { level ->
                    DropdownMenuItem(text = { Text("H$level") }, onClick = { headingsShown = false; onHeading(level) })
                }
            }
        }
        FormatButton(Icons.Outlined.FormatBold, "Bold", onBold)
        FormatButton(Icons.Outlined.FormatItalic, "Italic", onItalic)
        FormatButton(Icons.Outlined.FormatUnderlined, "Underline", onUnderline)
        FormatButton(Icons.Outlined.FormatStrikethrough, "Strikethrough", onStrikethrough)
        FormatButton(Icons.Outlined.Code, "Code block", onCodeBlock)
        FormatButton(Icons.Outlined.FormatQuote, "Quote", onQuote)
        FormatButton(Icons.Outlined.HorizontalRule, "Divider", onDivider)
        FormatButton(Icons.AutoMirrored.Outlined.Article, "Template", onTemplate)
    }
}

@Composable
private fun FormatButton(icon: ImageVector, label: String, onClick: () -> Unit) {
    IconButton(onClick = onClick) { Icon(icon, contentDescription = label) }
}
