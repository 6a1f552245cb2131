package events

sealed class UiEvent {
    /** The note screen should close. */
    data object Dismiss : UiEvent()
}
