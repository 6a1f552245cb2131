/*
 * Drives the settings screen through Compose semantics under Robolectric and checks what each
 * control changes beyond the UI: started activities, sent broadcasts, pinned widget ids,
 * view-model state, status-bar appearance and the style of laid-out text. Each test begins by
 * opening a pane by its entry text and usually returns to the list with closePane before looking
 * up the next entry. The two private helpers read a node's TextLayoutResult through the
 * GetTextLayoutResult semantics action, so assertions see text as drawn rather than as stored in
 * semantics.
 */
package com.jalvifen.notesbooks.settings

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.test.espresso.Espresso
import animation.AnimModel
import app.ui.theme.BlueScheme
import com.jalvifen.notesbooks.presentation.component.MaskBox
import com.jalvifen.notesbooks.presentation.glance.NoteListWidgetReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {
    @Test // list → detail and back; app language; add widget
    fun listOpensPanesLanguageAndWidget() {
        // After Appearance opens, the back press must return to the list, which the reappearing
        // "Home layout" entry shows.
        openSetting("Appearance")
        rule.onNodeWithText("Dark theme").assertExists()
        Espresso.pressBack()
        rule.onNodeWithText("Home layout").assertExists()

        // The entry may sit below the fold, so it is scrolled into view before the click.
        rule.onNodeWithText("App language").performScrollTo().performClick()
        val intent = shadowActivity.nextStartedActivity
        // The language entry must start the system per-app locale screen with a package: URI
        // naming this app, so the picker targets this app only.
        assertEquals(Settings.ACTION_APP_LOCALE_SETTINGS, intent.action)
        assertEquals("package:${app.packageName}", intent.dataString)

        // Marks widget pinning as supported in the shadow manager so the "Add widget" request can
        // succeed. Success shows as exactly one id bound to the list widget's receiver.
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        rule.onNodeWithContentDescription("Add widget").performClick()
        waitFor { AppWidgetManager.getInstance(app).getAppWidgetIds(ComponentName(app, NoteListWidgetReceiver::class.java)).size == 1 }
    }

    @Test // every pane opens from its entry; the home layout pane switches the layout; the Editor's help
    fun eachDetailPaneOpens() {
        openSetting("Home layout")
        rule.onNodeWithText("List").performClick()
        // Choosing "List" must reach the view model's sort state as isListMode.
        waitFor { vm.sortUiState.value.isListMode }
        closePane()
        // Each entry maps to a text found only inside its detail pane, so finding that text proves
        // the right pane opened.
        mapOf(
            "Appearance" to "Accent colour", "Editor" to "Ctrl+B", "Note templates" to "Blank",
            "Security" to "App lock", "Storage" to "Import notes", "Account" to "Dropbox", "About" to "Rate the app",
        ).forEach { (entry, shown) ->
            rule.onNodeWithText(entry).performScrollTo().performClick()
            rule.onNodeWithText(shown).assertExists()
            if (entry == "Editor") {
                // The Editor's help button must send the platform's keyboard-shortcuts broadcast,
                // which the shadow application records in broadcastIntents.
                rule.onNodeWithContentDescription("Helper").performClick()
                assertTrue(shadowOf(app).broadcastIntents.any { it.action == "com.android.intent.action.SHOW_KEYBOARD_SHORTCUTS" })
            }
            // Closing the pane returns to the list, so the next entry's text can be found.
            closePane()
        }
    }

    @Test // below API 33: the app language entry hides, the templates entry stays and opens its pane
    fun templatesEntryBelowApi33() {
        // The real SDK_INT is saved because the static field is process-wide; without the restore
        // in finally, later tests would also run as API 32.
        val sdk = Build.VERSION.SDK_INT
        // It is set before the screen opens, so the entries compose as they would on an API 32
        // device, where the per-app locale settings action does not exist.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 32)
        try {
            openSetting("Note templates")
            rule.onNodeWithText("Blank").assertExists()
            closePane()
            rule.onNodeWithText("App language").assertDoesNotExist()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test // a theme switch made while the last one's mask still runs keeps its snapshot; the mask finishes once
    fun maskRestartedMidwayFinishesOnce() {
        // Counts animFinish calls; a restarted mask must still finish exactly once.
        var finished = 0
        // MaskBox hands its content lambda the function that starts a mask, which is captured here
        // to start masks from the test.
        lateinit var trigger: (AnimModel, Float, Float) -> Unit
        rule.runOnUiThread { rule.activity.setContent { MaskBox(maskComplete = {}, animFinish = { finished++ }) { trigger = it } } }
        rule.waitForIdle()
        // Both triggers run in one UI-thread block, so the SHRINK starts while the EXPEND mask is
        // still running.
        rule.runOnUiThread {
            trigger(AnimModel.EXPEND, 0f, 0f)
            trigger(AnimModel.SHRINK, 0f, 0f)
        }
        // Advancing the main looper's clock by two seconds runs the pending animation frames of
        // both masks. A second finish would make the count 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(1, finished)
    }

    @Test // dark theme, accent colour and text scale reach MainActivity's AppTheme
    @Config(shadows = [DrawableBitmaps::class])
    fun appearanceSettingsReachTheTheme() {
        openSetting("Appearance")
        // In the default light theme the controller reports light status bars; switching to dark
        // must turn that off.
        val controller = WindowCompat.getInsetsController(rule.activity.window, rule.activity.window.decorView)
        assertTrue(controller.isAppearanceLightStatusBars)
        rule.onNodeWithText("Dark theme").performClick()
        rule.waitForIdle()
        assertFalse(controller.isAppearanceLightStatusBars)
        rule.onNodeWithText("Blue").performScrollTo().performClick()
        // SetProgress with 1.2f moves the text-size slider to 120%, so the label becomes "Text
        // size: 120%".
        rule.onNode(hasContentDescription("Text size")).performScrollTo().performSemanticsAction(SemanticsActions.SetProgress) { it(1.2f) }
        rule.waitForIdle()
        // The label's style comes from its laid-out text, so it reflects the theme actually
        // applied.
        val label = layout(rule.onNodeWithText("Text size: 120%").fetchSemanticsNode()).layoutInput.style
        // Dark theme is still on, so the label takes the dark variant of the Blue scheme's primary
        // colour.
        assertEquals(BlueScheme.dark().primary, label.color)
        // A 14sp base scaled by 1.2 gives 16.8, compared within 0.01 to absorb float rounding.
        assertEquals(14.sp.value * 1.2f, label.fontSize.value, 0.01f)
    }

    @Test // each secure field takes text and shows or hides it
    fun accountFieldsShowAndHideTheirText() {
        openSetting("Account")
        // Editable nodes come back in composition order, so index 0 and index 1 are the first and
        // second token fields.
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("dav-token")
        fields[1].performTextInput("box-token")
        rule.waitForIdle()
        // The masked field draws one bullet per character: "dav-token" has 9 characters, so it
        // shows 9 bullets.
        assertEquals("•••••••••", drawn(fields[0].fetchSemanticsNode()))
        // The first toggle reveals only its own field; the second field stays masked.
        rule.onAllNodes(hasContentDescription("Visibility toggle"))[0].performClick()
        rule.waitForIdle()
        assertEquals("dav-token", drawn(fields[0].fetchSemanticsNode()))
        assertEquals("•••••••••", drawn(fields[1].fetchSemanticsNode()))
        // A second click on the same toggle masks the field again.
        rule.onAllNodes(hasContentDescription("Visibility toggle"))[0].performClick()
        rule.waitForIdle()
        assertEquals("•••••••••", drawn(fields[0].fetchSemanticsNode()))
    }

    /**
     * The GetTextLayoutResult action fills the passed list, and first() takes its single result.
     * The !! throws if the node's action has no lambda.
     */
    private fun layout(node: SemanticsNode): TextLayoutResult =
        mutableListOf<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.first()

    /** The text as laid out on screen (a secure field's semantics hold the plain text). */
    private fun drawn(node: SemanticsNode) = layout(node).layoutInput.text.text
}
