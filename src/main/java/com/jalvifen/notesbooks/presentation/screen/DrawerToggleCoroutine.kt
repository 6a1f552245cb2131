/*
 * Returns a suspend lambda that opens the drawer if it is closed and closes it otherwise, so it
 * must be launched in a coroutine.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

@Suppress("FunctionName")
fun DrawerToggleCoroutine(drawerState: DrawerState): suspend CoroutineScope.() -> Unit {
    return {
        if (drawerState.isClosed) drawerState.open() else drawerState.close()
    }
}
