package com.jalvifen.notesbooks.presentation.screen

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import app.ui.findreplace.FindAndReplaceState
import components.MediaPreview
import components.NoteContentPage
import editor.EditorState
import events.MediaAction
import media.MediaItem

/**
 * Holds the callbacks for the two pager pages. Each lambda is created once per instance, so page 0
 * gets the same references on every recomposition.
 */
class NoteScreenPagerContent(
    private val model: SharedViewModel,
    private val scrollState: ScrollState,
    private val showFirstState: MutableState<Boolean>,
    private val showSecondState: MutableState<Boolean>,
    private val showThirdState: MutableState<Boolean>,
    private val showFourthState: MutableState<Boolean>,
    private val imageLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val sheetState: MutableState<Boolean>,
    private val videoLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val toggleState: MutableState<Boolean>,
    private val context: Context,

    private val previewState: MutableState<Boolean>,
    private val editingState: MutableState<Boolean>,
    private val mediaState: State<MediaItem>,
    private val editorState: MutableState<EditorState>,
    private val findState: MutableState<FindAndReplaceState>,
    private val titleState: State<String>,
    private val previewVisibleState: MutableState<Boolean>
    ) {
    private val applyInput = { state: FindAndReplaceState ->
        setFindAndReplaceState(findState, state)
    }

    private val openSymbols = {
        setFirstPanelVisible(showFirstState, true)
    }

    private val openCommands = {
        setSecondPanelVisible(showSecondState, true)
    }

    private val openEdit = {
        setThirdPanelVisible(showThirdState, true)
    }

    private val openInsert = {
        setFourthPanelVisible(showFourthState, true)
    }

    private val launchImagePicker = {
        imageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    private val launchVideoPicker = {
        videoLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
    }

    /**
     * The application context is passed instead of the given context, so the dispatched action
     * holds no reference to a possibly short-lived Activity.
     */
    private val importUris: (List<Uri>) -> Unit = { uris ->
        model.dispatch(MediaAction.Import(context.applicationContext, uris))
    }

    /**
     * Used as onPickAudio: audio is chosen through a sheet rather than a visual media picker.
     */
    private val showSheet = {
        setSheetVisible(sheetState, true)
    }

    /**
     * Passes the requested visibility through unchanged, unlike the open lambdas, which only ever
     * set true.
     */
    private val showPanel = { state: Boolean ->
        setToggleState(toggleState, state)

    }



    /**
     * Page 0 is the editor and page 1 is the media preview. Any other index renders nothing.
     */
    @Composable
    fun renderPage(pagerScope: PagerScope, page: Int) {
        when (page) {
            0 -> NoteContentPage(
                modifier = Modifier.fillMaxSize(),
                textFieldState = model.contentFieldState(),
                scrollState = scrollState,
                isEditing = isEditing(editingState),
                hasContent = currentMedia(mediaState).hasContent(),
                editorState = currentEditorState(editorState),
                findAndReplaceState = findAndReplaceState(findState),
                onInput = applyInput,
                onOpenSymbols = openSymbols,
                onOpenCommands = openCommands,
                onOpenEdit = openEdit,
                onOpenInsert = openInsert,
                onPickImage = launchImagePicker,
                onPickAudio = showSheet,
                onPickVideo = launchVideoPicker,
                onShowPanel = showPanel,
                onImportUris = { importUris(it) }
            )

            // The text is a String snapshot of the search field, taken when this page composes.
            1 -> MediaPreview(
                modifier = Modifier.fillMaxSize(),
                title = titleText(titleState),
                text = model.searchFieldState().text.toString(),
                uri = Uri.parse(currentMedia(mediaState).path()),
                previewState = previewState,
                isPreviewVisible = isPreviewVisible(previewVisibleState),
                scrollState = scrollState,
                currentMedia = currentMedia(mediaState)
            )
        }
    }
}
