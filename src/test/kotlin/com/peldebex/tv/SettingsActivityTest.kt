/*
 * Robolectric tests of SettingsActivity that fill its form through enter(), click a button and
 * then check the outcome. The checks cover the result text and its color, the values stored in
 * SettingsStore and, where a change should reach the channel list, a MainActivity started
 * beforehand. Connection checks fetch from a loopback HTTPS server on background work, so results
 * are polled with waitFor.
 */
package com.peldebex.tv

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val server = TestServer()

    @After
    fun stop() = server.close()

    private fun openSettings() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /**
     * Sets both fields every time. The default empty update URL clears the previous value, so one
     * loop pass cannot leak into the next.
     */
    private fun SettingsActivity.enter(url: String, updateUrl: String = "") {
        view<EditText>(R.id.urlInput).setText(url)
        view<EditText>(R.id.updateUrlInput).setText(updateUrl)
    }

    private fun SettingsActivity.resultColor() = view<TextView>(R.id.testResult).currentTextColor

    /**
     * Resolves the resource against the application so it can be compared with
     * TextView.currentTextColor.
     */
    private fun color(id: Int) = ContextCompat.getColor(org.robolectric.RuntimeEnvironment.getApplication(), id)

    @Test
    fun saveStoresTheUrlsRefreshesAndCloses() {
        // Starting on the unreachable CLOSED_URL keeps MainActivity's first load from succeeding,
        // so two channels in the grid can only come from the saved URL.
        pointSettingsAt(CLOSED_URL, CLOSED_URL)
        val main = launchMain().get()
        server["/channels.json"] = channelJson(channel(1, "One", server.url("/1.m3u8")), channel(2, "Two", server.url("/2.m3u8")))
        val settingsActivity = openSettings()
        settingsActivity.enter(server.url("/channels.json"))
        settingsActivity.view<View>(R.id.saveButton).performClick()
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        // Saving is expected to close the screen, but not synchronously, hence the wait.
        waitFor { settingsActivity.isFinishing }

        assertEquals(server.url("/channels.json"), settings().configUrl)
        assertEquals("", settings().updateManifestUrl)
        // The already running MainActivity is expected to pick up the new list without being
        // restarted.
        waitFor { main.view<RecyclerView>(R.id.channelGrid).adapter!!.itemCount == 2 }
        assertEquals("Online", main.text(R.id.statusChip))
    }

    @Test
    fun invalidUrlsAreRefusedInRed() {
        pointSettingsAt(CLOSED_URL)
        val activity = openSettings()
        // Each pair breaks a rule: an empty URL; http instead of https; https but only 14
        // characters; and a valid config URL paired with an http update URL.
        for ((url, updateUrl) in listOf("" to "", "http://localhost:8080/channels.json" to "", "https://a.io/c" to "",
                server.url("/channels.json") to "http://localhost/update.json")) {
            // Test connection checks only the config URL.
            for (button in if (updateUrl.isEmpty()) listOf(R.id.saveButton, R.id.testButton) else listOf(R.id.saveButton)) {
                activity.enter(url, updateUrl)
                activity.view<View>(button).performClick()
                assertEquals("Enter an https:// URL of more than 20 characters", activity.text(R.id.testResult))
                assertEquals(color(R.color.red), activity.resultColor())
            }
        }
        // None of the clicks stored a URL or closed the screen.
        assertEquals(CLOSED_URL, settings().configUrl)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun testConnectionShowsTheCountOrTheFailure() {
        server["/channels.json"] = channelJson(channel(1, "One", server.url("/1.m3u8")), channel(2, "Two", server.url("/2.m3u8")))
        val activity = openSettings()
        val button = activity.view<View>(R.id.testButton)
        activity.enter(server.url("/channels.json"))
        button.performClick()
        // The button is disabled while the fetch runs and enabled again once the result is shown.
        assertFalse(button.isEnabled)
        waitFor { button.isEnabled }
        assertEquals("2 channels", activity.text(R.id.testResult))
        assertEquals(color(R.color.green), activity.resultColor())

        activity.enter(server.url("/missing.json"))
        button.performClick()
        waitFor { button.isEnabled }
        // The server answers 404 for the unrouted path, and the status code is reported in red.
        assertEquals("Failed: HTTP 404", activity.text(R.id.testResult))
        assertEquals(color(R.color.red), activity.resultColor())
    }

    @Test
    fun autoRefreshToggleIsStoredAtOnce() {
        val activity = openSettings()
        val box = activity.view<CheckBox>(R.id.autoRefresh)
        assertTrue(box.isChecked)
        // Unchecking stores the value immediately, without pressing Save.
        box.performClick()
        assertFalse(settings().autoRefresh)
    }

    @Test
    fun resetClearsTheCustomUrlAndShowsTheDemoList() {
        // autoRefresh is turned off first, so the later check proves that reset turns it back on.
        pointSettingsAt(CLOSED_URL).autoRefresh = false
        val main = launchMain().get()
        val activity = openSettings()
        activity.view<View>(R.id.resetButton).performClick()
        assertTrue(activity.isFinishing)
        assertEquals("https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID/exec", settings().configUrl)
        assertTrue(settings().autoRefresh)
        // MainActivity is expected to reload and show the Demo state once the custom URL is
        // cleared.
        waitFor { main.text(R.id.statusChip) == "Demo" }
    }

    @Test
    fun statusShowsSourceCountVersionAndLastChecked() {
        server["/channels.json"] = channelJson(channel(1, "One", server.url("/1.m3u8")))
        pointSettingsAt(server.url("/channels.json"))
        // refresh(true) loads the list before the screen opens, so the status reflects a completed
        // online fetch.
        runBlocking { com.peldebex.tv.data.ChannelRepository.get(org.robolectric.RuntimeEnvironment.getApplication()).refresh(true) }
        val activity = openSettings()
        assertEquals("Source: Online", activity.text(R.id.settingsStatus))
        val meta = activity.text(R.id.settingsMeta).lines()
        // The version is channelJson's fixed "v1". The count line takes no singular form for one
        // channel.
        assertEquals(listOf("1 channels", "Config version: v1"), meta.take(2))
        // Only the prefix is checked because the timestamp differs on every run.
        assertTrue(meta[2].startsWith("Last checked: "))
    }
}
