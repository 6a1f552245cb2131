/*
 * Shows settings as an adaptive list/detail layout, with one navigator recording which PaneKey the
 * detail pane displays. The list pane, the detail pane and the system back press all act on that
 * same navigator. Picking a list entry moves to the detail role with that key, and back steps pop
 * it again. The navigator's calls are suspend functions, so each one is launched in the screen's
 * coroutine scope.
 */
package app.settings

import account.SettingsListPane
import account.SettingsDetailPane
import androidx.activity.compose.BackHandler
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.layout.AnimatedPane
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffold
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldRole
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.material3.adaptive.navigation.rememberListDetailPaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3AdaptiveApi::class)
@Composable
fun SettingsScreen(
    navigateUp: () -> Unit,
) {
    val navigator = rememberListDetailPaneScaffoldNavigator<PaneKey>()
    // This scope is tied to the composition, so any pending navigation is cancelled if
    // SettingsScreen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The handler is enabled only while the navigator has history; otherwise the back press falls
    // through to the next handler, such as the activity.
    BackHandler(enabled = navigator.canNavigateBack()) {
        navigator.launchNavigateBack(coroutineScope)
    }
    ListDetailPaneScaffold(
        directive = navigator.scaffoldDirective,
        value = navigator.scaffoldValue,
        listPane = { 
            AnimatedPane(enterTransition = slideInHorizontally(initialOffsetX = {-(it * 0.1f).toInt()}), exitTransition = slideOutHorizontally(targetOffsetX = {-(it * 0.1f).toInt()})) {
                // navigateUp leaves the whole screen, while the trailing lambda opens the chosen
                // PaneKey in the detail pane.
                SettingsListPane (navigateUp) { paneKey ->
                    navigateToDetail(coroutineScope, navigator, paneKey)
                }
            }
        },
        detailPane = {
            AnimatedPane(enterTransition = slideInHorizontally(initialOffsetX = {(it * 0.1f).toInt()}), exitTransition = slideOutHorizontally(targetOffsetX = {-(it * 0.1f).toInt()})) {
                // Only shown once an entry of the list has been selected
                val screen = navigator.currentDestination?.contentKey
                // contentKey stays null until navigateTo has set a destination with a key, so
                // nothing is drawn here before a selection.
                if (screen != null) {
                    SettingsDetailPane(
                        selectedSettingsItem = screen, navigateBackToList = {
                            navigateBackIfAllowed(navigator, coroutineScope)
                        }
                    )
                }
            } 
        },
    )
}

@OptIn(ExperimentalMaterial3AdaptiveApi::class)
private fun ThreePaneScaffoldNavigator<PaneKey>.launchNavigateBack(scope: CoroutineScope) {
    scope.launch { navigateBack() }
}

@OptIn(ExperimentalMaterial3AdaptiveApi::class)
private fun navigateToDetail(scope: CoroutineScope, navigator: ThreePaneScaffoldNavigator<PaneKey>, paneKey: PaneKey) {
    scope.launch { navigator.navigateTo(ListDetailPaneScaffoldRole.Detail, paneKey) }
}

@OptIn(ExperimentalMaterial3AdaptiveApi::class)
private fun navigateBackIfAllowed(navigator: ThreePaneScaffoldNavigator<PaneKey>, scope: CoroutineScope) {
    // Checking first means no back navigation is launched when there is no earlier destination to
    // return to.
    if (navigator.canNavigateBack()) {
        scope.launch { navigator.navigateBack() }
    }
}
