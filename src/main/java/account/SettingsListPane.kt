/*
 * Builds the top-level settings screen: a scrolling list of tappable rows in three sections under
 * a large top app bar that collapses as the list scrolls. Most rows call navigateToDetail with a
 * PaneKey made of a number and the row's title string resource, so the caller decides which detail
 * pane opens, and the back icon calls navigateUp. Two controls leave the app instead: the language
 * row opens the system's per-app language page through openAppLanguageSettings, and the widget
 * action in the bar asks the launcher to pin the note list widget through launchPinWidget. Row
 * subtitles are fixed text joined with bullets, not values read from saved settings.
 */
package account

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.Widgets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.glance.appwidget.GlanceAppWidgetManager
import app.settings.PaneKey
import com.jalvifen.notesbooks.R
import com.jalvifen.notesbooks.presentation.glance.NoteListWidgetReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsListPane(navigateUp: () -> Unit, navigateToDetail: (PaneKey) -> Unit) {
    val context = LocalContext.current
    // The same behavior goes to the Scaffold's nestedScroll modifier and to the LargeTopAppBar.
    // Scrolling the Column then reaches the bar through the nested scroll connection, so the bar
    // collapses as the list moves up and expands again only once the list is back at its top.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()

    // Both the container and scrolled container colors of the bar are set to surfaceContainer, the
    // same color as the Scaffold background. The bar therefore keeps one color when content
    // scrolls under it.
    Scaffold(
        modifier =
            Modifier.Companion
                .fillMaxSize()
                .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            LargeTopAppBar(
                title = { Text(stringResource(R.string.Settings)) },
                navigationIcon = {
                    IconButton(onClick = navigateUp) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    val scope = rememberCoroutineScope()
                    val pinWidget = remember(scope, context) { { launchPinWidget(scope, context) } }
                    IconButton(onClick = pinWidget) {
                        // The click handler passed to this button is remembered with scope and
                        // context as keys. It stays the same lambda across recompositions and is
                        // rebuilt only if either key changes, and each tap starts a new pin
                        // request.
                        Icon(
                            Icons.Filled.Widgets,
                            contentDescription = stringResource(R.string.add_widget),
                        )
                    }
                },
                scrollBehavior = scrollBehavior,
                colors =
                    TopAppBarDefaults.topAppBarColors()
                        .copy(
                            containerColor = MaterialTheme.colorScheme.surfaceContainer,
                            scrolledContainerColor = MaterialTheme.colorScheme.surfaceContainer,
                        ),
            )
        },
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState())) {
            // The first PaneKey argument is an identifier, not the row's position on screen. For
            // example, the Editor row is third here but passes 4, and the account row in the next
            // section passes 2.
            SettingsSection {
                SettingItem(
                    title = stringResource(R.string.Appearance),
                    subtitle =
                        "${stringResource(R.string.followSystemTheme)}  •  ${stringResource(R.string.english)}",
                    leadingIcon = { Icon(Icons.Filled.Palette, contentDescription = null) },
                    modifier = Modifier.clickable { navigateToDetail(PaneKey(0, R.string.Appearance)) },
                )
                // Dividers are placed only between rows, so none comes before the first row of
                // this section.
                SettingsSectionDivider()
                SettingItem(
                    title = stringResource(R.string.homeLayout),
                    subtitle = stringResource(R.string.card) + "  •  " + stringResource(R.string.paginated),
                    leadingIcon = { Icon(Icons.Filled.GridView, contentDescription = null) },
                    modifier = Modifier.clickable { navigateToDetail(PaneKey(1, R.string.homeLayout)) },
                )
                SettingsSectionDivider()
                SettingItem(
                    title = stringResource(R.string.Editor),
                    subtitle = stringResource(R.string.editorSubtitle),
                    leadingIcon = { Icon(Icons.Filled.EditNote, contentDescription = null) },
                    modifier = Modifier.clickable { navigateToDetail(PaneKey(4, R.string.Editor)) },
                )
                // ACTION_APP_LOCALE_SETTINGS exists only from API 33, so the app language entry
                // is hidden on older devices. The templates entry below shows on every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The divider sits inside the version check, so it is drawn only when the
                    // language row below it is drawn too.
                    SettingsSectionDivider()
                    SettingItem(
                        title = stringResource(R.string.appLanguage),
                        subtitle = stringResource(R.string.appLanguageSubtitle),
                        leadingIcon = { Icon(Icons.Filled.Language, contentDescription = null) },
                        modifier = Modifier.clickable { openAppLanguageSettings(context) },
                    )
                }
                SettingItem(
                    title = stringResource(R.string.notesTemplates),
                    subtitle = stringResource(R.string.blank) + "  •  " + stringResource(R.string.addImage),
                    leadingIcon = { Icon(Icons.Filled.Description, contentDescription = null) },
                    modifier = Modifier.clickable { navigateToDetail(PaneKey(5, R.string.notesTemplates)) },
                )
            }
            SettingsSection {
                SettingsSectionDivider()
                SettingItem(
                    title = stringResource(R.string.Security),
                    subtitle = stringResource(R.string.appLock) + "  •  " + stringResource(R.string.autoLockOff),
                    leadingIcon = { Icon(Icons.Filled.Lock, contentDescription = null) },
                    modifier = Modifier.clickable { navigateToDetail(PaneKey(6, R.string.Security)) },
                )
                SettingsSectionDivider()
                SettingItem(
                    title = stringResource(R.string.Storage),
                    subtitle = stringResource(R.string.openStorageAccess) + "  •  " + stringResource(R.string.backupAndRestore),
                    leadingIcon = { Icon(Icons.Filled.Storage, contentDescription = null) },
                    modifier = Modifier.clickable { navigateToDetail(PaneKey(7, R.string.Storage)) },
                )
                SettingsSectionDivider()
                // The subtitle names the two services as literal text rather than a string
                // resource, so it reads the same in every locale.
                SettingItem(
                    title = stringResource(R.string.account),
                    subtitle = "WebDAV  •  Dropbox",
                    leadingIcon = { Icon(Icons.Filled.AccountCircle, contentDescription = null) },
                    modifier = Modifier.clickable { navigateToDetail(PaneKey(2, R.string.account)) },
                )
            }
            // The last section holds only the about row, which opens pane 3.
            SettingsSection {
                SettingItem(
                    title = stringResource(R.string.aboutApp),
                    subtitle = stringResource(R.string.version) + "  •  " + stringResource(R.string.checkForUpdates) + "  •  " + stringResource(R.string.licenses),
                    leadingIcon = { Icon(Icons.Filled.Info, contentDescription = null) },
                    modifier = Modifier.clickable { navigateToDetail(PaneKey(3, R.string.aboutApp)) },
                )
            }
        }
    }
}

