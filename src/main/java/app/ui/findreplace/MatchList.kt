package app.ui.findreplace

/** Where the search word stands in the note's text, one range per match, in text order. */
class MatchList : ArrayList<IntRange>()

/**
 * The matches of [word] in [text] (case ignored, not overlapping). The current match is the one
 * at [near] (kept in range), or none when nothing matches.
 */
fun findMatches(text: String, word: String, near: Int = 0): MatchState {
    val state = MatchState()
    if (word.isEmpty()) return state
    var start = text.indexOf(word, ignoreCase = true)
    while (start >= 0) {
        state.matches.add(start until start + word.length)
        start = text.indexOf(word, start + word.length, ignoreCase = true)
    }
    if (state.matches.isNotEmpty()) state.currentIndex = near.coerceIn(0, state.matches.lastIndex)
    return state
}
