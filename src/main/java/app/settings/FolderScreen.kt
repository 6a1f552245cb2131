/*
 * Shows the user's folders as a grid of cards, each with the folder's name, color and a count, and
 * lets the user create, edit and delete folders. FolderScreen reads a list of folder/count pairs
 * from the SharedViewModel and draws one FolderItem for each pair. Creating and editing both open
 * ModifyFolderDialog and send FolderViewModelEvent.Modify with the dialog's result, while deleting
 * sends FolderViewModelEvent.Delete. Each card keeps its expanded and dialog flags itself, so the
 * view model's list is the only shared state.
 */
package app.settings

import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBackIos
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvifen.notesbooks.MainActivity
import com.jalvifen.notesbooks.R
import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import ui.dialog.DeleteConfirmDialog
import ui.dialog.ModifyFolderDialog
import event.FolderViewModelEvent

/**
 * Top-level folder list screen whose default view model is fetched with the current activity as
 * its owner, so any screen asking the same owner gets the same SharedViewModel instance; the cast
 * requires the screen to be hosted in MainActivity. navigateUp is called from the back arrow.
 */
@Composable
fun FolderScreen(
    viewModel: SharedViewModel = hiltViewModel<SharedViewModel>(LocalActivity.current as MainActivity),
    navigateUp: () -> Unit,
) {
    val folders by viewModel.folders.collectAsStateWithLifecycle()
    // rememberSaveable keeps the create dialog open across configuration changes such as rotation,
    // unlike the plain remember flags inside FolderItem.
    var showCreateDialog by rememberSaveable { mutableStateOf(false) }
    // The large title collapses as the grid scrolls up; the Scaffold's nestedScroll modifier
    // passes the grid's scroll deltas to this behavior, and the bar's scrolled color is set to its
    // normal container color so collapsing does not change its tint.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()

    // The grid keys each card by the folder's id with !!, so every folder in the list must already
    // have a non-null id or composition throws; stable keys are also what let animateItem animate
    // cards when the list changes. Adaptive(360.dp) fits as many columns of at least 360dp as the
    // width allows.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            LargeTopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.Folders),
                        modifier = Modifier.alpha(1f),
                    )
                },
                navigationIcon = {
                    IconButton(onClick = navigateUp) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Default.ArrowBackIos,
                            contentDescription = stringResource(R.string.Back),
                        )
                    }
                },
                actions = {
                    IconButton(onClick = { showCreateDialog = true }) {
                        Icon(
                            Icons.Default.Add,
                            contentDescription = "create folder icon",
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors()
                    .copy(scrolledContainerColor = TopAppBarDefaults.topAppBarColors().containerColor),
                scrollBehavior = scrollBehavior,
            )
        },
    ) { padding ->
        LazyVerticalGrid(
            columns = GridCells.Adaptive(360.dp),
            contentPadding = padding,
        ) {
            // Each entry pairs a folder (first) with the number shown beside its name (second).
            items(
                folders,
                key = { it.first.id!! },
            ) { entry ->
                FolderItem(
                    folder = entry.first,
                    noteCount = entry.second,
                    onModify = { viewModel.onEvent(FolderViewModelEvent.Modify(it)) },
                    onDelete = { viewModel.onEvent(FolderViewModelEvent.Delete(entry.first)) },
                )
            }
        }
        // The create dialog receives a FolderEntity built with its default values and reports back
        // through the same Modify event as editing; dismissing it only clears the flag.
        if (showCreateDialog) {
            ModifyFolderDialog(
                folder = FolderEntity(),
                onDismissRequest = { showCreateDialog = false },
                onModify = { viewModel.onEvent(FolderViewModelEvent.Modify(it)) },
            )
        }
    }
}

/**
 * Declared on LazyGridItemScope so the card can use animateItem, which is only available inside a
 * lazy grid item.
 */
@Composable
fun LazyGridItemScope.FolderItem(
    folder: FolderEntity,
    noteCount: Int,
    onModify: (FolderEntity) -> Unit,
    onDelete: () -> Unit,
) {
    // These flags use plain remember, so they reset whenever the item leaves composition, for
    // example when scrolled far off screen.
    var expanded by remember { mutableStateOf(false) }
    var showEditDialog by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }
    val primaryColor = MaterialTheme.colorScheme.primary
    // Uses the folder's stored color when present and falls back to the theme primary when it is
    // null; keying on folder and primaryColor recomputes it when either changes.
    val color = remember(folder, primaryColor) { mutableStateOf(folder.color?.let { Color(it) } ?: primaryColor) }
    // Keyed on folder so a new folder value from the view model replaces the displayed name.
    val name = remember(folder) { mutableStateOf(folder.name) }
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .animateItem(),
        shape = RoundedCornerShape(16.dp),
        elevation = CardDefaults.cardElevation(4.dp),
    ) {
        // The whole card body is clickable and toggles the action row open and closed.
        Column(
            modifier = Modifier
                .clickable { expanded = !expanded },
        ) {
            // The header tints its background with the folder color at 10% alpha, the icon and
            // title use the same color at full strength.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color.value.copy(alpha = 0.1f))
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons.Default.Folder,
                    contentDescription = "Folder",
                    modifier = Modifier.size(40.dp),
                    tint = color.value,
                )
                Spacer(modifier = Modifier.width(16.dp))
                Column {
                    Text(
                        text = name.value,
                        style = MaterialTheme.typography.titleMedium.copy(
                            color = color.value,
                            fontWeight = FontWeight.Bold,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // Both zero and one take the singular suffix and anything else the plural, so
                    // 0 and 1 give the count followed by item_count_singular while 5 uses
                    // item_count_plural; the number and suffix are joined with no separator, so
                    // any space must come from the string resource.
                    Text(
                        text = "$noteCount" + when (noteCount) {
                            0, 1 -> stringResource(R.string.item_count_singular)
                            else -> stringResource(R.string.item_count_plural)
                        },
                        style = MaterialTheme.typography.bodyMedium.copy(color = Color.Gray),
                    )
                }
            }
            // The divider and the edit and delete buttons appear only while the card is expanded.
            AnimatedVisibility(expanded) {
                HorizontalDivider(
                    thickness = 1.dp,
                    color = Color.LightGray,
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(2.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each button toggles its own flag, and the matching dialog below is shown
                    // while the flag is true.
                    IconButton(onClick = { showEditDialog = !showEditDialog }) {
                        Icon(
                            Icons.Default.Edit,
                            contentDescription = "Edit",
                        )
                    }
                    IconButton(onClick = { showDeleteDialog = !showDeleteDialog }) {
                        Icon(
                            Icons.Default.Delete,
                            contentDescription = "Delete",
                        )
                    }
                }
            }
        }
    }
    // The delete dialog sits outside the Card but belongs to the same item, so it goes away with
    // the item; confirming calls onDelete, which sends the Delete event for this folder.
    if (showDeleteDialog) {
        DeleteConfirmDialog(
            message = stringResource(R.string.delete_folder_message),
            onDismiss = { showDeleteDialog = false },
            onDelete = onDelete,
        )
    }
    // The edit dialog starts from the current folder and passes the dialog's result to onModify,
    // which sends it as a Modify event.
    if (showEditDialog) {
        ModifyFolderDialog(
            folder = folder,
            onDismissRequest = { showEditDialog = false },
            onModify = { onModify(it) },
        )
    }
}
