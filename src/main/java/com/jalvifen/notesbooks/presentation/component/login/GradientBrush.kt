package com.jalvifen.notesbooks.presentation.component.login

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Shader
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.cos
import kotlin.math.sin

/**
 * A linear gradient brushWidth times as long as the drawn width, tilted by angle (degrees) and
 * shifted by offset (in gradient lengths): offset.x from -1 to 0 sweeps the whole gradient over.
 */
class GradientBrush(
    private val angle: Double,
    private val colors: List<Color>,
    private val stops: List<Float>,
    private val brushWidth: Float,
    private val offset: Offset
) : ShaderBrush() {
    override fun createShader(size: Size): Shader {
        val length = size.width * brushWidth
        val start = Offset(offset.x * length, offset.y * length)
        val end = start + Offset((cos(Math.toRadians(angle)) * length).toFloat(), (sin(Math.toRadians(angle)) * length).toFloat())
        return LinearGradientShader(start, end, colors, stops)
    }
}
