/*
 * Shows a dialog for editing a folder's name and color, keeping the edits in remembered state
 * until Confirm builds a new FolderEntity with the same id. The color row draws palette size + 2
 * slots through ColorItemContent, which writes the shared index and can raise the picker flag.
 * While that flag is set, ColorPickerDialog is shown, and a picked color goes through
 * applyPickedColor, which stores it, hides the bottom sheet and then lets onSheetHidden clear the
 * flag. Confirm maps the index back to a nullable ARGB, then calls onModify and onDismissRequest.
 */
package ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Colorize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModifyFolderDialog(
    folder: FolderEntity,
    onDismissRequest: () -> Unit,
    onModify: (FolderEntity) -> Unit
) {
    val name = remember { mutableStateOf(folder.name) }
    val color = remember { mutableStateOf(folder.color) }
    // Recomputed on every recomposition from the current color, so it turns true after a pick that
    // lies outside the palette; a null color counts as not custom.
    val isCustomColor = color.value?.let {
        !FolderEntity.folderColors.contains(Color(it))
    } ?: false
    // Remembered once from the folder: a null color gives 0, the palette color at position 2 gives
    // 3, and any other color gives palette size + 1, the custom slot.
    val index = remember {
        mutableIntStateOf(
            folder.color?.let {
                1 + if (isCustomColor) FolderEntity.folderColors.size
                else FolderEntity.folderColors.indexOf(Color(it))
            } ?: 0
        )
    }
    val colorPickerVisible = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            val hapticFeedback = LocalHapticFeedback.current
            val onConfirm = remember(hapticFeedback, onModify, folder, onDismissRequest) {
                {
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.Confirm)
                    // Turns the selected slot back into a stored value: no color, the color
                    // already held (the folder's own or the last picked one), or the palette entry
                    // as ARGB.
                    color.value = when {
                        index.intValue == 0 -> null
                        index.intValue == FolderEntity.folderColors.size + 1 -> color.value
                        else -> FolderEntity.folderColors[index.intValue - 1].toArgb()
                    }
                    onModify(
                        FolderEntity(
                            folder.id,
                            name.value,
                            color.value
                        )
                    )
                    onDismissRequest()
                }
            }
            Button(onClick = onConfirm) {
                Text("Confirm")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) {
                Text("Cancel")
            }
        },
        title = { Text("Modify folder") },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                OutlinedTextField(
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("Name") },
                    value = name.value,
                    onValueChange = { name.value = it },
                    singleLine = true
                )
                LazyRow(
                    modifier = Modifier.padding(vertical = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // first slot clears the color, last slot opens the color picker
                    items(FolderEntity.folderColors.size + 2) {
                        // A new ColorItemContent is built for each slot on every composition; it
                        // keeps no state of its own and only forwards the dialog's state objects.
                        val colorItem = ColorItemContent(
                            isCustomColor,
                            index,
                            color,
                            colorPickerVisible
                        )
                        colorItem.drawItem(this, it)
                    }
                }
            }
        }
    )
    if (colorPickerVisible.value) {
        // The picker starts from white unless the current color lies outside the palette; its
        // dismiss lambda only lowers the flag and leaves the color unchanged.
        ColorPickerDialog(
            if (isCustomColor) Color(color.value!!)
            else Color.White,
            sheetState,
            { colorPickerVisible.value = false },
            onColorPicked = { applyPickedColor(scope, color, sheetState, colorPickerVisible, it) }
        )
    }
}

@Composable
fun ColoredCircle(
    color: Color,
    selected: Boolean,
    onClick: () -> Unit
) {
    // When selected, a circle is drawn across the full 50dp box, and the inner swatch inset by 4dp
    // covers all of it but a ring.
    val outlineColor = MaterialTheme.colorScheme.onSurface
    Box(
        modifier = Modifier
            .size(50.dp)
            .drawBehind {
                if (selected) {
                    drawCircle(outlineColor)
                }
            }
            .clip(CircleShape)
            .clickable(onClick = onClick)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(4.dp)
                .clip(CircleShape)
                .background(color)
        )
    }
}

@Composable
fun NoColorCircle(
    selected: Boolean,
    onClick: () -> Unit
) {
    val outlineColor = MaterialTheme.colorScheme.onSurface
    Box(
        modifier = Modifier
            .size(50.dp)
            .drawBehind {
                // With no inner swatch here, the selected state fills the whole circle behind the
                // label.
                if (selected) {
                    drawCircle(outlineColor)
                }
            }
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text("A")
    }
}

@Composable
fun CustomColorCircle(
    color: Color,
    selected: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .size(50.dp)
            .drawBehind {
                // The selected custom slot is filled with its own color rather than the theme's
                // outline color.
                if (selected) {
                    drawCircle(color)
                }
            }
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(Icons.Outlined.Colorize, contentDescription = "")
    }
}

@OptIn(ExperimentalMaterial3Api::class)
fun applyPickedColor(
    scope: CoroutineScope,
    color: MutableState<Int?>,
    sheetState: SheetState,
    visible: MutableState<Boolean>,
    argb: Int
) {
    // The color is stored before the sheet animation ends, so the custom slot and Confirm already
    // see it.
    color.value = argb
    scope.launch {
        sheetState.hide()
    }.invokeOnCompletion {
        onSheetHidden(sheetState, visible, it)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
fun onSheetHidden(
    sheetState: SheetState,
    visible: MutableState<Boolean>,
    cause: Throwable?
) {
    // The flag is cleared only if the sheet really ended up hidden; if hiding was interrupted with
    // the sheet still showing, the picker stays open.
    if (!sheetState.isVisible) {
        visible.value = false
    }
}
