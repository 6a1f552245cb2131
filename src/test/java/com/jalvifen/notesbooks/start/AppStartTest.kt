package com.jalvifen.notesbooks.start

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalvifen.notesbooks.MainActivity
import com.jalvifen.notesbooks.NoteApp
import com.jalvifen.notesbooks.R
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import kotlin.concurrent.thread

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<NoteApp>()

    /** The calls NoteApp made to AppSetup (its stand-in logs each one). */
    private fun setupCalls() = ShadowLog.getLogsForTag("AppSetup").map { it.msg.substringBefore(':') }

    /** The default EventBus outlives a test; a later test's NoteApp must not share it with this one. */
    @After
    fun unregister() = EventBus.getDefault().unregister(app)

    @Test
    fun setupFollowsFirstOpenPrefsAndStarEvent() {
        // A fresh install (no prefs): NoteApp, started from the manifest, runs no setup.
        assertEquals(emptyList<String>(), setupCalls())
        // "STAR" posted from another thread reruns setup on the main thread; other strings don't.
        thread { EventBus.getDefault().post("OTHER"); EventBus.getDefault().post("STAR") }.join()
        assertEquals(emptyList<String>(), setupCalls())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("init", "refresh"), setupCalls())
        // At the next start, "first_open" stored false and "first_open2" true each run setup.
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("first_open", false).putBoolean("first_open2", true).commit()
        ShadowLog.clear()
        val next = NoteApp()
        ReflectionHelpers.callInstanceMethod<Unit>(Application::class.java, next, "attach", ClassParameter.from(Context::class.java, app.baseContext))
        next.onCreate()
        EventBus.getDefault().unregister(next)
        assertEquals(listOf("init", "refresh", "init", "refresh"), setupCalls())
    }

    @Test
    fun shortcutOpensANewNote() {
        val shortcut = ShortcutManagerCompat.getDynamicShortcuts(app).single { it.id == "id1" }
        assertEquals(app.getString(R.string.v), shortcut.shortLabel.toString())
        ActivityScenario.launch<MainActivity>(shortcut.intent).use {
            rule.waitUntil(10_000) { rule.onAllNodesWithText(app.getString(R.string.title_hint)).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
