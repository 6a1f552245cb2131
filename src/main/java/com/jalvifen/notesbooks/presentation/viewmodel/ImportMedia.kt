package com.jalvifen.notesbooks.presentation.viewmodel

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.flow.update
import util.displayName

/** Puts each picked file into the open note: images shown inline, videos as a player, others as a link. */
internal fun SharedViewModel.importMedia(context: Context, uris: List<Uri>) {
    uris.forEachIndexed { index, uri ->
        val type = context.contentResolver.getType(uri) ?: ""
        val name = displayName(context, uri) ?: uri.lastPathSegment ?: ""
        when {
            type.startsWith("video/") -> InsertVideoTagLambda(this, uri.toString())()
            else -> insertLink(if (type.startsWith("image/")) "!" else "", name, uri)
        }
        importUiState.update { it.copy(progress = (index + 1f) / uris.size) }
    }
}
