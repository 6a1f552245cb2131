package base

import android.app.Application

/** The app's Application base: NoteApp extends it. */
open class BaseApplication : Application()
