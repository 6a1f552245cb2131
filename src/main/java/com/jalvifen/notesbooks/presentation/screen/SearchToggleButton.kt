/*
 * Draws an icon button that inverts searchState on each click, reading isSearchVisible and writing
 * the negation through setSearchVisible. Its SearchIconContent shares that state, so the icon
 * follows.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class SearchToggleButton(private val searchState: MutableState<Boolean>) {

    @Composable
    fun drawToggle() {
        IconButton(
            onClick = { toggleSearch(searchState) },
        ) {
            SearchIconContent(searchState).drawIcon()
        }
    }

    companion object {
        private fun toggleSearch(state: MutableState<Boolean>) {
            setSearchVisible(state, !isSearchVisible(state))
        }
    }
}
