/*
 * Builds the content of a navigation drawer: a top row with an optional lock button and a settings
 * button, two fixed entries, a collapsible list of folders with their note counts, and a button
 * that opens the folders screen. Selection is tracked as one integer: 0 and 1 are the fixed
 * entries, and the folder at list position i uses i + 2. DrawerContent reports every entry click
 * through one callback with that index and a folder. DrawerItem draws each entry as a
 * NavigationDrawerItem.
 */
package app.ui.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Book
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.FolderOpen
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalvifen.notesbooks.R
import com.jalvifen.notesbooks.data.local.entity.FolderEntity
import com.jalvifen.notesbooks.presentation.navigation.Screen

/**
 * Holds the icons and label used by the top row and the bottom button. The three lambda properties
 * draw similar content, but use literal content descriptions or a different string resource.
 */
object DrawerContentComposables {
    /**
     * A padding of zero adds no space, so the IconButton's own sizing decides where the icon sits.
     */
    @Composable
    fun getSettingsIcon(): Unit = Icon(
        imageVector = Icons.Outlined.Settings,
        contentDescription = stringResource(R.string.a0),
        tint = MaterialTheme.colorScheme.onSurface,
        modifier = Modifier.padding(0.dp),
    )

    @Composable
    fun getLockIcon(): Unit = Icon(
        imageVector = Icons.Outlined.Lock,
        contentDescription = stringResource(R.string.a1),
        tint = MaterialTheme.colorScheme.onSurface,
        modifier = Modifier.padding(0.dp),
    )

    @Composable
    fun getTextButtonLabel(): Unit = Text(
        text = stringResource(R.string.c1),
    )


    val LockIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Lock,
            contentDescription = "lock",
            tint = MaterialTheme.colorScheme.onSurface,
        )
    }

    val SettingsIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Settings,
            contentDescription = "Open Settings",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * The RowScope receiver lets this be passed directly as the content slot of a Row-based
     * composable such as TextButton.
     */
    val TextButtonLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.drawer_action_label),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Folder rows use indices from 2 upward, so a folder at list position 3 is reported and selected
 * as index 5. Each entry in folderNoteCounts pairs a folder with the count shown in its badge.
 */
@Composable
fun DrawerContent(
    folderNoteCounts: List<Pair<FolderEntity, Int>>,
    showLock: Boolean,
    selectedIndex: Int,
    onLockClick: () -> Unit,
    navigateTo: (Screen) -> Unit,
    onClick: (Int, FolderEntity) -> Unit
) {
    // The vertical scroll lets a long folder list scroll inside the drawer instead of being
    // clipped.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(state = rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        /* Lock and settings icons */
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // When showLock is false, no lock button is drawn. The weighted Spacer still pushes
            // the settings button to the end of the row.
            if (showLock) IconButton(
                onClick = onLockClick,
                modifier = Modifier.padding(12.dp),
            ) { DrawerContentComposables.getLockIcon() }

            // Weight 1 takes all remaining width, so the settings button stays at the trailing
            // edge whether or not the lock button is present.
            Spacer(modifier = Modifier.weight(1f))

            IconButton(
                onClick = { navigateTo(Screen.Settings) },
                modifier = Modifier.padding(12.dp),
            ) { DrawerContentComposables.getSettingsIcon() }
        }

        // No folder applies to this entry, so a default-constructed FolderEntity is passed with
        // index 0.
        DrawerItem(
            label = stringResource(R.string.b),
            icon = Icons.Outlined.Book,
            selected = selectedIndex == 0,
            onClick = { onClick(0, FolderEntity()) }
        )

        // Index 1 is reserved for this entry, which is why folder indices start at 2.
        DrawerItem(
            label = stringResource(R.string.a2),
            icon = Icons.Outlined.Delete,
            selected = selectedIndex == 1,
            onClick = { onClick(1, FolderEntity()) }
        )

        // Divider
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 12.dp),
        )

        // rememberSaveable keeps the expanded flag across recomposition and state restoration.
        var expanded by rememberSaveable { mutableStateOf<Boolean>(false) }
        // The effect runs on first composition and again whenever the list changes by equality.
        // Each run sets expanded to true for a non-empty list and false for an empty one,
        // replacing any manual toggle or restored value.
        LaunchedEffect(folderNoteCounts) { expanded = folderNoteCounts.isNotEmpty() }

        // This header is never shown as selected. Clicking it only toggles the list. Its badge
        // shows the number of folders, not notes, and its arrow points right when collapsed and
        // down when expanded.
        DrawerItem(
            label = stringResource(R.string.d0),
            icon = if (!expanded) Icons.AutoMirrored.Outlined.KeyboardArrowRight
            else Icons.Outlined.KeyboardArrowDown,
            badge = folderNoteCounts.size.toString(),
            selected = false,
            onClick = { expanded = !expanded }
        )

        // Folder rows fade and slide in and out instead of appearing instantly.
        AnimatedVisibility(visible = expanded) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Keying by folder id ties each row's composition to its folder rather than to its
                // position, so reordering the list does not mix up row state.
                folderNoteCounts.forEachIndexed { index, item ->
                    key(item.first.id) {
                        // A stored colour is converted with toInt and read as packed ARGB, so
                        // 0xFFFF0000 gives opaque red. A null colour falls back to the theme's
                        // primary colour.
                        DrawerItem(
                            label = item.first.name,
                            color = item.first.color?.let { Color(it.toInt()) }
                                ?: MaterialTheme.colorScheme.primary,
                            icon = Icons.Outlined.FolderOpen,
                            badge = "${item.second}",
                            selected = selectedIndex == index + 2,
                            onClick = { onClick(index + 2, item.first) }
                        )
                    }
                }
            }
        }

        // The standard drawer item padding lines this button up with the entries above it.
        TextButton(
            onClick = { navigateTo(Screen.Folders) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(NavigationDrawerItemDefaults.ItemPadding),
        ) { DrawerContentComposables.getTextButtonLabel() }
    }
}

/**
 * Draws one drawer entry. The color parameter tints only the icon; the label is always bold
 * onSurface text on one line, cut with an ellipsis. A null badge shows as empty text.
 */
@Composable
fun DrawerItem(
    icon: ImageVector,
    color: Color = MaterialTheme.colorScheme.onSurface,
    label: String,
    badge: String? = "",
    selected: Boolean,
    onClick: () -> Unit
) {
    // NavigationDrawerItem draws the selected highlight from the selected flag and makes the whole
    // row clickable.
    NavigationDrawerItem(
        label = {
            Text(
                text = label,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        },
        selected = selected,
        onClick = onClick,
        modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
        icon = {
            Icon(
                imageVector = icon,
                contentDescription = "Leading Icon",
                modifier = Modifier.padding(horizontal = 12.dp),
                tint = color,
            )
        },
        badge = {
            Text(text = badge ?: "", style = MaterialTheme.typography.labelMedium)
        },
        shape = MaterialTheme.shapes.large
    )
}
