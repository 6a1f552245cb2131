package component

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalvifen.notesbooks.MainActivity
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel

/**
 * The home screen's search field over the view model's search query; typing lists the matching notes.
 * isActive: a search is under way (the back arrow ends it through onActiveChange(false)), otherwise the
 * menu button opens the drawer. enabled: the field takes input (off during selection).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    isActive: Boolean,
    enabled: Boolean,
    onActiveChange: (Boolean) -> Unit,
    onOpenDrawer: () -> Unit
) {
    val viewModel: SharedViewModel = hiltViewModel(LocalActivity.current as MainActivity)
    val focusManager = LocalFocusManager.current
    // A search can also end elsewhere (the drawer's lock button): the field then gives up the focus.
    LaunchedEffect(isActive) { if (!isActive) focusManager.clearFocus() }
    Surface(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp).fillMaxWidth(),
        shape = SearchBarDefaults.inputFieldShape,
        color = MaterialTheme.colorScheme.surfaceContainerHigh
    ) {
        SearchBarDefaults.InputField(
            state = viewModel.searchFieldState(),
            onSearch = { focusManager.clearFocus() },
            expanded = isActive,
            onExpandedChange = onActiveChange,
            enabled = enabled,
            placeholder = { Text("Search notes") },
            leadingIcon = {
                if (isActive) IconButton(onClick = { onActiveChange(false) }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, "End search")
                } else IconButton(onClick = onOpenDrawer) {
                    Icon(Icons.Default.Menu, "Open drawer")
                }
            }
        )
    }
}
