/*
 * Renders one slot of the folder color row and turns a tap into a selection by writing the index
 * state it shares with the dialog. Slot 0 means no color, slots 1 through the palette size map to
 * palette entries, and the slot after the last palette entry is the custom color, which also opens
 * the picker.
 */
package ui.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.jalvifen.notesbooks.data.local.entity.FolderEntity

internal class ColorItemContent(
    private val isCustomColor: Boolean,
    private val index: MutableIntState,
    private val color: MutableState<Int?>,
    private val colorPickerVisible: MutableState<Boolean>
) {
    private fun onNoColorSelected() {
        index.intValue = 0
    }

    private fun onCustomColorSelected() {
        // The custom slot sits one past the last palette slot, so with 8 palette colors it is 9;
        // raising the visibility flag makes the dialog show the picker.
        index.intValue = FolderEntity.folderColors.size + 1
        colorPickerVisible.value = true
    }

    private fun onNthColorSelected(slot: Int) {
        index.intValue = slot
    }

    @Composable
    fun drawItem(scope: LazyItemScope, slot: Int) {
        when (slot) {
            0 -> {
                val selected = index.intValue == 0
                val onNoColor = remember { { onNoColorSelected() } }
                NoColorCircle(selected, onNoColor)
            }
            FolderEntity.folderColors.size + 1 -> {
                // isCustomColor is only true when the color state held a value, and without a
                // custom color the selected circle is drawn in black.
                val color = if (isCustomColor) Color(this.color.value!!) else Color.Black
                val selected = FolderEntity.folderColors.size + 1 == index.intValue
                val onCustomColor = remember { { onCustomColorSelected() } }
                CustomColorCircle(
                    color,
                    selected,
                    onCustomColor
                )
            }
            else -> {
                // Slots are offset by one for the no-color slot, so slot 3 shows folderColors[2].
                val color = FolderEntity.folderColors[slot - 1]
                val selected = slot == index.intValue
                val onColorSelected = remember(slot) {
                    { onNthColorSelected(slot) }
                }
                ColoredCircle(color, selected, onColorSelected)
            }
        }
    }
}
