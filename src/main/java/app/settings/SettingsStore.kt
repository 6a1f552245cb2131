/*
 * Each setting is read once from the "settings" preferences file into a mutableStateOf when the
 * store is built. Each update function sets the state and then queues the same value for writing
 * with apply(). Readers see a new value at once, and the file keeps it for the next launch. Values
 * change only through the update functions.
 */
package app.settings

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.ui.theme.AccentColor
import app.util.BackupFrequency

/**
 * The settings the panes change, kept in SharedPreferences and held as Compose state, so
 * MainActivity's AppTheme recomposes when one changes.
 */
class SettingsStore(context: Context) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /** null follows the system's dark mode. */
    var darkTheme: Boolean? by mutableStateOf(if (prefs.contains(DARK)) prefs.getBoolean(DARK, false) else null)
        private set
    var dimmed by mutableStateOf(prefs.getBoolean(DIMMED, false))
        private set
    /**
     * Stored enum names are read back with valueOf, so a stored accent must name an existing
     * AccentColor; with no stored name it is DYNAMIC.
     */
    var accent by mutableStateOf(AccentColor.valueOf(prefs.getString(ACCENT, null) ?: AccentColor.DYNAMIC.name))
        private set
    var textScale by mutableStateOf(prefs.getFloat(TEXT_SCALE, 1f))
        private set
    var backupFrequency by mutableStateOf(BackupFrequency.valueOf(prefs.getString(FREQUENCY, null) ?: BackupFrequency.NEVER.name))
        private set

    fun updateDarkTheme(value: Boolean?) {
        darkTheme = value
        // A null choice removes the key instead of storing a value, so the next load finds no key
        // and reads null again.
        prefs.edit().apply { if (value == null) remove(DARK) else putBoolean(DARK, value) }.apply()
    }

    fun updateDimmed(value: Boolean) {
        dimmed = value
        prefs.edit().putBoolean(DIMMED, value).apply()
    }

    fun updateAccent(value: AccentColor) {
        accent = value
        prefs.edit().putString(ACCENT, value.name).apply()
    }

    fun updateTextScale(value: Float) {
        textScale = value
        prefs.edit().putFloat(TEXT_SCALE, value).apply()
    }

    fun updateBackupFrequency(value: BackupFrequency) {
        backupFrequency = value
        prefs.edit().putString(FREQUENCY, value.name).apply()
    }

    /**
     * These keys name the saved values; changing one leaves values saved under the old key unread.
     */
    private companion object {
        const val DARK = "dark_theme"
        const val DIMMED = "dimmed"
        const val ACCENT = "accent_color"
        const val TEXT_SCALE = "text_scale"
        const val FREQUENCY = "backup_frequency"
    }
}
