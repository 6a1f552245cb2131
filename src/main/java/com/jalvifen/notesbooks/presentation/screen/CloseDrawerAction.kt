/*
 * Suspends until the given Compose drawer state finishes closing.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.material3.DrawerState

class CloseDrawerAction(private val drawerState: DrawerState) {

    suspend fun invoke() {
        drawerState.close()
    }
}
