/*
 * Draws one centred line of small text that closes the widget's note list. The words come from
 * string resources and the colour from the Glance theme's onSurfaceVariant, so the footer follows
 * the widget's theme.
 */
package com.jalvifen.notesbooks.presentation.glance

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.LocalContext
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.jalvifen.notesbooks.R

/** The last row of the widget's note list: marks the end of the list. */
object ListFooter {
    @Composable
    fun content() {
        // Spans the full width with vertical padding, keeping the line apart from the last note
        // row.
        Box(modifier = GlanceModifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment = Alignment.Center) {
            Text(
                text = LocalContext.current.getString(R.string.widget_list_end),
                style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 12.sp),
            )
        }
    }
}
