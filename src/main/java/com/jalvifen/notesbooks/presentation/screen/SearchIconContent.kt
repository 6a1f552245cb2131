/*
 * Picks the search toggle's icon from searchState: SearchOff while isSearchVisible reports true,
 * Search otherwise. The content description is "Search" in both cases, and SearchToggleButton
 * supplies the same state it flips.
 */
package com.jalvifen.notesbooks.presentation.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.SearchOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class SearchIconContent(private val searchState: MutableState<Boolean>) {

    @Composable
    fun drawIcon() {
        Icon(
            imageVector = if (isSearchVisible(searchState)) {
                Icons.Outlined.SearchOff
            } else {
                Icons.Outlined.Search
            },
            contentDescription = "Search",
        )
    }
}
