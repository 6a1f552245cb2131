package model

/** How a note card ends text that does not fit. */
enum class OverflowMode { CLIP, ELLIPSIS }

/** How many lines of a note a card shows. */
enum class ItemDensity { DEFAULT, COMPACT, FULL }
