/*
 * Draws a vertical line that fills the available height, faded at the top and partly faded at the
 * bottom. Timeline sizes a Canvas to the given width and passes its DrawScope to drawTimelineLine,
 * which takes both position and thickness from that same width.
 */
package app.ui.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DividerDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun Timeline(
    modifier: Modifier = Modifier,
    color: Color = DividerDefaults.color,
    width: Dp = 2.dp
) {
    Canvas(
        modifier = modifier
            .fillMaxHeight()
            .width(width)
    ) {
        drawTimelineLine(width, color, this)
    }
}

/**
 * 绘制时间轴
 */
private fun drawTimelineLine(width: Dp, color: Color, scope: DrawScope) {
    // 1. 将 Dp 转换为像素，计算水平中心线位置
    val centerX = with(scope) {
        // Half the pixel width centres the stroke: 2.dp at density 2 gives 4px, so x = 2px.
        width.toPx()
    } / 2f

    // The stops are evenly spaced: alpha is 0.2 at the top, full from one third to two thirds of
    // the height, and 0.4 at the bottom.
    val colorBrush = Brush.verticalGradient(
        colors = listOf(
            color.copy(alpha = 0.2f),
            color.copy(alpha = 1f),
            color.copy(alpha = 1f),
            color.copy(alpha = 0.4f)
        ), startY = 0f, endY = scope.size.height
    )

    // 2. 绘制竖直线段
    scope.drawLine(
        brush = colorBrush,
        start = Offset(centerX, 0f),
        end = Offset(centerX, scope.size.height),
        strokeWidth = with(scope) {
            width.toPx()
        },                       // 线条粗细
        cap = StrokeCap.Round,
    )
}
