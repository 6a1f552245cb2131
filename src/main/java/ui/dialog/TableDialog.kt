/*
 * Shows a dialog that asks for a table's row and column counts and returns them as integers. Each
 * field keeps at most three characters and marks itself as an error when it holds anything other
 * than digits. The confirm button also flags empty fields and calls back only when neither field
 * has an error. Small private helpers supply the button texts, title and labels as composable slot
 * lambdas.
 */
package ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.jalvifen.notesbooks.R

/**
 * onConfirm receives rows first, then columns, and onDismissRequest is called right after it, so
 * the caller must close the dialog in onDismissRequest.
 */
@Composable
fun TableDialog(
    onDismissRequest: () -> Unit, onConfirm: (Int, Int) -> Unit
) {

    // The texts and error flags are remembered across recompositions, and each error flag drives
    // its field's isError highlight.
    val rowsText = remember { mutableStateOf("") }
    val columnsText: MutableState<String> = remember { mutableStateOf("") }
    val rowsError = remember { mutableStateOf(false) }
    val columnsError = remember { mutableStateOf(false) }

    AlertDialog(

        onDismissRequest = onDismissRequest,

        confirmButton = {

            val hapticFeedback = LocalHapticFeedback.current

            Button(

                onClick = {

                    if (rowsText.value.isBlank()) {

                        // An empty field passes the all-digits check while typing, because all on
                        // an empty string is true, so emptiness is only caught here when the user
                        // confirms.
                        rowsError.value = true

                    }

                    if (columnsText.value.isBlank()) {

                        columnsError.value = true

                    }

                    if (!rowsError.value && !columnsError.value) {

                        // Feedback fires only on a confirm that goes through, not on one refused
                        // by an error.
                        hapticFeedback.performHapticFeedback(HapticFeedbackType.Confirm)

                        rowsText.value = rowsText.value.trim()

                        columnsText.value = columnsText.value.trim()

                        // Both texts are all digits and at most three characters long here, so the
                        // values run from 0 to 999, and "042" gives 42.
                        onConfirm(rowsText.value.toInt(), columnsText.value.toInt())

                        // Closing after the callback keeps the dialog from staying open with the
                        // values already used.
                        onDismissRequest()

                    }

                }, content = confirmText()

            )
        },

        dismissButton = {

            TextButton(

                onClick = onDismissRequest, content = dismissText()

            )

        }, title = title(),

        text = {

            Column(

                verticalArrangement = Arrangement.Top,

                horizontalAlignment = Alignment.Start,

            ) {

                OutlinedTextField(

                    value = rowsText.value, onValueChange = {

                        // Input is limited to three characters and flagged unless all digits
                        rowsText.value = if (it.length > 3) {

                            // Pasting "1234" keeps "123", so text that is too long is cut before
                            // the digit check runs.
                            it.substring(0, 3)

                        } else {

                            it

                        }

                        rowsError.value = !rowsText.value.all { c -> c.isDigit() }

                    }, label = rowsLabel(), isError = rowsError.value,

                    keyboardOptions = KeyboardOptions(

                        keyboardType = KeyboardType.NumberPassword,

                        imeAction = ImeAction.Next

                    ), singleLine = true

                )

                Spacer(modifier = Modifier.height(8.dp))

                // The columns field follows the same rules as the rows field, and as the last
                // field it uses the Done action.
                OutlinedTextField(

                    value = columnsText.value, onValueChange = {

                        columnsText.value = if (it.length > 3) {

                            it.substring(0, 3)

                        } else {

                            it

                        }

                        columnsError.value = !columnsText.value.all { c -> c.isDigit() }

                    }, label = columnsLabel(), isError = columnsError.value,

                    keyboardOptions = KeyboardOptions(

                        keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done

                    ), singleLine = true

                )

            }

        }

    )

}

/**
 * These helpers return lambdas, so stringResource runs inside composition, and the RowScope
 * receiver matches the button content slot.
 */
private fun confirmText(): @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.ok)) }

private fun dismissText(): @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.cancel)) }

/**
 * Title and field labels come from the app's own string resources, while the buttons use the
 * platform's OK and Cancel strings.
 */
private fun title(): @Composable () -> Unit = { Text(stringResource(R.string.table_dialog_title)) }

private fun rowsLabel(): @Composable () -> Unit = { Text(stringResource(R.string.table_rows)) }

private fun columnsLabel(): @Composable () -> Unit = { Text(stringResource(R.string.table_columns)) }
