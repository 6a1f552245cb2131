package com.jalvifen.notesbooks.presentation.glance

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.jalvifen.notesbooks.MainActivity
import widget.noteIdKey

/** Opens MainActivity on the note in [noteIdKey], with the same ACTION_EDIT deep link as the launcher shortcut. */
class NoteAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        val intent = Intent(context, MainActivity::class.java)
        intent.action = Intent.ACTION_EDIT
        intent.data = Uri.parse(MainActivity.NOTE_URI + "/" + (parameters[noteIdKey] ?: "-1"))
        // Started from outside an activity: a fresh task, whose NavHost opens the note from the deep link.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }
}

/** The sync button: redraws the widget with the notes the database holds now. */
class RefreshAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        NoteListWidget().update(context, glanceId)
    }
}
