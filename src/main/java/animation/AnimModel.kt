package animation

/** Direction of MaskBox's circular mask: EXPEND grows a hole from the click, SHRINK closes onto it. */
enum class AnimModel { EXPEND, SHRINK }
