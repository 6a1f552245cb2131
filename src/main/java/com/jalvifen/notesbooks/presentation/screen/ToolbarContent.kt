/*
 * Builds the editor toolbar shown inside an AnimatedVisibility. Each toolbar callback is wired to
 * one action: sending text changes to the model, raising one of several caller-owned visibility
 * flags for pickers and option sheets, or launching the system photo picker for images or videos.
 * Undo and redo availability are read again from the model's UI state on each composition.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import android.net.Uri
import components.EditorToolbar
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import action.ViewAction

class ToolbarContent(
    private val model: SharedViewModel,
    private val colorPickerState: MutableState<Boolean>,
    private val sizePickerState: MutableState<Boolean>,
    private val fontPickerState: MutableState<Boolean>,
    private val penPickerState: MutableState<Boolean>,
    private val imagePicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val imageOptionsState: MutableState<Boolean>,
    private val videoPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val videoOptionsState: MutableState<Boolean>
) {
    // Content passed to the toolbar's AnimatedVisibility
    val content: @Composable AnimatedVisibilityScope.() -> Unit = { renderToolbar(this) }

    @Composable
    fun renderToolbar(scope: AnimatedVisibilityScope) {
        // The arguments are positional, so their order must match EditorToolbar's parameters.
        // Swapping two lambdas of the same type still compiles but wires the wrong button.
        EditorToolbar(
            model.uiState().undoState.canUndo,
            model.uiState().undoState.canRedo,
            { dispatchTextChange(model, it) },
            { showColorPicker(colorPickerState) },
            { showSizePicker(sizePickerState) },
            { showFontPicker(fontPickerState) },
            { showPenPicker(penPickerState) },
            { launchImagePicker(imagePicker) },
            { showImageOptions(imageOptionsState) },
            { launchVideoPicker(videoPicker) },
            { showVideoOptions(videoOptionsState) }
        )
    }

    companion object {
        /**
         * Each show helper only sets its flag to true; none of them clears it.
         */
        private fun showColorPicker(state: MutableState<Boolean>) {
            setColorPickerVisible(state, true)
        }

        fun showSizePicker(state: MutableState<Boolean>) {
            setSizePickerVisible(state, true)
        }

        private fun showFontPicker(state: MutableState<Boolean>) {
            setFontPickerVisible(state, true)
        }

        fun showPenPicker(state: MutableState<Boolean>) {
            setPenPickerVisible(state, true)
        }

        /**
         * Limits the photo picker to images. The chosen Uri, or null if the user cancels, goes to
         * the result callback the caller registered with this launcher.
         */
        fun launchImagePicker(launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>) {
            launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }

        fun showImageOptions(state: MutableState<Boolean>) {
            setImageOptionsVisible(state, true)
        }

        /**
         * Works like launchImagePicker but uses VideoOnly, so only videos can be picked.
         */
        fun launchVideoPicker(launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>) {
            launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
        }

        fun showVideoOptions(state: MutableState<Boolean>) {
            setVideoOptionsVisible(state, true)
        }

        /**
         * Wraps each edited string in ViewAction.TextChanged and hands it to the model.
         */
        private fun dispatchTextChange(model: SharedViewModel, text: String) {
            model.dispatch(ViewAction.TextChanged(text))
        }
    }
}
