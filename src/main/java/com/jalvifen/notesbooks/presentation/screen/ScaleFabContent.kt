package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.animateFloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import com.jalvifen.notesbooks.data.local.entity.FolderEntity

import labels.ButtonLabels
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import action.ViewModelActions

/**
 * Builds the floating add-note button.
 *
 * @param viewModel View model receiving actions.
 * @param folderEntity Current folder entity.
 * @param onOpenNote Opens the note editor for a note id (-1L for a new note).
 * @param searchingState Tracks whether search state is active.
 */
class ScaleFabContent(
    private val viewModel: SharedViewModel,
    private val folderEntity: MutableState<FolderEntity>,
    private val onOpenNote: (Long) -> Unit,
    private val searchingState: State<Boolean>
) {

    /**
     * The button shrinks while pressed and is shown only while searchingState is true.
     */
    @Composable
    fun buildFloatingButton() {
        val hapticFeedback = LocalHapticFeedback.current
        // The source is remembered so press state survives recomposition. A new source on each
        // pass would reset isPressed.
        val interactionSource = remember { MutableInteractionSource() }
        val isPressed by interactionSource.collectIsPressedAsState()

        // 按下时变小，松开时弹回的动态缩放动画
        val scale by animateFloatAsState(if (isPressed) 0.9f else 1.0f, label = "scale")

        // searchingState is read during composition, so a change recomposes and animates the
        // button's visibility.
        val isSearching = searchingState.value

        FloatingActionButton(
            onClick = { onFabClick(hapticFeedback, viewModel, onOpenNote, folderEntity) },
            modifier = Modifier
                .scale(scale) // 应用缩放动画
                .animateFloatingActionButton(
                    // 当 isSearching 为 false 时（搜索结束），按钮会变成缩小消失的动画
                    visible = isSearching,
                    alignment = Alignment.BottomEnd
                ),
            interactionSource = interactionSource,
            content = ButtonLabels.add()
        )
    }

    companion object {

        /**
         * Trigger haptic feedback and emit a new note selection.
         *
         * @param hapticFeedback Shared haptic feedback instance.
         * @param viewModel View model receiving note actions.
         * @param onOpenNote Opens the note editor for a note id (-1L for a new note).
         * @param folderEntity Current folder entity.
         */
        private fun onFabClick(
            hapticFeedback: HapticFeedback,
            viewModel: SharedViewModel,
            onOpenNote: (Long) -> Unit,
            folderEntity: MutableState<FolderEntity>
        ) {
            // Feedback fires on every click, before the action is dispatched.
            hapticFeedback.performHapticFeedback(HapticFeedbackType.ContextClick)
            // No note is passed, only the id of the current folder.
            viewModel.dispatch(ViewModelActions.NoteSelectedAction(null, getFolderEntity(folderEntity).id))
            // This runs after the dispatch and always reports the same handle, -1L.
            onOpenNote(-1L)
        }
    }
}
