/*
 * Runs the note-list home-screen widget end to end. The test fills the database, registers the
 * widget provider from its manifest metadata, binds two instances at different widths and sends
 * the update broadcast. It then inspects the views the shadow AppWidgetManager inflates from the
 * widget's RemoteViews. Glance builds those views off the main thread, so each check goes through
 * await, which idles the main looper and sleeps in turns. The View extensions walk the tree to
 * find clickable buttons by content description, list rows through the adapter, and text views.
 * The test then follows Add, a row tap through the trampoline activity, Sync, and finally
 * MainActivity opening the tapped note.
 */
package com.jalvifen.notesbooks.start

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.util.SizeF
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkManager
import com.jalvifen.notesbooks.MainActivity
import com.jalvifen.notesbooks.NoteApp
import com.jalvifen.notesbooks.R
import com.jalvifen.notesbooks.data.local.entity.NoteEntity
import com.jalvifen.notesbooks.presentation.glance.NoteListWidgetReceiver
import com.jalvifen.notesbooks.presentation.viewmodel.SharedViewModel
import di.AppContainer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.xmlpull.v1.XmlPullParser
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class NoteListWidgetTest {
    /**
     * The rule starts with no activity; activities are launched later through ActivityScenario and
     * Robolectric.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<NoteApp>()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))

    /** Runs the main looper (and Glance's background work) until [value] has a result. */
    private fun <T : Any> await(value: () -> T?): T {
        // At most 300 rounds, each advancing the main looper's virtual clock by 50ms (15s in all)
        // and sleeping 20ms of real time (6s in all), after which the test fails.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The first non-null result returns from await at once.
            value()?.let { return it }
            // idleFor only advances the main looper's clock, so the real sleep gives background
            // threads time to run.
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Flattens the tree in pre-order: the view itself, then each child's subtree in child order.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * Returns the outermost clickable view whose subtree holds the description, so the click lands
     * on the handler rather than on an icon inside it.
     */
    private fun View.button(description: String) = all().firstOrNull { it.hasOnClickListeners() && it.all().any { v -> v.contentDescription == description } }

    /**
     * The tree must hold exactly one ListView, otherwise single() throws. Rows are built through
     * adapter.getView for every position, so rows outside the visible area are included.
     */
    private fun View.rows() = all().filterIsInstance<ListView>().single().let { list -> (0 until list.adapter.count).map { list.adapter.getView(it, null, list) } }

    private fun View.texts() = all().filterIsInstance<TextView>()

    @Test
    fun widgetListsNotesAndItsButtonsOpenNotesAndRefresh() {
        // Glance runs its sessions in WorkManager, which the library's startup provider initialises on a device.
        WorkManager.initialize(app, Configuration.Builder().build())
        val repository = AppContainer.provideNoteRepository(AppContainer.provideDatabase(app))
        // 26 notes with timestamps 1 to 26, one more than the widget lists, so the cap and the
        // order can both be checked.
        runBlocking { for (i in 1..26) repository.addNote(NoteEntity(title = "Note $i", content = "Text $i", timestamp = i.toLong())) }
        // A launcher places the widget from the manifest's provider: one 300dp wide, one 200dp wide.
        val provider = ComponentName(app, NoteListWidgetReceiver::class.java)
        // Reads the appwidget-provider XML linked from the receiver's meta-data.
        val xml = app.packageManager.getReceiverInfo(provider, PackageManager.GET_META_DATA)
            .loadXmlMetaData(app.packageManager, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)
        // Moves the parser to the root element's start tag before any attribute is read.
        while (xml.next() != XmlPullParser.START_TAG) continue
        widgets.addInstalledProvider(AppWidgetProviderInfo().also {
            it.provider = provider
            // Reads the android:initialLayout attribute, falling back to 0 if it is missing.
            it.initialLayout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0)
        })
        // Allows binding without the user-consent step.
        widgets.setAllowedToBindAppWidgets(true)
        // Each update then inflates a fresh View, which lets the Sync check compare references.
        widgets.setAlwaysRecreateViewsDuringUpdate(true)
        val manager = AppWidgetManager.getInstance(app)
        // Id 1 is 300dp wide and id 2 is 200dp wide, both 400dp tall. The sizes are passed as
        // OPTION_APPWIDGET_SIZES, so each instance gets the layout for its width.
        for ((id, width) in mapOf(1 to 300f, 2 to 200f)) {
            val options = Bundle().apply { putParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES, arrayListOf(SizeF(width, 400f))) }
            assertTrue(manager.bindAppWidgetIdIfAllowed(id, provider, options))
        }
        // The update broadcast is addressed to this provider and covers both ids.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(1, 2)))
        // Waits for a view that has the Add button and all 26 rows (25 notes plus the footer), so
        // the checks below run on the fully loaded list.
        val wide = await { widgets.getViewFor(1)?.takeIf { it.button("Add") != null && it.rows().size == 26 } }
        val narrow = await { widgets.getViewFor(2)?.takeIf { it.button("Add") != null } }

        // 25 notes, newest first, then the footer; title on one line, content on two; sync only when wide.
        val rows = wide.rows()
        // Row 0 is the newest note: its title and then its content.
        assertEquals(listOf("Note 26", "Text 26"), rows[0].texts().map { it.text.toString() })
        // The title is limited to one line and the content to two.
        assertEquals(listOf(1, 2), rows[0].texts().map { it.maxLines })
        // Row 24, the 25th row, is Note 2, so Note 1 is left out.
        assertEquals("Note 2", rows[24].texts()[0].text.toString())
        // The last row holds only the list-end text.
        assertEquals(listOf(app.getString(R.string.widget_list_end)), rows[25].texts().map { it.text.toString() })
        // Sync appears in the 300dp instance and not in the 200dp one.
        assertNotNull(wide.button("Sync"))
        assertNull(narrow.button("Sync"))

        // Add runs NoteAction, which opens MainActivity on a new note (the shortcut's intent).
        wide.button("Add")!!.performClick()
        // The click goes through Glance's action handling, so the started activity is awaited
        // rather than read at once.
        val add = await { shadowOf(app).nextStartedActivity }
        assertEquals(ComponentName(app, MainActivity::class.java), add.component)
        // Both action and data are compared as one pair. Per the comment above, the /-1 id means a
        // new note.
        assertEquals(Intent.ACTION_EDIT to MainActivity.NOTE_URI + "/-1", add.action to add.dataString)

        // A tap on a note runs NoteAction through Glance's list trampoline.
        val density = app.resources.displayMetrics.density
        // The view is measured and laid out at 300×400dp, converted to pixels by density, because
        // a ListView only creates child views during layout; without this, getChildAt(0) would be
        // null.
        wide.measure(View.MeasureSpec.makeMeasureSpec((300 * density).toInt(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((400 * density).toInt(), View.MeasureSpec.EXACTLY))
        wide.layout(0, 0, wide.measuredWidth, wide.measuredHeight)
        // Clicks the first clickable view inside the top row, which is the newest note.
        wide.all().filterIsInstance<ListView>().single().getChildAt(0).all().first { it.hasOnClickListeners() }.performClick()
        val trampoline = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(trampoline.component!!.className) as Class<Activity>, trampoline).setup()
        val open = await { shadowOf(app).nextStartedActivity }
        // Takes the first note from getAllNotes, which comes first in newest-first order, to get
        // the id the tap must carry.
        val newest = runBlocking { repository.getAllNotes().first().first() }
        assertEquals(MainActivity.NOTE_URI + "/" + newest.id, open.dataString)

        // Sync pushes the widget's views again.
        wide.button("Sync")!!.performClick()
        // Because views are recreated on every update, a view that is not the same object proves
        // Sync pushed new views.
        assertNotSame(wide, await { widgets.getViewFor(1)?.takeIf { it !== wide } })

        // MainActivity, started with the note tap's intent, opens that note.
        ActivityScenario.launch<MainActivity>(open).use { scenario ->
            lateinit var opened: SharedViewModel
            // The activity-scoped provider returns the SharedViewModel instance the activity uses.
            scenario.onActivity { opened = ViewModelProvider(it)[SharedViewModel::class.java] }
            // Waits until the editor's text state holds the opened note's title.
            rule.waitUntil(10_000) { opened.textFieldState.text.toString() == "Note 26" }
            rule.onNodeWithText("Note 26").assertIsDisplayed()
        }
    }
}
