/*
 * An import request carrying a Context and the picked Uris.
 */
package events

import android.content.Context
import android.net.Uri

sealed class MediaAction {
    data class Import(val context: Context, val uris: List<Uri>) : MediaAction()
}
