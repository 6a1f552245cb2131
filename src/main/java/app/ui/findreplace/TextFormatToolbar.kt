/*
 * Lays out a single horizontally scrolling row of Markdown buttons, each passing its press
 * straight to its callback. The heading button is the only one with state. headingsShown opens a
 * menu of levels 1 to 6, and picking a level closes the menu before onHeading receives that
 * number. The callbacks get no text or selection from here, so the caller decides how each format
 * is applied.
 */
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import components.ToolButton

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
    // Remembered across recompositions and local to this toolbar. False means the heading menu is
    // closed, and it starts that way.
    var headingsShown by remember { mutableStateOf(false) }
    // The row scrolls sideways, so all eleven buttons stay reachable on narrow screens instead of
    // being squeezed.
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
        ToolButton(Icons.AutoMirrored.Outlined.FormatListBulleted, "Bullet list", onClick = onBulletList)
        ToolButton(Icons.Outlined.FormatListNumbered, "Numbered list", onClick = onNumberedList)
        // The Box gives the dropdown the heading button as its anchor, so the menu opens next to
        // that button.
        Box {
            ToolButton(Icons.Outlined.Title, "Heading") { headingsShown = true }
            // Dismissing by tapping outside only resets the flag, and onHeading is not called.
            // Picking a level resets the flag first, so the menu is closed before the callback
            // runs.
            DropdownMenu(expanded = headingsShown, onDismissRequest = { headingsShown = false }) {
                (1..6).forEach { level ->
                    DropdownMenuItem(text = { Text("H$level") }, onClick = { headingsShown = false; onHeading(level) })
                }
            }
        }
        // The remaining buttons hold no state, and their order here is their order on screen.
        ToolButton(Icons.Outlined.FormatBold, "Bold", onClick = onBold)
        ToolButton(Icons.Outlined.FormatItalic, "Italic", onClick = onItalic)
        ToolButton(Icons.Outlined.FormatUnderlined, "Underline", onClick = onUnderline)
        ToolButton(Icons.Outlined.FormatStrikethrough, "Strikethrough", onClick = onStrikethrough)
        ToolButton(Icons.Outlined.Code, "Code block", onClick = onCodeBlock)
        ToolButton(Icons.Outlined.FormatQuote, "Quote", onClick = onQuote)
        ToolButton(Icons.Outlined.HorizontalRule, "Divider", onClick = onDivider)
        ToolButton(Icons.AutoMirrored.Outlined.Article, "Template", onClick = onTemplate)
    }
}
