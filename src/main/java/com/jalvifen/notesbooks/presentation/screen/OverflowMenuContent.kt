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
import menu.SettingsMenuItems
import com.jalvifen.notesbooks.R
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import action.ViewAction

/**
 * Overflow menu items. Five items always show, and a sixth appears only in edit mode.
 */
class OverflowMenuContent(
    private val model: SharedViewModel,
    private val context: Context,
    private val firstDialogState: MutableState<Boolean>,
    private val secondDialogState: MutableState<Boolean>,
    private val labelState: State<NoteUiState>,
    private val flagState: MutableState<Boolean>,
) {

    @Composable
    fun ColumnScope.drawDropdown() {
        DropdownMenuItem(
            text = { MenuLabelContent(labelState).drawLabel() },
            onClick = { dispatchFirstAction(model) },
            leadingIcon = SettingsMenuItems.item1Icon,
        )
        DropdownMenuItem(
            text = SettingsMenuItems.item2Label,
            onClick = { dispatchSecondAction(model) },
            leadingIcon = SettingsMenuItems.item2Icon,
        )
        DropdownMenuItem(
            text = SettingsMenuItems.item3Label,
            onClick = { shareToCalendar(model, context) },
            leadingIcon = SettingsMenuItems.item3Icon,
        )
        DropdownMenuItem(
            text = SettingsMenuItems.item4Label,
            onClick = { showFirstDialog(firstDialogState) },
            leadingIcon = SettingsMenuItems.item4Icon,
        )
        DropdownMenuItem(
            text = SettingsMenuItems.item5Label,
            onClick = { showSecondDialog(secondDialogState) },
            leadingIcon = SettingsMenuItems.item5Icon,
        )

        // Only edit mode offers the flag item; in other modes this menu never sets flagState.
        if (currentUiState(labelState).isEditMode()) {
            DropdownMenuItem(
                text = SettingsMenuItems.item6Label,
                onClick = { showFlag(flagState) },
                leadingIcon = SettingsMenuItems.item6Icon,
            )
        }
    }

    companion object {
        private fun dispatchFirstAction(model: SharedViewModel) {
            model.dispatch(ViewAction.ToggleMarkdown)
        }

        /**
         * Only ever sets true; this menu never clears the flag.
         */
        private fun showFlag(state: MutableState<Boolean>) {
            state.value = true
        }

        private fun dispatchSecondAction(model: SharedViewModel) {
            model.dispatch(ViewAction.MoveToTrash)
        }

        private fun shareToCalendar(model: SharedViewModel, context: Context) {
            // Opens the calendar insert screen, prefilled with the title and description text as
            // they are at click time.
            val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, model.textFieldState.text.toString())
                .putExtra(CalendarContract.Events.DESCRIPTION, model.contentFieldState().text.toString())

            // If no app can handle the insert, startActivity throws; any exception becomes a short
            // toast rather than a crash.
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

        private fun showFirstDialog(state: MutableState<Boolean>) {
            setFirstDialogShown(state, true)
        }

        private fun showSecondDialog(state: MutableState<Boolean>) {
            setSecondDialogShown(state, true)
        }
    }
}
