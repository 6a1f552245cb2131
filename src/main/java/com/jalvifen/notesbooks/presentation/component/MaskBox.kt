/*
 * Plays a circular reveal between two states of a full-size box. A trigger given to the content
 * snapshots the root view into a bitmap, lets the caller change the screen, then animates a circle
 * radius. Each draw paints the live content first. While a snapshot exists, it overlays the
 * snapshot in an offscreen layer, where the circle either cuts a growing hole in it or keeps only
 * a shrinking disc of it. The animator's updates and the draw pass share the remembered circle,
 * mode and bitmap states, and the end handler drops the bitmap.
 */
package com.jalvifen.notesbooks.presentation.component

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Paint
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.core.animation.addListener
import animation.AnimModel
import app.ui.component.AnimState
import kotlin.math.hypot
import kotlin.math.roundToInt

/**
 * content receives the trigger and calls it with a mode and a centre in the box's local
 * coordinates, because the snapshot is drawn at the box origin; maskComplete runs right after the
 * capture and animFinish when the radius reaches its end.
 */
@Composable
fun MaskBox(
    duration: Long = 650L,
    maskComplete: (AnimModel) -> Unit,
    animFinish: () -> Unit,
    content: @Composable ((AnimModel, Float, Float) -> Unit) -> Unit
) {
    // This is only read while a snapshot exists, and it is always set before the bitmap, so its
    // initial value never picks a draw branch by itself.
    val animModel = remember { mutableStateOf(AnimModel.EXPEND) }
    // Stays null until the first layout; a trigger fired before then returns without doing
    // anything.
    val bounds = remember { mutableStateOf<Rect?>(null) }
    val paint = remember { mutableStateOf(Paint(Paint.ANTI_ALIAS_FLAG)) }
    val circle = remember { mutableStateOf(AnimState()) }
    val bitmap = remember { mutableStateOf<Bitmap?>(null) }
    // Holds the last started animator so that a new trigger can stop it before starting its own.
    val running = remember { mutableStateOf<ValueAnimator?>(null) }

    // 释放 Bitmap 防止内存泄漏
    DisposableEffect(Unit) {
        onDispose {
            bitmap.value?.recycle()
        }
    }

    // 使用应用的根 View 进行重绘
    val view = LocalView.current.rootView
    // 缓存 trigger lambda，避免每次重组都创建新实例
    val trigger = remember(view, maskComplete, duration, animFinish) {
        animate@{ mode: AnimModel, x: Float, y: Float ->
            val boundsInWindow = bounds.value ?: return@animate
            // A mask still running stops without its end handler, which would free the next snapshot.
            running.value?.run { removeAllListeners(); cancel() }
            // 对角线长度即可覆盖整个 View 的圆半径
            val startRadius = if (mode == AnimModel.EXPEND) {
                0f
            } else {
                // For example, a 1080 by 2400 view gives about 2632, which is at least as far as
                // any point inside the view is from any corner.
                hypot(view.width.toFloat(), view.height.toFloat())
            }
            circle.value = circle.value.copy(
                clickX = x,
                clickY = y,
                maskRadius = startRadius,
            )
            animModel.value = mode
            // 截取当前画面作为遮罩位图
            val bmp = android.graphics.Bitmap.createBitmap(
                boundsInWindow.width.roundToInt(),
                boundsInWindow.height.roundToInt(),
                android.graphics.Bitmap.Config.ARGB_8888
            )
            // Shifting by the box's window offset puts the box's top-left corner at the bitmap
            // origin; a box at (0, 200) sized 1080 by 2000 captures window rows 200 to 2200.
            val canvas = android.graphics.Canvas(bmp)
            canvas.translate(
                -boundsInWindow.left,
                -boundsInWindow.top
            )
            view.draw(canvas)
            // Called after the capture, so any change the caller makes here appears only in the
            // live content, which sits under the old snapshot.
            maskComplete(mode)
            // Frees the previous snapshot before replacing it; view.draw above still drew it.
            bitmap.value?.recycle()
            bitmap.value = bmp
            // Runs from the start radius stored above toward the opposite extreme: the diagonal
            // for EXPEND and zero for SHRINK.
            val animator = ValueAnimator.ofFloat(
                circle.value.maskRadius,
                if (mode == AnimModel.EXPEND) {
                    hypot(view.width.toFloat(), view.height.toFloat())
                } else {
                    0f
                }
            )
            animator.duration = duration
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener { resultValue ->
                val animatedValue = resultValue.animatedValue as Float
                // 更新 maskRadius 而保留原有的点击位置
                circle.value = circle.value.copy(maskRadius = animatedValue)
            }
            // On a natural end, the overlay is dropped so the next draw shows only the live
            // content; a replaced animator never reaches this handler because its listeners were
            // removed.
            animator.addListener(
                onStart = {},
                onEnd = {
                    bitmap.value?.recycle()
                    bitmap.value = null
                    animFinish()
                }
            )
            animator.start()
            running.value = animator
        }
    }

    // 使用 Box 承载内容，并把 trigger 传给 content
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { bounds.value = it.boundsInWindow() }
            .drawWithCache {
                onDrawWithContent {
                    val width = size.width
                    val height = size.height

                    // The content is drawn clipped to the box, and the canvas state and draw size
                    // are put back even if drawing throws, before the overlay uses them.
                    with(drawContext) {
                        val previousSize = size
                        canvas.save()
                        try {
                            transform.clipRect(0f, 0f, width, height, ClipOp.Intersect)
                            this@onDrawWithContent.drawContent()
                        } finally {
                            canvas.restore()
                            size = previousSize
                        }
                    }

                    // 获取释放前的本地变量引用，避免重复 getter 调用
                    val bmp = bitmap.value ?: return@onDrawWithContent

                    drawContext.canvas.nativeCanvas.apply {
                        // The offscreen layer keeps CLEAR and SRC_IN from erasing the content
                        // drawn beneath; restoreToCount then composites the result over it.
                        val saveCount = saveLayer(null, null)
                        // 根据当前动画模式选择不同的绘制逻辑
                        when (animModel.value) {
                            // The old screen covers everything except a growing hole, so the new
                            // content shows through from the centre outward.
                            AnimModel.EXPEND -> {
                                // 第一步：绘制位图内容
                                drawBitmap(bmp, 0f, 0f, null)

                                // 第二步：使用 CLEAR 模式在遮罩区域剪除位图，实现逐渐放大效果
                                paint.value.xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR)
                                drawCircle(
                                    circle.value.clickX,
                                    circle.value.clickY,
                                    circle.value.maskRadius,
                                    paint.value
                                )
                            }

                            // The xfermode is null here because of the reset below, so the circle
                            // is drawn opaque first; SRC_IN then keeps the old screen only inside
                            // it as it shrinks to nothing.
                            AnimModel.SHRINK -> {
                                // 第一步：绘制圆形遮罩区域
                                drawCircle(
                                    circle.value.clickX,
                                    circle.value.clickY,
                                    circle.value.maskRadius,
                                    paint.value
                                )
                                // 第二步：使用 SRC_IN 模式将位图内容限制在遮罩区域内，实现逐渐收缩效果
                                paint.value.xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN)
                                drawBitmap(bmp, 0f, 0f, paint.value)
                            }
                        }
                        // 清除 xfermode，恢复画布状态
                        paint.value.xfermode = null
                        restoreToCount(saveCount)
                    }
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The trigger handed down is the remembered lambda, so it stays the same instance across
        // recompositions until one of its keys changes.
        content(trigger)
    }
}
