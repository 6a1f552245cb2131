package widget

import androidx.glance.action.ActionParameters

/** The note a widget click opens, as text ("-1" = a new note). */
val noteIdKey = ActionParameters.Key<String>("noteId")
