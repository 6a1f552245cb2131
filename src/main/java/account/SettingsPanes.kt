/*
 * Compose panes for the settings screens, built from the sections and rows of SettingsComponents
 * and reading and writing state through SharedViewModel. Appearance and backup frequency choices
 * go to model.settings through its update calls. The home layout reads sortUiState and changes it
 * only by dispatching ToggleViewMode. The backup pane hands picked document URIs to
 * model.runDataAction and shows importUiState's progress and error. Choosing a backup frequency
 * both stores it and reschedules through BackupScheduler.
 */
package account

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import action.ViewModelActions
import animation.AnimModel
import app.settings.ExportButtonContent
import app.settings.RestoreButtonContent
import app.ui.theme.AccentColor
import app.util.BackupFrequency
import app.util.BackupScheduler
import com.jalvifen.notesbooks.R
import com.jalvifen.notesbooks.presentation.component.MaskBox
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import com.jalvifen.notesbooks.presentation.viewmodel.exportBackup
import com.jalvifen.notesbooks.presentation.viewmodel.importNotes
import com.jalvifen.notesbooks.presentation.viewmodel.restoreBackup
import kotlin.math.roundToInt

/** A row whose trailing radio button shows whether it is the chosen option. */
@Composable
private fun ChoiceItem(title: String, selected: Boolean, onSelect: () -> Unit) {
    // Both the radio button and the whole row call onSelect, so a tap anywhere on the row picks
    // the option.
    SettingItem(
        title = title,
        trailing = { RadioButton(selected = selected, onClick = onSelect) },
        modifier = Modifier.clickable(onClick = onSelect),
    )
}

/**
 * The row's click passes the negation of the current value, so tapping the row acts as tapping the
 * switch; what the switch shows still comes only from the caller's checked value.
 */
@Composable
private fun SwitchItem(title: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    SettingItem(
        title = title,
        trailing = { Switch(checked = checked, onCheckedChange = onChange) },
        modifier = Modifier.clickable { onChange(!checked) },
    )
}

/**
 * The app-wide look (the list's Appearance entry): dark theme or the system's, dimmed dark
 * surfaces, accent colour and text scale. Turning dark on or off reveals the new theme through
 * MaskBox's circle from the tap.
 */
@Composable
fun AppearanceSettingsPane(model: SharedViewModel) {
    val settings = model.settings
    val systemDark = isSystemInDarkTheme()
    // The theme in effect: the stored choice, or the system's mode when none is stored (null).
    val dark = settings.darkTheme ?: systemDark
    // Position of the last pointer down anywhere in the column; the mask starts from here.
    val tap = remember { mutableStateOf(Offset.Zero) }
    // Carries the chosen value from the tap to maskComplete; null here means follow the system, so
    // it is not a "no change" marker.
    val pending = remember { mutableStateOf<Boolean?>(null) }
    // The stored theme is written only in maskComplete, not at the tap itself; pending carries the
    // choice there.
    MaskBox(
        maskComplete = { settings.updateDarkTheme(pending.value) },
        animFinish = {},
    ) { trigger ->
        fun switchTheme(value: Boolean?) {
            pending.value = value
            // The direction follows the theme that will result, with the system's mode deciding
            // for null. Example: with the system light, turning follow system off passes false and
            // runs SHRINK; turning dark on passes true and runs EXPEND.
            trigger(if (value ?: systemDark) AnimModel.EXPEND else AnimModel.SHRINK, tap.value.x, tap.value.y)
        }
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .pointerInput(Unit) {
                    // requireUnconsumed = false lets the column record downs that the switches
                    // consume too; awaitFirstDown does not consume the event, so the rows still
                    // receive it.
                    awaitEachGesture { tap.value = awaitFirstDown(requireUnconsumed = false).position }
                }
        ) {
            SettingsSection {
                // On exactly when no dark choice is stored. Turning it off stores the current
                // system mode, so the theme shown stays the same, though the mask still runs.
                SwitchItem(stringResource(R.string.followSystemTheme), settings.darkTheme == null) {
                    switchTheme(if (it) null else systemDark)
                }
                // Any explicit value here stores a non-null choice, which also turns follow system
                // off.
                SwitchItem("Dark theme", dark) { switchTheme(it) }
                // Applies at once, without the mask.
                SwitchItem("Dimmed dark theme", settings.dimmed) { settings.updateDimmed(it) }
            }
            LabelText("Accent colour")
            SettingsSection {
                // One row per AccentColor entry in declaration order, with the name lower-cased
                // and its first letter capitalised: DYNAMIC shows as Dynamic.
                AccentColor.entries.forEach { accent ->
                    ChoiceItem(accent.name.lowercase().replaceFirstChar { it.uppercase() }, settings.accent == accent) {
                        settings.updateAccent(accent)
                    }
                }
            }
            // The scale as a rounded percentage: 1.1 shows as 110%.
            LabelText("Text size: ${(settings.textScale * 100).roundToInt()}%")
            // Five steps put five stops between the ends, so the slider snaps to seven values 0.1
            // apart: 0.8, 0.9, up to 1.4. Each move is written to settings straight away.
            Slider(
                value = settings.textScale,
                onValueChange = { settings.updateTextScale(it) },
                valueRange = 0.8f..1.4f,
                steps = 5,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .semantics { contentDescription = "Text size" },
            )
        }
    }
}

