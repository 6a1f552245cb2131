/*
 * Gathers a list of checklist entries inside a Material 3 alert dialog and hands that list to the
 * caller when the user confirms. TaskDialog owns one remembered snapshot list and passes it to the
 * header, the scrolling rows and the confirm button. Every edit made through the add, check, text
 * and delete helpers therefore shows up in all of them on the next recomposition. Cancelling or
 * dismissing only calls onDismissRequest.
 */
package ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvifen.notesbooks.R

@Composable
fun TaskDialog(
    onDismissRequest: () -> Unit,
    onConfirm: (SnapshotStateList<TaskItem>) -> Unit
) {
    // Held with remember, so edits survive recomposition but not a configuration change. The
    // dialog opens with one empty, unchecked entry, so a row is ready to type into.
    var todoList = remember {
        mutableStateListOf<TaskItem>(TaskItem("", false))
    }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = { confirmButtonContent(onConfirm, onDismissRequest, todoList) },
        dismissButton = { cancelButtonContent(onDismissRequest) },
        title = { headerContent(todoList) },
        text = { taskListContent(todoList) },
    )

}

@Composable
private fun confirmButtonContent(
    onConfirm: (SnapshotStateList<TaskItem>) -> Unit,
    onDismiss: () -> Unit,
    todoList: SnapshotStateList<TaskItem>
) {
    val haptic = LocalHapticFeedback.current
    // The haptic handle is read during composition because a CompositionLocal cannot be read
    // inside the click lambda.
    Button(onClick = { confirmWithHaptic(haptic, onConfirm, todoList, onDismiss) }) {
        Text(stringResource(android.R.string.ok))
    }
}

@Composable
private fun cancelButtonContent(onDismiss: () -> Unit) {
    TextButton(
        onClick = { onDismiss() }
    ) {
        Text(stringResource(android.R.string.cancel))
    }
}

@Composable
private fun headerContent(todoList: SnapshotStateList<TaskItem>) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(R.string.task_dialog_title))
        // Each press appends a blank entry, which adds one row at the bottom of the list below.
        FilledTonalIconButton(
            onClick = { addTaskItem(todoList) }
        ) {
            Icon(Icons.Default.Add, contentDescription = null)
        }
    }
}

@Composable
private fun taskListContent(todoList: SnapshotStateList<TaskItem>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Each row's callbacks capture the index from this pass, and any change to the list
        // recomposes the column so the indices line up again.
        todoList.forEachIndexed { index, task ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Checkbox(
                    checked = task.checked,
                    onCheckedChange = { isChecked -> setTaskChecked(todoList, index, isChecked) })
                // weight(1f) gives the field whatever width is left between the checkbox and the
                // delete button.
                OutlinedTextField(
                    value = task.task,
                    onValueChange = { text -> setTaskText(todoList, index, text) },
                    modifier = Modifier.weight(1f),
                    singleLine = true,
                )
                IconButton(
                    onClick = { removeTaskItem(todoList, index) }
                ) {
                    Icon(Icons.Default.Delete, contentDescription = null)
                }
            }
        }
    }
}

private fun confirmWithHaptic(
    haptic: HapticFeedback,
    onConfirm: (SnapshotStateList<TaskItem>) -> Unit,
    todoList: SnapshotStateList<TaskItem>,
    onDismiss: () -> Unit
) {
    // Feedback plays first, then onConfirm receives the live list itself, then onDismissRequest
    // runs after the caller has seen the entries.
    haptic.performHapticFeedback(HapticFeedbackType.Confirm)
    onConfirm(todoList)
    onDismiss()
}

private fun addTaskItem(todoList: SnapshotStateList<TaskItem>) {
    todoList.add(TaskItem("", false))
}

private fun setTaskChecked(
    todoList: SnapshotStateList<TaskItem>,
    index: Int,
    isChecked: Boolean
) {
    // TaskItem is immutable, so the entry is replaced with a copy, and that assignment into the
    // snapshot list triggers recomposition. For example, checking index 1 of [("a", false), ("b",
    // false)] stores ("b", true) and leaves index 0 alone.
    todoList[index] = todoList[index].copy(checked = isChecked)
}

private fun setTaskText(
    todoList: SnapshotStateList<TaskItem>,
    index: Int,
    text: String
) {
    // This uses the same replacement as setTaskChecked and runs on every keystroke, so the field's
    // shown value always comes back from the list.
    todoList[index] = todoList[index].copy(task = text)
}

private fun removeTaskItem(todoList: SnapshotStateList<TaskItem>, index: Int) {
    // Later entries shift down by one index. Removing the only row leaves an empty dialog body
    // until add is pressed.
    todoList.removeAt(index)
}
