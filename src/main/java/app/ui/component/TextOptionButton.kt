/*
 * Draws a full-width clickable text option with a medium-rounded shape and the theme's
 * surface-variant fill, 8 dp below whatever sits above it.
 */
package app.ui.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun TextOptionButton(text: String,onClick: () -> Unit) {
    // Copying the default text-button colors swaps only the container color, so content and
    // disabled colors keep their defaults.
    TextButton(onClick = onClick,modifier = Modifier.fillMaxWidth().padding(top = 8.dp),shape = MaterialTheme.shapes.medium,colors = ButtonDefaults.textButtonColors().copy(containerColor = MaterialTheme.colorScheme.surfaceVariant),) {
        Text(text,modifier = Modifier.padding(vertical = 4.dp),style = MaterialTheme.typography.titleMedium)
    }
}
