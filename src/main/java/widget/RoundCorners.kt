package widget

import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.cornerRadius

/** Rounds a widget card's corners (Android 12 and later draw them). */
fun GlanceModifier.roundCorners(): GlanceModifier = cornerRadius(12.dp)
