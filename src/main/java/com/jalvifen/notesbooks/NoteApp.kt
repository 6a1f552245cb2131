/*
 * On startup, the application subscribes itself to the default EventBus, runs AppSetup init then
 * refresh when either stored flag permits, and publishes a launcher shortcut that opens
 * MainActivity for editing a note URI ending in -1. Posting the string "STAR" on the bus repeats
 * init and refresh.
 */
package com.jalvifen.notesbooks

import android.content.Intent
import android.net.Uri

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import base.BaseApplication

import util.AppSetup
import util.Prefs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NoteApp : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
        // "first_open" defaults to true, so this branch runs only after the flag has been stored
        // as false.
        if (!Prefs.getBoolean(this, "first_open", true)) {
            AppSetup.init(this)
            AppSetup.refresh(this)
        }
        // "first_open2" defaults to false; when both flags match, init and refresh run twice.
        if (Prefs.getBoolean(this, "first_open2", false)) {
            AppSetup.init(this)
            AppSetup.refresh(this)
        }
        var builder = ShortcutInfoCompat.Builder(applicationContext, "id1")
            .setShortLabel(getString(R.string.v)).setLongLabel(getString(R.string.v))
            .setIcon(IconCompat.createWithResource(applicationContext, R.drawable.b))
        val intent = Intent(applicationContext, MainActivity::class.java)
        intent.action = Intent.ACTION_EDIT
        intent.data = Uri.parse("app://open.notes-app.example/note/-1")
        val shortcut: ShortcutInfoCompat = builder.setIntent(intent).build()

        // Pushing again with the same id "id1" updates the existing shortcut rather than adding
        // another.
        ShortcutManagerCompat.pushDynamicShortcut(applicationContext, shortcut)
    }

    /**
     * Delivered on the main thread, and only because onCreate registered this instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionFinish(action: String) {
        if ("STAR".equals(action)) {
            AppSetup.init(this)
            AppSetup.refresh(this)
        }
    }
}
