package app.ui.findreplace

/** A heading of the note: its text, its level (1 for #) and where it stands in the note's text. */
data class Heading(val title: String, val level: Int, val range: IntRange)

/** A heading and the headings under it. The root stands for the whole note and has no heading. */
data class OutlineNode(val title: String, val heading: Heading?, val children: List<OutlineNode>)

private val headingLine = Regex("^(#{1,6})[ \\t]+(.+)$", RegexOption.MULTILINE)

/** The tree of the note's Markdown headings: each heading holds the deeper ones that follow it. */
fun outlineOf(text: String): OutlineNode {
    class Building(val heading: Heading?, val children: MutableList<Building> = mutableListOf()) {
        fun build(): OutlineNode = OutlineNode(heading?.title ?: "", heading, children.map { it.build() })
    }
    val root = Building(null)
    val open = ArrayDeque(listOf(root))
    headingLine.findAll(text).forEach { match ->
        val heading = Heading(match.groupValues[2].trim(), match.groupValues[1].length, match.range)
        while (open.size > 1 && open.last().heading!!.level >= heading.level) open.removeLast()
        val node = Building(heading)
        open.last().children.add(node)
        open.addLast(node)
    }
    return root.build()
}
