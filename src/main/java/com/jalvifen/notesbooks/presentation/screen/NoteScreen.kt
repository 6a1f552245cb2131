package com.jalvifen.notesbooks.presentation.screen

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalvifen.notesbooks.MainActivity
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel

@Composable
fun NoteScreen(
    noteId: Long,
    viewModel: SharedViewModel = hiltViewModel(LocalActivity.current as MainActivity),
    navigateUp: () -> Unit
) {
    LaunchedEffect(noteId) { viewModel.openNote(noteId) }
    DisposableEffect(viewModel) { onDispose { NoteScreenDisposeEffect(viewModel).dispose() } }
    Column {
        BasicTextField(viewModel.textFieldState)
        BasicTextField(viewModel.contentFieldState())
    }
}
