/*
 * Shows a modal bottom sheet where three sliders set the red, green and blue parts of a colour and
 * a rounded bar previews the mix. Pressing Pick passes the result on as an ARGB Int. The channel
 * states live in this composable, while the sheet state and closing belong to the caller.
 */
package ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/** A bottom sheet with red, green and blue sliders over a preview; Pick hands the ARGB value on. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColorPickerDialog(
    initial: Color,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    onColorPicked: (Int) -> Unit
) {
    // remember has no key, so initial is read only on the first composition and later values are
    // ignored while the sheet stays composed. The alpha of initial is not kept.
    val channels = remember { listOf(initial.red, initial.green, initial.blue).map { mutableFloatStateOf(it) } }
    // Rebuilt on every recomposition from the slider values, with full opacity, so the preview
    // follows each drag.
    val picked = Color(channels[0].floatValue, channels[1].floatValue, channels[2].floatValue)
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        Column(Modifier.padding(16.dp)) {
            Spacer(Modifier.fillMaxWidth().height(48.dp).background(picked, RoundedCornerShape(8.dp)))
            listOf("Red", "Green", "Blue").forEachIndexed { i, label ->
                Text(label)
                Slider(
                    value = channels[i].floatValue,
                    onValueChange = { channels[i].floatValue = it },
                    modifier = Modifier.semantics { contentDescription = label }
                )
            }
            // toArgb packs the colour into an Int: red 1, green 0 and blue 0 give 0xFFFF0000. Pick
            // does not close the sheet itself.
            Button(onClick = { onColorPicked(picked.toArgb()) }) { Text("Pick") }
        }
    }
}
