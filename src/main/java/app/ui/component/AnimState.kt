package app.ui.component

/**
 * Click position and mask radius, all 0f by default; MaskBox keeps one per mask animation.
 */
data class AnimState(
    val clickX: Float = 0f,
    val clickY: Float = 0f,
    val maskRadius: Float = 0f
)
