/*
 * Builds the app's Material 3 theme from a dark flag, a dim flag, an accent choice and a text
 * scale, then renders the given content inside MaterialTheme. A base color scheme comes from the
 * accent, or from the device's dynamic colors on Android 12 and up. In dark mode, surfaces and
 * containers are blended toward black by two animated fractions driven by the dimmed flag. A side
 * effect sets the status bar icon appearance on the hosting window, and a launched effect rebuilds
 * the typography whenever the text scale changes.
 */
package app.ui.theme

import android.app.Activity
import android.os.Build
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Defaults are system dark mode, no dimming, the DYNAMIC accent and unscaled text.
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dimmed: Boolean = false,
    color: AccentColor = AccentColor.DYNAMIC,
    textScale: Float = 1.0f,
    content: @Composable () -> Unit,
) {
    // The first five branches map a fixed accent straight to its own light or dark pair; any other
    // accent, such as DYNAMIC, falls through to the SDK check.
    val baseColorScheme = when {
        color == AccentColor.PURPLE -> if (darkTheme) PurpleScheme.dark() else PurpleScheme.light()
        color == AccentColor.BLUE -> if (darkTheme) BlueScheme.dark() else BlueScheme.light()
        color == AccentColor.GREEN -> if (darkTheme) GreenScheme.dark() else GreenScheme.light()
        color == AccentColor.ORANGE -> if (darkTheme) OrangeScheme.dark() else OrangeScheme.light()
        color == AccentColor.RED -> if (darkTheme) RedScheme.dark() else RedScheme.light()
        // Dynamic color schemes need API 31 (S); older devices fall to the last branch and get the
        // purple pair.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            // The context is read only on this branch, because only the dynamic schemes need it.
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        else -> if (darkTheme) PurpleScheme.dark() else PurpleScheme.light()
    }

    // Animation for fluidity
    val partialDimTarget = remember(dimmed) { if (dimmed) 0.1f else 0f }
    // Animates between 0 and 0.1 over 1000 ms, so containers darken by at most a tenth toward
    // black; remember(dimmed) recomputes the target only when the flag flips.
    val animatedPartialDim by animateFloatAsState(
        targetValue = partialDimTarget,
        animationSpec = tween(1000)
    )

    val dimTarget = remember(dimmed) { if (dimmed) 1.0f else 0f }
    // Animates between 0 and 1 over the same 1000 ms; at 1 the blended roles become pure black.
    val animatedDim by animateFloatAsState(
        targetValue = dimTarget,
        animationSpec = tween(1000)
    )

    // A fraction of 0 returns the color unchanged and a fraction of 1 returns black.
    fun Color.blendWithBlack(fraction: Float): Color = lerp(this, Color.Black, fraction)

    // When dimmed, background, surface and surfaceContainer use the full fraction and end fully
    // black, while every other listed role uses the partial fraction; roles not listed keep their
    // base color.
    val colorScheme = if (darkTheme) {
        baseColorScheme.copy(
            // Scuriamo i container e varianti
            primaryContainer = baseColorScheme.primaryContainer.blendWithBlack(animatedPartialDim),
            secondaryContainer = baseColorScheme.secondaryContainer.blendWithBlack(animatedPartialDim),
            tertiaryContainer = baseColorScheme.tertiaryContainer.blendWithBlack(animatedPartialDim),

            // Superfici principali
            background = baseColorScheme.background.blendWithBlack(animatedDim),
            surface = baseColorScheme.surface.blendWithBlack(animatedDim),

            // Varianti di superficie
            surfaceVariant = baseColorScheme.surfaceVariant.blendWithBlack(animatedPartialDim),
            inverseSurface = baseColorScheme.inverseSurface.blendWithBlack(animatedPartialDim),
            errorContainer = baseColorScheme.errorContainer.blendWithBlack(animatedPartialDim),
            scrim = baseColorScheme.scrim.blendWithBlack(animatedPartialDim),
            surfaceBright = baseColorScheme.surfaceBright.blendWithBlack(animatedPartialDim),
            surfaceDim = baseColorScheme.surfaceDim.blendWithBlack(animatedPartialDim),

            // Tutte le Surface Containers
            surfaceContainer = baseColorScheme.surfaceContainer.blendWithBlack(animatedDim),
            surfaceContainerHigh = baseColorScheme.surfaceContainerHigh.blendWithBlack(animatedPartialDim),
            surfaceContainerHighest = baseColorScheme.surfaceContainerHighest.blendWithBlack(animatedPartialDim),
            surfaceContainerLow = baseColorScheme.surfaceContainerLow.blendWithBlack(animatedPartialDim),
            surfaceContainerLowest = baseColorScheme.surfaceContainerLowest.blendWithBlack(animatedPartialDim),
        )
    } else {
        // Light mode ignores dimmed, although both animations still track the flag.
        baseColorScheme
    }

    // isInEditMode is true in layout previews, so the window code below is skipped there.
    val view = LocalView.current
    if (!view.isInEditMode) {
        // SideEffect runs after every successful recomposition, so the status bar appearance
        // follows darkTheme as it changes.
        SideEffect {
            // The view's context must be an Activity for this cast to succeed.
            val window = (view.context as Activity).window
            val insetsController = WindowCompat.getInsetsController(window, view)
            
            // Se darkTheme è TRUE (icone chiare), dobbiamo impostare setAppearanceLightStatusBars a FALSE.
            // Se darkTheme è FALSE (icone scure), dobbiamo impostare setAppearanceLightStatusBars a TRUE.
            insetsController.isAppearanceLightStatusBars = !darkTheme
        }
    }

    // Gestione dinamica della scala del testo
    var currentTypography by remember { mutableStateOf(getAppTypography()) }
    
    // Reruns only when textScale changes; until it first completes, content gets the unscaled
    // typography held in remember.
    LaunchedEffect(textScale) {
        // Scaling always starts from a fresh base, so changes never compound: going from 1.2 to
        // 1.5 gives base × 1.5, not base × 1.8.
        val baseTypography = getAppTypography()
        // Only fontSize is multiplied and every other property is copied as is; for example, a
        // 16.sp style at a scale of 1.25 becomes 20.sp.
        currentTypography = baseTypography.copy(
            // Applica la scala a tutti gli stili di testo
            displayLarge = baseTypography.displayLarge.copy(fontSize = baseTypography.displayLarge.fontSize * textScale),
            displayMedium = baseTypography.displayMedium.copy(fontSize = baseTypography.displayMedium.fontSize * textScale),
            displaySmall = baseTypography.displaySmall.copy(fontSize = baseTypography.displaySmall.fontSize * textScale),
            
            headlineLarge = baseTypography.headlineLarge.copy(fontSize = baseTypography.headlineLarge.fontSize * textScale),
            headlineMedium = baseTypography.headlineMedium.copy(fontSize = baseTypography.headlineMedium.fontSize * textScale),
            headlineSmall = baseTypography.headlineSmall.copy(fontSize = baseTypography.headlineSmall.fontSize * textScale),
            
            titleLarge = baseTypography.titleLarge.copy(fontSize = baseTypography.titleLarge.fontSize * textScale),
            titleMedium = baseTypography.titleMedium.copy(fontSize = baseTypography.titleMedium.fontSize * textScale),
            titleSmall = baseTypography.titleSmall.copy(fontSize = baseTypography.titleSmall.fontSize * textScale),
            
            bodyLarge = baseTypography.bodyLarge.copy(fontSize = baseTypography.bodyLarge.fontSize * textScale),
            bodyMedium = baseTypography.bodyMedium.copy(fontSize = baseTypography.bodyMedium.fontSize * textScale),
            bodySmall = baseTypography.bodySmall.copy(fontSize = baseTypography.bodySmall.fontSize * textScale),
            
            labelLarge = baseTypography.labelLarge.copy(fontSize = baseTypography.labelLarge.fontSize * textScale),
            labelMedium = baseTypography.labelMedium.copy(fontSize = baseTypography.labelMedium.fontSize * textScale),
            labelSmall = baseTypography.labelSmall.copy(fontSize = baseTypography.labelSmall.fontSize * textScale)
        )
    }

    // The dimmed colors and the current typography reach all content through MaterialTheme.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = currentTypography,
        content = content
    )
}
