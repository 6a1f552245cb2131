/*
 * Lays out a navigation drawer beside the screen content, choosing between a drawer that stays on
 * screen and one that slides over the content. AdaptiveNavigationScreen routes to one of two
 * wrappers, and both wrap the same drawerContent in a matching Material 3 sheet.
 */
package app.ui.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.PermanentDrawerSheet
import androidx.compose.material3.PermanentNavigationDrawer
import androidx.compose.runtime.Composable

@Composable
fun AdaptiveNavigationScreen(
    isPermanent: Boolean,
    drawerState: DrawerState,
    gesturesEnabled: Boolean,
    drawerContent: @Composable ColumnScope.() -> Unit,
    content: @Composable () -> Unit
) {
    when (isPermanent) {
        true -> PermanentNavigationScreen(drawerContent, content)
        // When isPermanent is true, drawerState and gesturesEnabled are dropped, so opening or
        // swiping has no effect on that layout.
        false -> ModalNavigationScreen(drawerContent, drawerState, gesturesEnabled, content)
    }
}

@Composable
fun ModalNavigationScreen(
    drawerContent: @Composable ColumnScope.() -> Unit,
    drawerState: DrawerState,
    gesturesEnabled: Boolean,
    content: @Composable () -> Unit
) {
    ModalNavigationDrawer(
        drawerContent = { ModalDrawerSheet(drawerState, content = drawerContent) },
        drawerState = drawerState,
        gesturesEnabled = gesturesEnabled,
        content = content
    )
}

@Composable
fun PermanentNavigationScreen(
    drawerContent: @Composable ColumnScope.() -> Unit,
    content: @Composable () -> Unit
) {
    PermanentNavigationDrawer(
        drawerContent = { PermanentDrawerSheet(content = drawerContent) },
        content = content
    )
}