/**
 * Opens the system language page for this app alone. If the first startActivity throws, for
 * instance because no activity handles the action, it tries the app details page for the same
 * package. If that also throws, the tap does nothing. The screen calls this only from the row
 * shown on API 33 and above.
 */
private fun openAppLanguageSettings(context: Context) {
    try {
        val intent = Intent(Settings.ACTION_APP_LOCALE_SETTINGS)
        // A package-scheme URI built from the app's own package name, such as package followed by
        // packageName, tells the settings screen which app to show.
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    } catch (_: Exception) {
        try {
            // The fallback reuses the same package URI, so the user still lands on pages for this
            // app rather than on a general list.
            val fallback = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            fallback.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(fallback)
        } catch (_: Exception) {
            // Ignore if even app info isn't reachable.
        }
    }
}

/**
 * Runs the suspending pin request in the scope it is given. Here that is the coroutine scope
 * remembered in the top bar, so a pending request is cancelled if the bar leaves composition. The
 * receiver class tells the launcher which widget provider to pin. The result of the request is not
 * checked, so nothing happens on screen if the launcher declines.
 */
private fun launchPinWidget(scope: CoroutineScope, context: Context) {
    scope.launch {
        GlanceAppWidgetManager(context).requestPinGlanceAppWidget(NoteListWidgetReceiver::class.java)
    }
}
