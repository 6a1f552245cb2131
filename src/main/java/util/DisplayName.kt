package util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

/** The file name the content provider gives for [uri], or null when it gives none. */
fun displayName(context: Context, uri: Uri): String? =
    context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    }
