/*
 * Builds the items of a note's overflow dropdown. Each DropdownMenuItem's click does one of three
 * things: it dispatches a ViewAction to the shared view model, starts a calendar insert, or sets a
 * caller-owned MutableState flag to true. This class only ever raises the share-dialog, side-panel
 * and copy-request flags and never sets them back to false. labelState decides both the first
 * item's label and whether the copy item is added. drawDropdown is a ColumnScope extension, so it
 * must be called from inside a column-like scope such as a dropdown menu's content.
 */
package com.jalvifen.notesbooks.presentation.screen

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import menu.NoteMenuItems
import com.jalvifen.notesbooks.R
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import action.ViewAction

/**
 * The model supplies both dispatched actions and the note text used for the calendar event. The
 * context is used only to launch that activity and to show the failure toast.
 */
class OverflowMenuContent(
    private val model: SharedViewModel,
    private val context: Context,
    private val shareDialogState: MutableState<Boolean>,
    private val sidePanelState: MutableState<Boolean>,
    private val labelState: State<NoteUiState>,
    private val copyRequestState: MutableState<Boolean>,
) {

    /**
     * The items appear top to bottom in call order, so when the copy item is present it is always
     * last.
     */
    @Composable
    fun ColumnScope.drawDropdown() {
        DropdownMenuItem(
            text = { MenuLabelContent(labelState).drawLabel() },
            onClick = { toggleMarkdown(model) },
            leadingIcon = NoteMenuItems.markdownIcon,
        )
        DropdownMenuItem(
            text = NoteMenuItems.deleteLabel,
            onClick = { deleteNote(model) },
            leadingIcon = NoteMenuItems.deleteIcon,
        )
        DropdownMenuItem(
            text = NoteMenuItems.calendarLabel,
            onClick = { shareToCalendar(model, context) },
            leadingIcon = NoteMenuItems.calendarIcon,
        )
        DropdownMenuItem(
            text = NoteMenuItems.shareLabel,
            onClick = { showShareDialog(shareDialogState) },
            leadingIcon = NoteMenuItems.shareIcon,
        )
        DropdownMenuItem(
            text = NoteMenuItems.outlineLabel,
            onClick = { showSidePanel(sidePanelState) },
            leadingIcon = NoteMenuItems.outlineIcon,
        )

        // Only edit mode offers the copy item; in other modes this menu never sets copyRequestState.
        if (currentUiState(labelState).isEditMode()) {
            DropdownMenuItem(
                text = NoteMenuItems.copyLabel,
                onClick = { requestCopy(copyRequestState) },
                leadingIcon = NoteMenuItems.copyIcon,
            )
        }
    }

    companion object {
        private fun toggleMarkdown(model: SharedViewModel) {
            model.dispatch(ViewAction.ToggleMarkdown)
        }

        private fun requestCopy(state: MutableState<Boolean>) {
            state.value = true
        }

        private fun deleteNote(model: SharedViewModel) {
            model.dispatch(ViewAction.MoveToTrash)
        }

        private fun shareToCalendar(model: SharedViewModel, context: Context) {
            // The ACTION_INSERT intent targets the calendar provider's events URI. It prefills the
            // event title from textFieldState's text and the description from
            // contentFieldState()'s text.
            val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, model.textFieldState.text.toString())
                .putExtra(CalendarContract.Events.DESCRIPTION, model.contentFieldState().text.toString())

            // startActivity throws ActivityNotFoundException when no app can handle the insert.
            // Any exception here is caught and reported with a short toast, so the menu click does
            // not crash.
            try {
                context.startActivity(intent)
            } catch (_: Exception) {
                Toast.makeText(
                    context,
                    context.getString(R.string.M0),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }

        /**
         * This only raises the flag; whatever observes shareDialogState draws the dialog and must
         * reset the flag.
         */
        private fun showShareDialog(state: MutableState<Boolean>) {
            setShareDialogShown(state, true)
        }

        private fun showSidePanel(state: MutableState<Boolean>) {
            setSidePanelShown(state, true)
        }
    }
}
