package action

/** What the note screen asks of the view model. */
sealed class ViewAction {
    /** The note screen leaves composition: the note is saved. */
    data object SaveNote : ViewAction()
    data class TextChanged(val text: String) : ViewAction()
    /** Switches the note between Markdown and plain text. */
    data object ToggleMarkdown : ViewAction()
    /** Moves the open note to the trash and closes the screen. */
    data object MoveToTrash : ViewAction()
}
