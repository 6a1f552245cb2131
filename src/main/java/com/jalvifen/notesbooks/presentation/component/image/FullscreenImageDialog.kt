package com.jalvifen.notesbooks.presentation.component.image

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.jalvifen.notesbooks.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.FullscreenImageDialogAction
import ui.ImageDialogLambdas
import util.displayName

/** The picture at [uri], loaded off the main thread; null while loading or when it can't be read. */
@Composable
fun rememberImage(uri: Uri): State<ImageBitmap?> {
    val context = LocalContext.current
    return produceState<ImageBitmap?>(null, uri) {
        value = withContext(Dispatchers.IO) {
            runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
                ?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }?.asImageBitmap()
        }
    }
}

/**
 * The picture at [uri] over the whole screen. Pinch zooms (down to half size, which fades the
 * backdrop), two fingers turn it and, once zoomed in, drag it. The download and close buttons show
 * while the picture is not zoomed in.
 */
@Composable
fun FullscreenImageDialog(uri: Uri, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val image = rememberImage(uri).value
    val zoom = remember { mutableFloatStateOf(1f) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    val rotation = remember { mutableStateOf(0f) }
    val controls = remember { mutableStateOf(true) }
    val backdrop = remember { mutableFloatStateOf(1f) }
    @Suppress("UNCHECKED_CAST")
    val gestures = rememberTransformableState(
        FullscreenImageDialogAction(zoom, offset, rotation, controls, backdrop) as (Float, Offset, Float) -> Unit
    )
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = backdrop.floatValue))) {
            if (image != null) {
                Image(
                    bitmap = image,
                    contentDescription = "Fullscreen image",
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer {
                            scaleX = zoom.floatValue
                            scaleY = zoom.floatValue
                            rotationZ = rotation.value
                            translationX = offset.value.x
                            translationY = offset.value.y
                        }
                        .transformable(gestures)
                )
            }
            if (controls.value) {
                Row(Modifier.align(Alignment.TopEnd)) {
                    IconButton(onClick = { downloadImage(context, uri) }, content = ImageDialogLambdas.downloadIcon())
                    IconButton(onClick = onDismiss, content = ImageDialogLambdas.closeIcon())
                }
            }
        }
    }
}

/**
 * One step of a pinch, turn or drag: [zoom] times the scale (kept in 0.5..5), [rotation] degrees
 * more, and [pan] moves the picture while it is zoomed in (back to centre at full size or less).
 * [controlsState] tells whether the buttons show (not while zoomed in); [backdropState] is the
 * backdrop's opacity, lower as the picture is pinched below its size. [pan] comes boxed, as the
 * gesture callback hands it on.
 */
@JvmName("onGesture")
fun onGesture(
    zoomState: MutableFloatState,
    offsetState: MutableState<Offset>,
    rotationState: MutableState<Float>,
    controlsState: MutableState<Boolean>,
    backdropState: MutableFloatState,
    zoom: Float,
    pan: Offset?,
    rotation: Float
): Any {
    val scale = (zoomState.floatValue * zoom).coerceIn(0.5f, 5f)
    zoomState.floatValue = scale
    rotationState.value += rotation
    offsetState.value = if (scale <= 1f) Offset.Zero else offsetState.value + (pan ?: Offset.Zero)
    controlsState.value = scale <= 1f
    backdropState.floatValue = scale.coerceAtMost(1f)
    return Unit
}

/** Saves a copy of the picture among the app's downloads and says where. */
private fun downloadImage(context: Context, uri: Uri) {
    val name = displayName(context, uri) ?: uri.lastPathSegment ?: "image"
    val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name.substringAfterLast('/'))
    val saved = runCatching {
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    }.isSuccess
    val message = if (saved) context.getString(R.string.image_saved, file.path) else context.getString(R.string.image_not_saved)
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
