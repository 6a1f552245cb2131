package app.util

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimestampFormatter {
    /** A note's time as shown above its card, e.g. "2026-12-17 10:38". */
    fun format(timestamp: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(timestamp))

    /** The file called [name] in the folder tree at [treeUri], or null when there is none. */
    fun findDocumentFile(context: Context, treeUri: Uri, name: String): DocumentFile? =
        DocumentFile.fromTreeUri(context, treeUri)?.findFile(name)
}
