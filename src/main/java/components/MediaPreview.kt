/*
 * A read-only column that scrolls with the given ScrollState: an optional media header, then the
 * note text styled through LiteTextVisualTransformation. A video gets only an icon and its path. A
 * picture is loaded from uri and can be tapped, which sets previewState. That flag drives a
 * FullscreenImageDialog drawn outside the column, and dismissing the dialog clears the flag again.
 */
package components

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.dp
import com.jalvifen.notesbooks.presentation.component.image.FullscreenImageDialog
import com.jalvifen.notesbooks.presentation.component.image.rememberImage
import com.jalvifen.notesbooks.presentation.component.note.LiteTextVisualTransformation
import media.MediaItem

/**
 * Page 1 of the note screen, the read mode: the note's first picture or video ([currentMedia] at
 * [uri], when [isPreviewVisible]) and the note's text [noteText] as Markdown reads, with [searchWord]
 * (the home screen's search word) marked. Tapping the picture opens it full screen ([previewState]).
 */
@Composable
fun MediaPreview(
    modifier: Modifier,
    noteText: String,
    searchWord: String,
    uri: Uri,
    previewState: MutableState<Boolean>,
    isPreviewVisible: Boolean,
    scrollState: ScrollState,
    currentMedia: MediaItem
) {
    Column(modifier.verticalScroll(scrollState).padding(16.dp)) {
        // The header appears only when the caller allows it and the item has content; otherwise
        // the text starts at the top.
        if (isPreviewVisible && currentMedia.hasContent()) {
            if (currentMedia.isVideo) {
                Row(Modifier.padding(bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Outlined.Videocam, contentDescription = "Video")
                    Text(currentMedia.path(), Modifier.padding(start = 8.dp), style = MaterialTheme.typography.labelMedium)
                }
            } else {
                // While rememberImage yields null, an image icon stands in. It still opens the
                // full-screen dialog when tapped.
                val image = rememberImage(uri).value
                val open = Modifier.clickable { previewState.value = true }
                if (image != null) {
                    Image(image, "Media preview", open.fillMaxWidth().heightIn(max = 240.dp).padding(bottom = 8.dp))
                } else {
                    Icon(Icons.Outlined.Image, "Media preview", open.padding(bottom = 8.dp))
                }
            }
        }
        // The transformation is applied by hand because this is a plain Text, not a text field.
        // Its filter output's text is what gets shown, and TextRange.Zero is passed as the range.
        Text(
            LiteTextVisualTransformation(true, searchWord, TextRange.Zero).filter(AnnotatedString(noteText)).text,
            style = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface)
        )
    }
    // The dialog sits outside the scrolled Column and depends only on previewState. So it shows
    // whenever the flag is true, even if the header is hidden.
    if (previewState.value) FullscreenImageDialog(uri) { previewState.value = false }
}
