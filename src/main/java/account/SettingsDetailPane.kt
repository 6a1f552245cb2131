/*
 * Renders the detail side of a settings list-detail layout. It picks a top bar style from the
 * window width class, then shows the settings page whose pageId matches the selected PaneKey. On
 * expanded widths a pinned single-line bar is used with no back control. On narrower widths a
 * large bar collapses as content scrolls and offers a close button that calls navigateBackToList.
 * Both bars share colours and the keyboard-shortcut action, and most pages receive the same
 * SharedViewModel.
 */
package account

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.window.core.layout.WindowWidthSizeClass
import app.settings.PaneKey
import app.ui.component.TopBarTitle
import com.jalvifen.notesbooks.MainActivity
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel

/**
 * The default model comes from the hosting activity's view model store, so every pane using this
 * default shares one instance tied to the activity. The cast requires the composable to run inside
 * MainActivity; under any other activity it throws.
 */
@OptIn(ExperimentalMaterial3AdaptiveApi::class, ExperimentalMaterial3Api::class)
@Composable
fun SettingsDetailPane(
    model: SharedViewModel = hiltViewModel<SharedViewModel>(
        viewModelStoreOwner = LocalActivity.current as MainActivity
    ),
    selectedSettingsItem: PaneKey,
    navigateBackToList: () -> Unit,
) {
    val activity = LocalActivity.current
    // Only EXPANDED counts here, so COMPACT and MEDIUM widths both take the collapsing-bar path.
    val isExpanded = currentWindowAdaptiveInfo().windowSizeClass.windowWidthSizeClass == WindowWidthSizeClass.EXPANDED
    // Pinned keeps the bar fixed while content scrolls. exitUntilCollapsed shrinks the large bar
    // to its collapsed height before the content scrolls further.
    val scrollBehavior = if (isExpanded) {
        TopAppBarDefaults.pinnedScrollBehavior()
    } else {
        TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    }
    // Rebuilt only when the behavior instance changes, such as when the width class crosses to or
    // from EXPANDED. The connection passes scroll events from the content to the bar.
    val modifier = remember(scrollBehavior) {
        Modifier.nestedScroll(scrollBehavior.nestedScrollConnection)
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            val appBarColors = TopAppBarDefaults.topAppBarColors().let {
                // Setting the scrolled colour equal to the resting colour stops the bar from
                // changing tint when content scrolls under it.
                it.copy(
                    scrolledContainerColor = it.containerColor
                )
            }

            if(isExpanded) {
                // In the expanded layout the list stays visible beside this pane, so this bar has
                // no navigation icon.
                TopAppBar(
                    colors = appBarColors,
                    scrollBehavior = scrollBehavior,
                    title = {
                        val title: String = stringResource(selectedSettingsItem.titleRes)

                        TopBarTitle(title)
                    },
                    actions = {
                        if(selectedSettingsItem.pageId == 4) {
                            // Shown only for pageId 4, which is the Editor page. A null activity
                            // makes the click do nothing.
                            IconButton(
                                onClick = {
                                    activity?.requestShowKeyboardShortcuts()
                                },
                                content = SettingsDetailPaneSingletons.get_helper_icon()
                            )
                        }
                    }
                )
            } else {
                // Collapsing bar with a close button, which gives long-press haptic feedback
                // before navigating back to the list.
                LargeTopAppBar(
                    colors = appBarColors,
                    scrollBehavior = scrollBehavior,
                    title = {
                        val title: String = stringResource(selectedSettingsItem.titleRes)

                        TopBarTitle(title)
                    },
                    navigationIcon = {
                        val feedback = LocalHapticFeedback.current
                        IconButton(
                            onClick = {
                                feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                                navigateBackToList()
                            },
                            content = SettingsDetailPaneSingletons.get_close_icon()
                        )
                    },
                    actions = {
                        if(selectedSettingsItem.pageId == 4) {
                            // Same shortcut action as the expanded bar, but it uses the alternate
                            // helper icon.
                            IconButton(
                                onClick = {
                                    activity?.requestShowKeyboardShortcuts()
                                },
                                content = SettingsDetailPaneSingletons.get_helper_icon_alt()
                            )
                        }
                    }
                )
            }
        },
        content = {
            Box(
                Modifier
                    .fillMaxSize()
                    .padding(it),
                contentAlignment = Alignment.Center
            ) {
                // A pageId outside 0..7 matches no branch and leaves the box empty. The Account
                // and About panes take no model.
                when (selectedSettingsItem.pageId) {
                    0 -> AppearanceSettingsPane(model)
                    1 -> HomeLayoutSettingsPane(model)
                    2 -> AccountPane()
                    3 -> AboutPane()
                    4 -> EditorSettingsPane(model)
                    5 -> TemplatesSettingsPane(model)
                    6 -> SecuritySettingsPane(model)
                    7 -> BackupSettingsPane(model)
                }
            }
        }
    )
}
