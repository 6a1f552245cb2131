/*
 * A dialog that collects a new folder name and passes it, trimmed, to the caller's confirm
 * callback.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/** Asks for a folder name; Add (enabled once the name is not blank) hands it to onConfirm. */
@Composable
fun AddFolderDialog(onConfirm: (String) -> Unit, onDismiss: () -> Unit) {
    // Starts empty, so Add is disabled until a non-blank character is typed; the text is forgotten
    // once the dialog leaves composition.
    var name by remember { mutableStateOf("") }
    // Add does not close the dialog itself: it only calls onConfirm, so the caller must stop
    // showing it.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("New folder") },
        text = { OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("Name") }, singleLine = true) },
        confirmButton = { TextButton(onClick = { onConfirm(name.trim()) }, enabled = name.isNotBlank()) { Text("Add") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}
