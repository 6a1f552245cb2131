/*
 * Builds the two pages of the note screen's pager: page 0 is the editable note content and page 1
 * is the media preview. The constructor receives the view model, the shared Compose states and the
 * activity result launchers. Each editor action is created once as a lambda field. That lambda
 * sets one dialog or sheet flag, launches a picker or sends an import action to the view model.
 * renderPage chooses a page by index and passes these lambdas and the current state values to it.
 */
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

class NoteScreenPagerContent(
    private val model: SharedViewModel,
    private val scrollState: ScrollState,
    private val listDialogState: MutableState<Boolean>,
    private val tableDialogState: MutableState<Boolean>,
    private val taskDialogState: MutableState<Boolean>,
    private val templateDialogState: MutableState<Boolean>,
    private val imageLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val sheetState: MutableState<Boolean>,
    private val videoLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val sidePanelState: MutableState<Boolean>,
    private val context: Context,

    private val previewState: MutableState<Boolean>,
    private val readModeState: MutableState<Boolean>,
    private val mediaState: State<MediaItem>,
    private val editorState: MutableState<EditorState>,
    private val findState: MutableState<FindAndReplaceState>,
    private val noteTextState: State<String>,
    private val previewVisibleState: MutableState<Boolean>
    ) {
    /**
     * Writes each find-and-replace state that the editor reports back into findState.
     */
    private val applyInput = { state: FindAndReplaceState ->
        setFindAndReplaceState(findState, state)
    }

    /**
     * This lambda and the next three only set their dialog flag to true, and none of them sets it
     * back to false.
     */
    private val openListDialog = {
        setListDialogShown(listDialogState, true)
    }

    private val openTableDialog = {
        setTableDialogShown(tableDialogState, true)
    }

    private val openTaskDialog = {
        setTaskDialogShown(taskDialogState, true)
    }

    private val openTemplateDialog = {
        setTemplateDialogShown(templateDialogState, true)
    }

    /**
     * Opens the system media picker for images only. The chosen Uri, or null on cancel, goes to
     * the launcher's own result callback and not to this class.
     */
    private val launchImagePicker = {
        imageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    /**
     * Works like the image picker but offers only videos.
     */
    private val launchVideoPicker = {
        videoLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
    }

    /**
     * Sends one import action with the application context, not the screen's context, and the
     * whole list of URIs.
     */
    private val importUris: (List<Uri>) -> Unit = { uris ->
        model.dispatch(MediaAction.Import(context.applicationContext, uris))
    }

    /**
     * Used as onAttachFolder: the folder is picked in the attach sheet.
     */
    private val showSheet = {
        setSheetVisible(sheetState, true)
    }

    /**
     * Passes on the requested visibility, so the editor can both open and close the side panel.
     */
    private val showPanel = { state: Boolean ->
        setSidePanelShown(sidePanelState, state)

    }



    @Composable
    fun renderPage(pagerScope: PagerScope, page: Int) {
        // Any page index other than 0 or 1 draws nothing.
        when (page) {
            // The editor page gets the view model's content field state, the read-only flag from
            // read mode and one prebuilt lambda for each toolbar action.
            0 -> NoteContentPage(
                modifier = Modifier.fillMaxSize(),
                textFieldState = model.contentFieldState(),
                scrollState = scrollState,
                readOnly = isReadOnly(readModeState),
                hasContent = currentMedia(mediaState).hasContent(),
                editorState = currentEditorState(editorState),
                findAndReplaceState = findAndReplaceState(findState),
                onInput = applyInput,
                onInsertList = openListDialog,
                onInsertTable = openTableDialog,
                onInsertTaskList = openTaskDialog,
                onOpenTemplates = openTemplateDialog,
                onPickImage = launchImagePicker,
                onAttachFolder = showSheet,
                onPickVideo = launchVideoPicker,
                onShowPanel = showPanel,
                onImportUris = { importUris(it) }
            )

            // Parses the current media's path into a Uri on every call and passes the search
            // field's text as a plain string. It uses the same scrollState as page 0, so the two
            // pages share one scroll position.
            1 -> MediaPreview(
                modifier = Modifier.fillMaxSize(),
                noteText = noteText(noteTextState),
                searchWord = model.searchFieldState().text.toString(),
                uri = Uri.parse(currentMedia(mediaState).path()),
                previewState = previewState,
                isPreviewVisible = isPreviewVisible(previewVisibleState),
                scrollState = scrollState,
                currentMedia = currentMedia(mediaState)
            )
        }
    }
}
