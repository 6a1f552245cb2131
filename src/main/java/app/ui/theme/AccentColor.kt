package app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/** The accent the user picks; DYNAMIC follows the wallpaper on Android 12 and later. */
enum class AccentColor { DYNAMIC, PURPLE, BLUE, GREEN, ORANGE, RED }

/** One accent's light and dark colour schemes, built from its primary, secondary and tertiary tones. */
open class AccentScheme(
    private val primary: Color,
    private val primaryDark: Color,
    private val secondary: Color,
    private val tertiary: Color,
    private val container: Color,
    private val containerDark: Color,
) {
    fun light(): ColorScheme = lightColorScheme(
        primary = primary,
        primaryContainer = container,
        secondary = secondary,
        tertiary = tertiary,
    )

    fun dark(): ColorScheme = darkColorScheme(
        primary = primaryDark,
        primaryContainer = containerDark,
        secondary = secondary,
        tertiary = tertiary,
    )
}

object PurpleScheme : AccentScheme(
    Color(0xFF6750A4), Color(0xFFD0BCFF), Color(0xFF625B71), Color(0xFF7D5260), Color(0xFFEADDFF), Color(0xFF4F378B)
)

object BlueScheme : AccentScheme(
    Color(0xFF1565C0), Color(0xFF9ECAFF), Color(0xFF535F70), Color(0xFF6B5778), Color(0xFFD1E4FF), Color(0xFF00497D)
)

object GreenScheme : AccentScheme(
    Color(0xFF2E7D32), Color(0xFF8CD98E), Color(0xFF52634F), Color(0xFF39656B), Color(0xFFB7F1B4), Color(0xFF005312)
)

object OrangeScheme : AccentScheme(
    Color(0xFFE65100), Color(0xFFFFB68F), Color(0xFF765848), Color(0xFF656032), Color(0xFFFFDBCA), Color(0xFF7A3000)
)

object RedScheme : AccentScheme(
    Color(0xFFC62828), Color(0xFFFFB4AB), Color(0xFF775652), Color(0xFF715B2E), Color(0xFFFFDAD5), Color(0xFF93000A)
)

/** Material 3's default type scale; AppTheme scales its sizes by the text-scale setting. */
fun getAppTypography(): Typography = Typography()
