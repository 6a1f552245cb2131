package app.ui.findreplace

/**
 * Find and replace in the open note: the word looked for, its replacement, the matches the editor
 * found in the note and a replace asked for by the field, which the editor carries out.
 */
data class FindAndReplaceState(
    val searchWord: String = "",
    val replaceWord: String = "",
    val matchState: MatchState = MatchState(),
    val request: Request = Request.NONE
) {
    enum class Request { NONE, REPLACE, REPLACE_ALL }

    /** The range of the current match, or null when nothing matches. */
    fun currentMatch(): IntRange? = matchState.currentIndex?.let { matchState.matches.getOrNull(it) }

    /** Moves to the next (+1) or previous (-1) match, going round at either end. */
    fun moveBy(step: Int): FindAndReplaceState {
        val count = matchState.matches.size
        val index = matchState.currentIndex ?: return this
        val moved = MatchState()
        moved.matches.addAll(matchState.matches)
        moved.currentIndex = Math.floorMod(index + step, count)
        return copy(matchState = moved)
    }

    /**
     * Carries out the requested replace on [text]: the current match, or every match. Returns the
     * new text, or null when there is nothing to replace.
     */
    fun replaceIn(text: String): String? {
        val matches = matchState.matches
        return when (request) {
            Request.NONE -> null
            Request.REPLACE -> currentMatch()?.let { text.replaceRange(it, replaceWord) }
            Request.REPLACE_ALL -> if (matches.isEmpty()) null else buildString {
                var last = 0
                matches.forEach { append(text, last, it.first).append(replaceWord); last = it.last + 1 }
                append(text, last, text.length)
            }
        }
    }
}
