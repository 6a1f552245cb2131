/*
 * Holds one checklist entry: its text and whether it is ticked.
 */
package ui.dialog

data class TaskItem(
    val task: String,
    val checked: Boolean
)
