package util

import android.content.Context

/** Reads the app's default SharedPreferences (the "<package>_preferences" file). */
object Prefs {
    fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            .getBoolean(key, defValue)
}