/** The home screen's layout (the list's home layout entry): cards in a grid, or a list. */
@Composable
fun HomeLayoutSettingsPane(model: SharedViewModel) {
    // Collected only while the lifecycle is at least started; a change of mode recomposes both
    // choices.
    val layout by model.sortUiState.collectAsStateWithLifecycle()
    SettingsSection {
        // ToggleViewMode flips the mode, so each row dispatches it only when the other mode is
        // current; choosing the row already selected does nothing.
        ChoiceItem(stringResource(R.string.card), !layout.isListMode) {
            if (layout.isListMode) model.dispatch(ViewModelActions.ToggleViewMode)
        }
        ChoiceItem("List", layout.isListMode) {
            if (!layout.isListMode) model.dispatch(ViewModelActions.ToggleViewMode)
        }
    }
}

/** The editor's keyboard shortcuts (the list's Editor entry), as LiteTextField handles them. */
@Composable
fun EditorSettingsPane(model: SharedViewModel) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        LabelText("Keyboard shortcuts")
        SettingsSection {
            // Each pair becomes a row with the keys as title and the action as subtitle; the rows
            // are fixed text with no click.
            listOf(
                "Ctrl+B" to "Bold", "Ctrl+I" to "Italic", "Ctrl+U" to "Underline", "Ctrl+D" to "Strikethrough",
                "Ctrl+1 … Ctrl+6" to "Heading 1 to 6", "Ctrl+Shift+K" to "Code block",
            ).forEach { (keys, action) -> SettingItem(title = keys, subtitle = action) }
        }
    }
}

/** The note templates that the list's templates entry names. */
@Composable
fun TemplatesSettingsPane(model: SharedViewModel) {
    // Title-only rows: no subtitle, icon, control or click.
    SettingsSection {
        SettingItem(title = stringResource(R.string.blank))
        SettingItem(title = stringResource(R.string.addImage))
    }
}

/** The lock settings that the list's Security entry names. */
@Composable
fun SecuritySettingsPane(model: SharedViewModel) {
    // Title-only rows: no subtitle, icon, control or click.
    SettingsSection {
        SettingItem(title = stringResource(R.string.appLock))
        SettingItem(title = stringResource(R.string.autoLockOff))
    }
}

/**
 * Backup and restore (the list's Storage entry): export every folder and note as a backup file,
 * restore one, import text and Markdown files as notes, and how often a backup is written on its
 * own.
 */
@Composable
fun BackupSettingsPane(model: SharedViewModel) {
    // Used for the content resolver in the launcher callbacks and for the scheduler.
    val context = LocalContext.current
    val state by model.importUiState.collectAsStateWithLifecycle()
    // The returned URI is null when the user leaves the picker, and then nothing runs.
    val export = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        if (uri != null) model.runDataAction { exportBackup(context.contentResolver, uri) }
    }
    // The chosen document's URI goes to restoreBackup through runDataAction; a cancelled pick
    // gives null and is ignored.
    val restore = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) model.runDataAction { restoreBackup(context.contentResolver, uri) }
    }
    // A cancelled pick gives an empty list and nothing runs; otherwise every picked URI goes to
    // importNotes in one call.
    val importFiles = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        if (uris.isNotEmpty()) model.runDataAction { importNotes(uris, context, null) }
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        LabelText(stringResource(R.string.backupAndRestore))
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            // The export picker gets the suggested file name; restore is limited to JSON, and the
            // import picker accepts any text MIME type.
            TextButton(onClick = { export.launch("notes-backup.json") }, content = ExportButtonContent.content)
            TextButton(onClick = { restore.launch(arrayOf("application/json")) }, content = RestoreButtonContent.content)
            TextButton(onClick = { importFiles.launch(arrayOf("text/*")) }) { Text("Import notes") }
        }
        // The bar shows only while progress is above zero, so nothing appears before the first
        // progress update.
        if (state.progress > 0f) {
            LinearProgressIndicator(progress = { state.progress }, modifier = Modifier.fillMaxWidth().padding(16.dp))
        }
        // When the import state holds an error message, it shows in the theme's error colour below
        // the buttons.
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(16.dp)) }
        LabelText("Automatic backup")
        SettingsSection {
            // Named like the accent rows; the selected row is the one equal to the stored
            // frequency.
            BackupFrequency.entries.forEach { frequency ->
                ChoiceItem(frequency.name.lowercase().replaceFirstChar { it.uppercase() }, model.settings.backupFrequency == frequency) {
                    scheduleBackups(context, model, frequency)
                }
            }
        }
    }
}

/**
 * Stores the choice first, so the radio rows show it, then asks the scheduler for this context to
 * schedule backups at that frequency.
 */
private fun scheduleBackups(context: Context, model: SharedViewModel, frequency: BackupFrequency) {
    model.settings.updateBackupFrequency(frequency)
    BackupScheduler.of(context).schedule(frequency)
}
