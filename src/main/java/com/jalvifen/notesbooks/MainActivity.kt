/*
 * Runs the app's single activity. It supplies its own view-model factory, reads the shared view
 * model's settings for the theme, and builds the navigation graph for the main, note, settings and
 * folder screens. Navigation is driven from three places: screen callbacks, the view model's
 * navigation flow collected in an effect, and note deep links. The note route carries a Long id
 * that a deep link can fill.
 */
package com.jalvifen.notesbooks

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import androidx.window.core.layout.WindowWidthSizeClass
import app.settings.FolderScreen
import app.settings.SettingsScreen
import app.ui.theme.AppTheme
import com.jalvifen.notesbooks.presentation.navigation.Screen
import com.jalvifen.notesbooks.presentation.screen.MainScreen
import com.jalvifen.notesbooks.presentation.screen.NoteScreen
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.internal.GeneratedComponent
import di.AppContainer

/**
 * Hosts every screen. No Hilt code is generated in this app, so the activity stands as its own
 * Hilt component with no Hilt view models: each hiltViewModel(activity) call falls through to
 * defaultViewModelProviderFactory, which builds the one SharedViewModel over AppContainer.
 */
class MainActivity : ComponentActivity(), GeneratedComponent, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {

    /**
     * Created with the activity. ViewModelProvider(this) below goes through this factory, so
     * SharedViewModel receives the use cases, the note DAO and the application from AppContainer.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory = viewModelFactory {
        initializer {
            val db = AppContainer.provideDatabase(application)
            SharedViewModel(AppContainer.provideUseCases(application), db.noteDao(), application)
        }
    }

    /**
     * Empty, so no view model is looked up by key through this path.
     */
    override fun getViewModelKeys(): Set<String> = emptySet()

    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The ViewModelStore keeps one instance, so recompositions and configuration changes
            // get the same view model.
            val viewModel = ViewModelProvider(this)[SharedViewModel::class.java]
            val settings = viewModel.settings
            // A null darkTheme setting follows the system's dark mode.
            AppTheme(settings.darkTheme ?: isSystemInDarkTheme(), settings.dimmed, settings.accent, settings.textScale) {
                val navController = rememberNavController()
                // Keyed on the view model, so the collector keeps running for as long as that
                // instance stays the same. Each emitted screen is navigated to by its route.
                LaunchedEffect(viewModel) { viewModel.navigation.collect { navController.navigate(it.route) } }
                NavHost(navController, startDestination = Screen.Main.route) {
                    composable(Screen.Main.route) {
                        // Only EXPANDED width counts as wide, so compact and medium widths both
                        // get the narrow layout.
                        val wide = currentWindowAdaptiveInfo().windowSizeClass.windowWidthSizeClass == WindowWidthSizeClass.EXPANDED
                        MainScreen(
                            isWideScreen = wide,
                            navigateToNote = { navController.navigate("note/$it") },
                            navigateToScreen = { navController.navigate(it.route) }
                        )
                    }
                    // The deep link matches only ACTION_EDIT intents whose URI ends in an id, and
                    // that id is parsed as a Long. When no id is present, the screen receives -1.
                    composable(
                        Screen.Note.route,
                        arguments = listOf(navArgument("id") { type = NavType.LongType }),
                        deepLinks = listOf(navDeepLink { uriPattern = "$NOTE_URI/{id}"; action = Intent.ACTION_EDIT })
                    ) { entry ->
                        NoteScreen(entry.arguments?.getLong("id") ?: -1L) { navController.navigateUp() }
                    }
                    composable(Screen.Settings.route) { SettingsScreen { navController.navigateUp() } }
                    composable(Screen.Folders.route) { FolderScreen(navigateUp = { navController.navigateUp() }) }
                }
                // A shortcut or widget tap while the app runs opens its note too.
                LaunchedEffect(navController) {
                    // Registered once per controller, since the effect key stays the same across
                    // recompositions. Each new intent is tried as a deep link against the graph
                    // above.
                    addOnNewIntentListener { navController.handleDeepLink(it) }
                }
            }
        }
    }

    companion object {
        /** Notes opened from outside (launcher shortcut, widget) come as ACTION_EDIT on NOTE_URI/{id}. */
        const val NOTE_URI = "app://open.notes-app.example/note"
    }
}
