/*
 * Compose shape that outlines a circle with a wavy edge inside the given size, ignoring corner
 * sizes. createOutline walks whole degrees from 0 to 359, gets each edge point from curvePoints
 * and joins them with straight lines, then close links the last point back to the start.
 */
package com.jalvifen.notesbooks.presentation.component

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.cos
import kotlin.math.sin

class CurlyCornerShape(
    private val radius: Double = 16.0,
    private val segments: Int = 12
) : CornerBasedShape(
    ZeroCornerSize,
    ZeroCornerSize,
    ZeroCornerSize,
    ZeroCornerSize
) {
    constructor(radius: Float) : this(radius.toDouble())

    override fun copy(
        topStart: CornerSize,
        topEnd: CornerSize,
        bottomEnd: CornerSize,
        bottomStart: CornerSize
    ): RoundedCornerShape {
        // Copying with new corner sizes gives a plain RoundedCornerShape, not this wavy shape.
        return RoundedCornerShape(topStart, topEnd, bottomEnd, bottomStart)
    }

    // Point on a circle of radius `distance` around (x, y), pushed out by a sine wave of `segments` lobes
    fun curvePoints(
        x: Double,
        y: Double,
        distance: Double,
        radius: Double,
        angle: Double,
        segments: Int
    ): List<Double> {
        return listOf(x + (distance + radius * sin(segments * angle)) * cos(angle),
            y + (distance + radius * sin(segments * angle)) * sin(angle))
    }

    override fun createOutline(
        size: Size,
        topStart: Float,
        topEnd: Float,
        bottomEnd: Float,
        bottomStart: Float,
        layoutDirection: LayoutDirection
    ): Outline {
        val centerX = size.width / 2.0
        val centerY = size.height / 2.0
        // Only the width sets the size: with width 100 and radius 16, distance is 34, so the edge
        // swings between 18 and 50 from the center.
        val distance = size.width / 2.0 - radius
        val path = Path()
        // At angle 0 the sine term is 0, so the first curve point is (width - radius, centerY),
        // the same point the path starts from.
        path.moveTo((2 * centerX - radius).toFloat(), centerY.toFloat())

        for (angle in 0 until 360) {
            val point = curvePoints(
                centerX,
                centerY,
                distance,
                radius,
                Math.toRadians(angle.toDouble()),
                segments
            )
            path.lineTo(point[0].toFloat(), point[1].toFloat())
        }
        path.close()
        return Outline.Generic(path)
    }
}
