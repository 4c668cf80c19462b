/*
 * Robolectric tests of the channel grid screen against a TestServer that serves a three-channel
 * config. Most tests call serve before launching, then wait until the grid has laid out every
 * card. Key presses go straight to onKeyDown, and the main looper is idled or advanced to run
 * dialogs, toasts and delayed digit commits. Started activities are compared as intent URIs, so
 * the channel extra counts.
 */
package com.peldebex.tv

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Requests are read back from server.requested, and several tests count them to prove that a
     * refresh reached the network.
     */
    private val server = TestServer()
    private lateinit var activity: MainActivity
    private val grid get() = activity.view<RecyclerView>(R.id.channelGrid)

    @After
    fun stop() = server.close()

    private fun serve() {
        // Numbers 102, 101 and 5 are served out of order so the grid test can check sorting; only
        // 5 has a logo, and only 101 a language.
        server["/channels.json"] = channelJson(
            channel(102, "Film Max", server.url("/102.m3u8"), ""","category":"Movies""""),
            channel(101, "News One", server.url("/101.m3u8"), ""","category":"News","language":"Hindi""""),
            channel(5, "Misc", server.url("/5.m3u8"), ""","logo":"${server.url("/5.png")}"""")
        )
        pointSettingsAt(server.url("/channels.json"))
    }

    private fun start(): MainActivity {
        activity = launchMain().get()
        // Checks both counts: the adapter holds the items and the RecyclerView has laid out three
        // child views to inspect.
        waitFor { grid.adapter!!.itemCount == 3 && grid.childCount == 3 }
        return activity
    }

    private fun nextStarted(): Intent? = shadowOf(activity).nextStartedActivity

    /**
     * toUri(0) turns intents into comparable strings that include the extra.
     */
    private fun playerIntent(number: Int) = PlayerActivity.intent(activity, number).toUri(0)

    private fun press(code: Int) = activity.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code))

    private fun latestDialog(): AlertDialog {
        // Idling runs posted work so that the dialog exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun gridShowsTheChannelsInNumberOrderAndACardOpensThePlayer() {
        serve()
        start()
        val cards = (0 until 3).map { grid.getChildAt(it) }
        // Number order: 5, 101, 102.
        assertEquals(listOf("Misc", "News One", "Film Max"), cards.map { it.text(R.id.channelName) })
        assertEquals("101", cards[1].text(R.id.numberBadge))
        assertEquals("News · Hindi", cards[1].text(R.id.channelMeta))
        assertEquals("N", cards[1].text(R.id.logoInitial))
        // Misc has a logo, so its initial is hidden.
        assertEquals(View.GONE, cards[0].findViewById<View>(R.id.logoInitial)!!.visibility)
        assertEquals("3 channels", activity.text(R.id.countText))
        assertEquals("Online", activity.text(R.id.statusChip))

        // Focusing the card must show its border before the click opens channel 101.
        cards[1].requestFocus()
        assertEquals(View.VISIBLE, cards[1].findViewById<View>(R.id.neonBorder)!!.visibility)
        cards[1].performClick()
        assertEquals(playerIntent(101), nextStarted()!!.toUri(0))
    }

    @Test
    fun categoryChipsFilterTheGridAndTheCount() {
        serve()
        start()
        val row = activity.view<LinearLayout>(R.id.categoryRow)
        val chips = (0 until row.childCount).map { row.getChildAt(it) as TextView }
        // All first, then the categories, with Other holding the channel that has none.
        assertEquals(listOf("All", "Movies", "News", "Other"), chips.map { it.text.toString() })

        // Other holds only Misc, so one card remains and the count follows.
        chips[3].performClick()
        waitFor { grid.adapter!!.itemCount == 1 }
        assertEquals("1 channels", activity.text(R.id.countText))
        (activity.view<LinearLayout>(R.id.categoryRow).getChildAt(0) as TextView).performClick()
        waitFor { grid.adapter!!.itemCount == 3 }
        assertEquals("3 channels", activity.text(R.id.countText))
    }

    @Test
    fun typedDigitsOpenTheirChannelAfterThePause() {
        serve()
        start()
        // Top-row and numpad digits combine into one number: 1, 0 and numpad 2 give 102.
        press(KeyEvent.KEYCODE_1); press(KeyEvent.KEYCODE_0); press(KeyEvent.KEYCODE_NUMPAD_2)
        assertEquals("102", activity.text(R.id.numberOverlay))
        // Advancing 1300 ms runs the pending commit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        assertEquals(playerIntent(102), nextStarted()!!.toUri(0))
        assertEquals(View.GONE, activity.view<View>(R.id.numberOverlay).visibility)

        // No channel 9 exists, so nothing starts and a toast names the number.
        press(KeyEvent.KEYCODE_9)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        assertNull(nextStarted())
        assertEquals("Channel 9 not found", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun lastWatchedChannelReopensOnceOnStart() {
        serve()
        // Set before launch, so the first snapshot opens channel 5.
        settings().lastChannelNumber = 5
        start()
        assertEquals(playerIntent(5), nextStarted()!!.toUri(0))
        // A later refresh must not reopen the player, which shows the reopen happens once.
        runBlockingRefresh()
        assertNull(nextStarted())
    }

    private fun runBlockingRefresh() = kotlinx.coroutines.runBlocking { activity.repository.refresh(manual = true) }

    @Test
    fun profileDialogShowsCountAndVersionAndItsButtonsWork() {
        serve()
        start()
        activity.view<View>(R.id.profileButton).performClick()
        var dialog = latestDialog()
        assertEquals("Channels: 3", dialog.root.text(R.id.profileChannels))
        assertEquals("Version 2.0.3 (9)", dialog.root.text(R.id.profileVersion))
        dialog.root.click(R.id.profileClose)
        assertFalse(dialog.isShowing)

        activity.view<View>(R.id.profileButton).performClick()
        dialog = latestDialog()
        dialog.root.click(R.id.profileSettings)
        assertEquals(SettingsActivity::class.java.name, nextStarted()!!.component!!.className)

        activity.view<View>(R.id.profileButton).performClick()
        // Counted before the click so that exactly one more fetch is expected.
        val requests = server.requested.size
        latestDialog().root.click(R.id.profileRefresh)
        assertEquals("Refreshing channel list…", ShadowToast.getTextOfLatestToast())
        waitFor { ShadowToast.getTextOfLatestToast() == "Channel list updated" }
        assertEquals(requests + 1, server.requested.size)
    }

    @Test
    fun backAsksBeforeExiting() {
        serve()
        start()
        activity.onBackPressedDispatcher.onBackPressed()
        var dialog = latestDialog()
        dialog.root.click(R.id.cancelButton)
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)

        activity.onBackPressedDispatcher.onBackPressed()
        dialog = latestDialog()
        dialog.root.click(R.id.exitButton)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun remoteKeysRefreshAndLongMenuAndButtonsOpenSettings() {
        serve()
        start()
        // Each of these keys must cause one refresh; waiting for the progress bar to hide lets the
        // count settle.
        for (code in listOf(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_INFO)) {
            val requests = server.requested.size
            assertTrue(press(code))
            waitFor { activity.view<View>(R.id.progressBar).visibility == View.GONE }
            assertEquals(requests + 1, server.requested.size)
        }
        activity.onKeyLongPress(KeyEvent.KEYCODE_MENU, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU))
        activity.view<View>(R.id.settingsButton).performClick()
        activity.view<View>(R.id.emptySettingsButton).performClick()
        // Long menu, the settings button and the empty panel's button each started
        // SettingsActivity, checked in that order.
        repeat(3) { assertEquals(SettingsActivity::class.java.name, nextStarted()!!.component!!.className) }
    }

    @Test
    fun aFailedManualRefreshGivesTheStatusChipBackItsSource() {
        // Nothing is served at /missing.json, so the first fetch and the manual one both fail.
        pointSettingsAt(server.url("/missing.json"))
        activity = launchMain().get()
        waitFor { server.requested.size == 1 }
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        waitFor { ShadowToast.getTextOfLatestToast() == "Could not update the channel list" }
        // After the failed refresh, the chip shows the same text as for a source with no list.
        assertEquals("No list", activity.text(R.id.statusChip))
    }

    @Test
    fun aRefreshLeavesFocusOnTheFocusedCategoryChip() {
        serve()
        start()
        val row = activity.view<LinearLayout>(R.id.categoryRow)
        // The third chip is News; it must keep focus through a refresh.
        assertTrue(row.getChildAt(2).requestFocus())
        runBlockingRefresh()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("News", (row.focusedChild as TextView).text.toString())
    }

    @Test
    fun configUrlChangedWhileAwayIsRefreshedOnReturn() {
        serve()
        val controller = launchMain()
        activity = controller.get()
        waitFor { grid.adapter!!.itemCount == 3 }
        server["/other.json"] = channelJson(channel(7, "Seven", server.url("/7.m3u8")))
        // The URL changes between pause and resume, and the new one must be fetched on return.
        controller.pause()
        settings().configUrl = server.url("/other.json")
        controller.resume()
        waitFor { grid.adapter!!.itemCount == 1 }
        assertTrue("/other.json" in server.requested)
    }

    @Test
    fun autoRefreshRunsEvery15SecondsOnlyWhileSwitchedOn() {
        serve()
        start()
        val requests = server.requested.size
        // With auto refresh off, 15 s of looper time must pass without a new request.
        settings().autoRefresh = false
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        // The sleep gives any background fetch time to land before the count is read.
        Thread.sleep(300)
        assertEquals(requests, server.requested.size)

        settings().autoRefresh = true
        // A one-channel config is served before the next tick, so the grid shrinking to one card
        // proves that a timed refresh ran.
        server["/channels.json"] = channelJson(channel(7, "Seven", server.url("/7.m3u8")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        waitFor { grid.adapter!!.itemCount == 1 }
        assertEquals("1 channels", activity.text(R.id.countText))
    }
}
