/*
 * Drives the About settings pane inside the real MainActivity and checks which intent each entry
 * starts, reading it back from the shadow activity's queue of started activities. Each tap takes
 * one started intent off that queue, so every assertion reads the intent of the tap just before
 * it. Both tests reach the pane through openSetting before tapping anything.
 */
package com.jalvifen.notesbooks.settings

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.jalvifen.notesbooks.yisi.FankuiActivity
import com.jalvifen.notesbooks.yisi.LinsActivity
import com.jalvifen.notesbooks.yisi.YisiActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutTest : AppTest() {
    /**
     * Clicks the node whose whole text equals text, waits for the UI to settle, then takes the
     * next started intent, or null when the tap started nothing. rate passes scroll = false for
     * its OK button.
     */
    private fun tap(text: String, scroll: Boolean = true): Intent? {
        rule.onNodeWithText(text).apply { if (scroll) performScrollTo() }.performClick()
        rule.waitForIdle()
        return shadowActivity.nextStartedActivity
    }

    @Test
    fun aboutPaneOpensItsPages() {
        openSetting("About")
        // Matched as a substring so the check holds whatever version follows the label.
        rule.onNodeWithText("Version ", substring = true).assertExists()
        assertEquals("https://beian.miit.gov.cn/#/Integrated/index", tap("ICP record")!!.dataString)
        assertEquals(FankuiActivity::class.java.name, tap("Feedback")!!.component!!.className)
        assertEquals(LinsActivity::class.java.name, tap("Links")!!.component!!.className)
        assertEquals(YisiActivity::class.java.name, tap("Privacy policy")!!.component!!.className)
        // Sharing is wrapped in a chooser, so the text to send sits in the inner intent under
        // EXTRA_INTENT.
        val share = tap("Share the app")!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        @Suppress("DEPRECATION")
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Try this notes app", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test // rating: more than 3 stars → store page, 1 to 3 → feedback mail, none → nothing
    fun ratingBranches() {
        // A store app that answers the market check
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent().setData(Uri.parse("market://details?id=android.browser")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } }
        )
        openSetting("About")
        // Opens the rating dialog, taps the star at index stars - 1 (0 taps no star), then
        // confirms with OK and returns whatever that started.
        fun rate(stars: Int): Intent? {
            rule.onNodeWithText("Rate the app").performScrollTo().performClick()
            if (stars > 0) rule.onAllNodesWithContentDescription("Star")[stars - 1].performClick()
            return tap("OK", scroll = false)
        }
        // 4 is above 3, so OK opens this app's store page, and the resolve info registered above
        // lets the app's market check succeed.
        val store = rate(4)!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${app.packageName}", store.dataString)
        @Suppress("DEPRECATION")
        val mail = rate(2)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        // With no star tapped, OK starts no activity.
        assertNull(rate(0))
    }
}
