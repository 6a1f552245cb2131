package compat

/** Java name for Compose's Color.White, whose compiled getter (getWhite-0d7_KjU) holds a hyphen. */
class Color {
    companion object {
        @JvmName("getWhite_0d7_KjU")
        fun white(): Long = androidx.compose.ui.graphics.Color.White.value.toLong()
    }
}
