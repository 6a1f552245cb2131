/*
 * Routes for each navigation destination; Note's route takes the note id as {id}.
 */
package com.jalvifen.notesbooks.presentation.navigation

sealed class Screen(val route: String) {
    data object Main : Screen("main")
    data object Note : Screen("note/{id}")
    data object Settings : Screen("settings")
    data object Folders : Screen("folders")
}
