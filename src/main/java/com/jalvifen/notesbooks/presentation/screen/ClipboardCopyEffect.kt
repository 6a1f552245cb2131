/*
 * Suspending helper that puts the given clip entry on the Compose clipboard, so it must be called
 * from a coroutine.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard

suspend fun ClipboardCopyEffect(clipboard: Clipboard, clipEntry: ClipEntry) {
    clipboard.setClipEntry(clipEntry)
}
