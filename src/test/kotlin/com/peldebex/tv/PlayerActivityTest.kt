/*
 * Robolectric tests that drive PlayerActivity against a loopback HTTPS server and check what it
 * plays, shows and stores. Each test serves a channel list and points the settings at it. open()
 * then refreshes the repository to completion before building the activity, so the player starts
 * with the list already loaded. Playback goes through the real media3 Player behind PlayerView, so
 * tests poll with waitFor and move the looper clock when retries or buffering depend on time. The
 * server logs every requested path, which shows which stream URL the player actually fetched.
 */
package com.peldebex.tv

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.peldebex.tv.data.ChannelRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server. stop() shuts it
     * down afterwards, and routes never carry over between tests.
     */
    private val server = TestServer()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Primary URL of channel 1. Only serveStream() gives it a route; until then the server answers
     * 404.
     */
    private val alpha = server.url("/alpha/master.m3u8")

    @After
    fun stop() = server.close()

    /**
     * Replaces the list route and repoints the settings on every call, so a later call in the same
     * test changes what the next refresh() fetches.
     */
    private fun serveList(vararg channels: String) {
        server["/channels.json"] = channelJson(*channels)
        pointSettingsAt(server.url("/channels.json"))
    }

    /**
     * Four channels, one for each case: Alpha has a backup, Beta is DASH with an .mpd URL, Gamma
     * is disabled and Delta carries DRM with a license URL. Each extra starts with a comma because
     * channel() appends it right after the primary field. No stream routes are set, so every
     * stream fetch gets 404.
     */
    private fun serveAll() = serveList(
        channel(1, "Alpha", alpha, ""","backup":"${server.url("/alpha/backup.m3u8")}""""),
        channel(2, "Beta", server.url("/beta.mpd"), ""","streamType":"dash""""),
        channel(3, "Gamma", server.url("/gamma.m3u8"), ""","enabled":false"""),
        channel(4, "Delta", server.url("/delta.m3u8"), ""","drm":true,"licenseUrl":"${server.url("/license")}"""")
    )

    /** A playable HLS stream: two audio renditions and one segment of empty TS packets. */
    private fun serveStream() {
        // Both audio renditions and the variant point at the same media playlist, so only their
        // labels differ, and the audio dialog test reads those labels. trimMargin strips the
        // leading pipes.
        server["/alpha/master.m3u8"] = """#EXTM3U
            |#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID="a",NAME="English",LANGUAGE="en",DEFAULT=YES,AUTOSELECT=YES,URI="media.m3u8"
            |#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID="a",NAME="Hindi",LANGUAGE="hi",URI="media.m3u8"
            |#EXT-X-STREAM-INF:BANDWIDTH=800000,CODECS="avc1.42e01e,mp4a.40.2",RESOLUTION=640x360,AUDIO="a"
            |media.m3u8
            |""".trimMargin()
        // A single 4-second segment followed by ENDLIST makes this a finished stream. The player
        // can reach READY, and seekTo(2000) lands inside the segment.
        server["/alpha/media.m3u8"] = "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nseg.ts\n#EXT-X-ENDLIST\n"
        // Ten packets of 4 + 184 = 188 bytes each, 1880 bytes in all.
        val packets = Buffer().apply {
            repeat(10) { write(byteArrayOf(0x47, 0x1F, 0xFF.toByte(), 0x10)); write(ByteArray(184) { -1 }) }
        }
        // Uses routes directly because set() only accepts a String body, and this body is binary.
        server.routes["/alpha/seg.ts"] = MockResponse().setBody(packets)
    }

    /** Opens the player as the list does: with the served list already loaded. */
    private fun open(number: Int): PlayerActivity {
        refresh()
        // Building from PlayerActivity.intent gives the same extras that a launch from the list
        // would carry.
        return Robolectric.buildActivity(PlayerActivity::class.java, PlayerActivity.intent(app, number)).setup().get()
    }

    /**
     * PlayerView.player is nullable. The !! makes the test fail at once if no player is attached.
     */
    private fun PlayerActivity.player(): Player = view<PlayerView>(R.id.playerView).player!!

    private fun PlayerActivity.playingUri() = player().currentMediaItem!!.localConfiguration!!.uri.toString()

    /**
     * Calls onKeyDown directly rather than dispatching through the view tree, so view focus cannot
     * swallow the key.
     */
    private fun PlayerActivity.press(code: Int) = onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code))

    /**
     * runBlocking holds the test thread until the refresh finishes.
     */
    private fun refresh() = runBlocking { ChannelRepository.get(app).refresh(manual = false) }

    @Test
    fun channelOpenedFromTheListPlaysItsPrimaryStream() {
        serveAll()
        val main = launchMain().get()
        val grid = main.view<RecyclerView>(R.id.channelGrid)
        // The grid binds after the list loads. Four children means all four channels, disabled
        // Gamma included, are laid out before the click.
        waitFor { grid.childCount == 4 }
        grid.getChildAt(0).performClick()
        // Builds the player from the intent MainActivity actually started, so the test covers the
        // extras the list really sends.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        assertEquals(alpha, player.playingUri())
        assertEquals(MimeTypes.APPLICATION_M3U8, player.player().currentMediaItem!!.localConfiguration!!.mimeType)
        assertEquals("Alpha", player.text(R.id.playerChannelName))
        assertEquals("Primary", player.text(R.id.sourceBadge))
        assertEquals(1, settings().lastChannelNumber)
        // The request log shows that the player fetched the primary stream, not merely that it set
        // the media item.
        waitFor { "/alpha/master.m3u8" in server.requested }

        // Builds a second activity in the same test, with its own player.
        val dash = open(2)
        assertEquals(MimeTypes.APPLICATION_MPD, dash.player().currentMediaItem!!.localConfiguration!!.mimeType)
        waitFor { "/beta.mpd" in server.requested }

        // Delta's drm flag is expected to become a C.WIDEVINE_UUID configuration that points at
        // the served license URL.
        val drm = open(4).player().currentMediaItem!!.localConfiguration!!.drmConfiguration!!
        assertEquals(C.WIDEVINE_UUID, drm.scheme)
        assertEquals(server.url("/license"), drm.licenseUri.toString())
    }

    @Test
    fun failingPrimarySwitchesToBackupThenShowsTheErrorPanel() {
        serveAll()
        val activity = open(1)
        val errorPanel = activity.view<View>(R.id.errorPanel)
        // stepMs = 100 moves the looper clock on each round, because the player's retries wait on
        // that clock.
        waitFor(stepMs = 100) { errorPanel.visibility == View.VISIBLE }
        // Primary and backup both get 404. The test expects one switch to the backup, then the
        // error panel once the backup fails too.
        assertTrue(ShadowToast.showedToast("Switching to the backup stream"))
        assertTrue("/alpha/backup.m3u8" in server.requested)
        assertEquals("Backup", activity.text(R.id.sourceBadge))
        assertEquals("Error: ERROR_CODE_IO_BAD_HTTP_STATUS", activity.text(R.id.errorDetail))

        // Serving the stream only now makes the retry the first attempt that can succeed.
        serveStream()
        activity.view<View>(R.id.retryButton).performClick()
        // Retry is expected to return to the primary URL rather than stay on the backup, and to
        // hide the panel at once.
        assertEquals(alpha, activity.playingUri())
        assertEquals(View.GONE, errorPanel.visibility)
        waitFor(stepMs = 100) { activity.player().playbackState == Player.STATE_READY }
        assertEquals("Primary", activity.text(R.id.sourceBadge))

        // The list button is expected to finish the player.
        activity.view<View>(R.id.listButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bufferingAndRebufferingOverlaysShowUntilTheStreamIsReady() {
        serveStream()
        serveList(channel(1, "Alpha", alpha))
        val activity = open(1)
        val overlay = activity.view<View>(R.id.bufferingOverlay)
        // Checked straight after setup and before any wait, so the overlay must already show while
        // the player is connecting.
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals("Connecting to the stream…", activity.text(R.id.bufferSubtitle))
        assertEquals("CH 1 · Alpha", activity.text(R.id.bufferTopChannel))
        waitFor(stepMs = 100) { activity.player().playbackState == Player.STATE_READY }
        assertEquals(View.GONE, overlay.visibility)

        val rebuffer = activity.view<View>(R.id.rebufferOverlay)
        // The seek sends the ready player back to buffering. The test expects the rebuffer overlay
        // here, and expects the full overlay to stay hidden.
        activity.player().seekTo(2000)
        assertEquals(View.VISIBLE, rebuffer.visibility)
        waitFor(stepMs = 100) { activity.player().playbackState == Player.STATE_READY }
        assertEquals(View.GONE, rebuffer.visibility)
        assertEquals(View.GONE, overlay.visibility)
    }

    @Test
    fun refreshesRestartChangedStreamsAndStopRemovedOrDisabledChannels() {
        serveAll()
        val activity = open(1)
        // A refresh with an identical list must leave the playing URI unchanged.
        refresh()
        // Runs whatever the activity posted to the main looper in response to the refresh.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(alpha, activity.playingUri())

        // Only the primary URL changes, and playback is expected to restart on the new URL.
        serveList(channel(1, "Alpha", server.url("/alpha/new.m3u8")))
        refresh()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(server.url("/alpha/new.m3u8"), activity.playingUri())

        // The string "no" counts as disabled, so the open channel is expected to stop with a
        // message.
        serveList(channel(1, "Alpha", alpha, ""","enabled":"no""""))
        refresh()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.view<View>(R.id.errorPanel).visibility)
        assertEquals("This channel is switched off.", activity.text(R.id.errorMessage))

        // Channel 1 is missing from this list altogether.
        serveList(channel(2, "Beta", server.url("/beta.m3u8")))
        refresh()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("This channel is no longer in the list.", activity.text(R.id.errorMessage))
    }

    @Test
    fun channelKeysAndDigitsSwitchChannels() {
        serveAll()
        val activity = open(1)
        // The enabled channels are 1, 2 and 4, and Gamma (3) is skipped. Up and channel-up step to
        // the next higher number and wrap from 4 to 1. Down and channel-down step lower and wrap
        // from 1 to 4. Trace: 1→2→4→1→4→2, ending on Beta.
        val steps = listOf(
            KeyEvent.KEYCODE_DPAD_UP to "Beta", KeyEvent.KEYCODE_CHANNEL_UP to "Delta",
            KeyEvent.KEYCODE_DPAD_UP to "Alpha", KeyEvent.KEYCODE_DPAD_DOWN to "Delta", KeyEvent.KEYCODE_CHANNEL_DOWN to "Beta"
        )
        for ((code, name) in steps) {
            activity.press(code)
            assertEquals(name, activity.text(R.id.playerChannelName))
        }
        assertEquals(server.url("/beta.mpd"), activity.playingUri())
        assertEquals(2, settings().lastChannelNumber)

        // The digit first appears in the number overlay. 1300 ms of looper time lets the entry
        // time out and jump to channel 4.
        activity.press(KeyEvent.KEYCODE_4)
        assertEquals("4", activity.text(R.id.numberOverlay))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        assertEquals("Delta", activity.text(R.id.playerChannelName))
        assertEquals(4, activity.channelNumber)
        // No channel has number 8, so a toast reports it and the stored last channel stays 4.
        activity.press(KeyEvent.KEYCODE_8)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        assertEquals("Channel 8 not found", ShadowToast.getTextOfLatestToast())
        assertEquals(4, settings().lastChannelNumber)
    }

    @Test
    fun audioDialogListsAutoAndTheTracksAndApplySelectsOne() {
        serveStream()
        serveList(channel(1, "Alpha", alpha))
        val activity = open(1)
        // The dialog needs track info, which exists only after the master playlist has been
        // parsed.
        waitFor(stepMs = 100) { activity.player().currentTracks.groups.any { it.type == C.TRACK_TYPE_AUDIO } }
        activity.press(KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val list = dialog.root.findViewById<LinearLayout>(R.id.audioTrackList)!!
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Auto comes first, then one row per rendition in playlist order. The info line counts
        // only the real tracks.
        assertEquals(listOf("Auto", "English", "Hindi"), rows.map { it.text(R.id.audioTrackName) })
        assertEquals("2 audio tracks", dialog.root.text(R.id.audioInfo))

        // rows[2] is Hindi. The selection takes effect only when Apply is pressed.
        rows[2].performClick()
        dialog.root.click(R.id.audioApply)
        assertFalse(dialog.isShowing)
        // single() demands exactly one override, so Apply replaces the selection rather than
        // adding to it.
        val override = activity.player().trackSelectionParameters.overrides.values.single()
        assertEquals("Hindi", override.mediaTrackGroup.getFormat(0).label)

        activity.press(KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK)
        shadowOf(Looper.getMainLooper()).idle()
        val again = ShadowAlertDialog.getLatestAlertDialog()
        // A second dialog is closed with its icon, which covers the other dismiss path.
        again.root.click(R.id.audioCloseIcon)
        assertFalse(again.isShowing)
    }

    @Test
    fun connectionTypeIsShown() {
        serveAll()
        // Robolectric's shadow of ConnectivityManager lets the test set the active network's
        // transports.
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val ethernet = ShadowNetworkCapabilities.newInstance()
        shadowOf(ethernet).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ethernet)
        var activity = open(1)
        assertEquals("Ethernet", activity.text(R.id.connectionTitle))
        // Ethernet is expected to show full bars, level 4.
        assertEquals(4, activity.view<com.peldebex.tv.ui.SignalBarsView>(R.id.signalBars).level)

        // With the default network inactive and no active network info, a newly opened player is
        // expected to report Offline.
        shadowOf(manager).setDefaultNetworkActive(false)
        shadowOf(manager).setActiveNetworkInfo(null)
        activity = open(1)
        assertEquals("Offline", activity.text(R.id.connectionTitle))
    }
}
