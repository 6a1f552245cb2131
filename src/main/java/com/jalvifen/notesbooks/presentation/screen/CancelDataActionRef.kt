/*
 * Wraps the view model's cancelDataAction call in a no-argument callback.
 */
package com.jalvifen.notesbooks.presentation.screen

import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel

@Suppress("FunctionName")
fun CancelDataActionRef(receiver: SharedViewModel): () -> Unit {
    return { receiver.cancelDataAction() }
}
