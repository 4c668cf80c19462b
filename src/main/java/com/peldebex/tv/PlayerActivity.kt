/*
 * Plays one TV channel at a time and switches between channels with remote keys. The channel
 * number arrives in the intent; onSnapshot takes the matching channel or null, fills the overlays
 * and starts ExoPlayer only when the stream URLs differ from those last started. A player error
 * moves from the primary URL to the backup once, and a second error shows the error panel.
 * Channels change through digits typed within a 1.3 s pause, up/down zapping over enabled
 * channels, or the retry button, and the audio key opens a track chooser. The player is built on
 * first play and released in onStop, and clearing playingUrls is what forces the next snapshot to
 * start a stream again.
 */
package com.peldebex.tv

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer

import com.peldebex.tv.data.Channel
import com.peldebex.tv.data.ChannelRepository
import com.peldebex.tv.databinding.ActivityPlayerBinding
import com.peldebex.tv.databinding.DialogAudioBinding
import com.peldebex.tv.databinding.ItemAudioTrackBinding
import com.peldebex.tv.ui.metaLine
import com.peldebex.tv.ui.showLogo

import java.util.Locale

import kotlinx.coroutines.launch

class PlayerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPlayerBinding
    /**
     * Lazy so that ChannelRepository.get runs once the activity has a context; it returns the one
     * instance per application.
     */
    internal val repository by lazy { ChannelRepository.get(this) }
    /**
     * The number the user asked for, which may not exist in the list; zap and retry start from it
     * even when nothing plays.
     */
    internal var channelNumber = 0
    /**
     * The enabled channel being shown, or null after a missing or disabled lookup; the error
     * listener needs it to decide on a backup.
     */
    private var channel: Channel? = null
    private var player: ExoPlayer? = null
    // The primary and backup URLs of the stream that was started; null when nothing plays.
    private var playingUrls: Pair<String, String>? = null
    /**
     * True while the backup URL plays, so a second error shows the panel instead of retrying
     * endlessly.
     */
    private var onBackup = false
    /**
     * Reset by play and set at the first READY, so the first load keeps the full buffering overlay
     * and only later stalls show the rebuffer overlay.
     */
    private var wasReady = false

    /**
     * Delays the commit of typed digits; the same runnable is removed and posted again, so each
     * new digit restarts the wait.
     */
    private val numberHandler = Handler(Looper.getMainLooper())
    private val numberBuffer = StringBuilder()
    private val numberCommitRunnable = Runnable { commitChannelNumber() }

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    wasReady = true
                    binding.bufferingOverlay.visibility = View.GONE
                    binding.rebufferOverlay.visibility = View.GONE
                }
                // Buffering before the first READY leaves the full overlay that play showed; after
                // it, only the smaller rebuffer overlay appears.
                Player.STATE_BUFFERING ->
                    if (wasReady) binding.rebufferOverlay.visibility = View.VISIBLE
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // With no current channel there is nothing to fall back to, so the error is ignored.
            val current = channel ?: return
            // Fallback happens once: the backup's own error reaches the else branch because play
            // set onBackup to true.
            if (!onBackup && current.hasBackup) {
                Toast.makeText(this@PlayerActivity, R.string.switching_backup, Toast.LENGTH_SHORT).show()
                play(current, backup = true)
            } else {
                showError(getString(R.string.error_message), getString(R.string.error_detail, error.errorCodeName))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        channelNumber = intent.getIntExtra(EXTRA_NUMBER, 0)

        // Retry goes through showChannel, which clears playingUrls so the same URLs start again
        // from primary.
        binding.retryButton.setOnClickListener { showChannel(channelNumber) }
        binding.listButton.setOnClickListener { finish() }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Launched as a child first, so autoRefreshLoop runs alongside collectSnapshots;
                // repeatOnLifecycle cancels both at stop and relaunches them at each start.
                launch { autoRefreshLoop(this) }
                collectSnapshots()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The connection is read once per start, not tracked while the screen is visible.
        showConnection()
    }

    override fun onStop() {
        // Drops a half-typed number and its pending commit, so returning later does not jump
        // channels.
        numberHandler.removeCallbacks(numberCommitRunnable)
        numberBuffer.setLength(0)
        binding.numberOverlay.visibility = View.GONE
        player?.release()
        player = null
        // With the player released, clearing playingUrls makes the next start replay the stream
        // even when the URLs are unchanged.
        playingUrls = null
        super.onStop()
    }

    internal fun onSnapshot(channel: Channel?) {
        // Only an enabled channel is kept, so the error listener never retries a disabled one.
        this.channel = channel?.takeIf { it.enabled }
        if (channel == null || !channel.enabled) {
            // A null channel means the number is not in the list, and a disabled one gets its own
            // message; showError stops the player in both cases.
            showError(getString(if (channel == null) R.string.error_no_channel else R.string.error_disabled), "")
            return
        }
        binding.playerChannelName.text = channel.name
        binding.channelNumber.text = channel.number.toString()
        binding.bufferTopChannel.text = getString(R.string.buffer_channel_format, channel.number, channel.name)
        binding.bufferCardName.text = channel.name
        binding.bufferCardMeta.text = metaLine(channel)
        binding.rebufferChannel.text = channel.name
        showLogo(channel, binding.bufferLogo, binding.bufferInitial)
        showLogo(channel, binding.bufferCardLogo, binding.bufferCardInitial)
        showLogo(channel, binding.rebufferLogo, binding.rebufferInitial)
        // Each successful showing records the channel as the last watched.
        repository.settings.lastChannelNumber = channel.number
        // Pair equality: a refresh that keeps both URLs only updates names and logos, while a URL
        // change, or playingUrls cleared by onStop, showError or showChannel, restarts from
        // primary.
        if (playingUrls != channel.primary to channel.backup) play(channel, backup = false)
    }

    private fun play(channel: Channel, backup: Boolean) {
        // Resets per-stream state before anything starts, so listener callbacks for the new item
        // see fresh flags.
        onBackup = backup
        wasReady = false
        // Both URLs are stored whichever one plays, so onSnapshot compares the same pair on
        // primary and on backup.
        playingUrls = channel.primary to channel.backup
        // A streamType of "dash" selects the MPD type; anything else, blank included, is treated
        // as HLS.
        val item = MediaItem.Builder()
            .setUri(if (backup) channel.backup else channel.primary)
            .setMimeType(if (channel.streamType == "dash") MimeTypes.APPLICATION_MPD else MimeTypes.APPLICATION_M3U8)
        // DRM is configured only when drm is true and a license URL is given; a drm channel
        // without a URL plays with no DRM configuration.
        if (channel.drm && channel.licenseUrl.isNotBlank()) {
            item.setDrmConfiguration(MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID).setLicenseUri(channel.licenseUrl).build())
        }
        // One player and one listener per start: onStop releases it and sets player to null, so
        // the next play builds a new one.
        val exo = player ?: ExoPlayer.Builder(this).build().also {
            it.addListener(playerListener)
            binding.playerView.player = it
            player = it
        }
        // setMediaItem replaces whatever was playing, and prepare plus playWhenReady start the new
        // item.
        exo.setMediaItem(item.build())
        exo.prepare()
        exo.playWhenReady = true
        binding.sourceBadge.text = getString(if (backup) R.string.backup else R.string.primary)
        binding.bufferSubtitle.text = getString(if (backup) R.string.buffer_sub_backup else R.string.buffer_sub_connecting)
        binding.errorPanel.visibility = View.GONE
        binding.rebufferOverlay.visibility = View.GONE
        // The full overlay stays until the listener sees READY or showError hides it.
        binding.bufferingOverlay.visibility = View.VISIBLE
    }

    private fun showError(message: String, detail: String) {
        // The player is stopped, not released, so a retry can reuse it; clearing playingUrls lets
        // the next good snapshot play again.
        player?.stop()
        playingUrls = null
        binding.bufferingOverlay.visibility = View.GONE
        binding.rebufferOverlay.visibility = View.GONE
        binding.errorMessage.text = message
        binding.errorDetail.text = detail
        binding.errorPanel.visibility = View.VISIBLE
        // Focus moves to retry so that the remote's centre key acts on it.
        binding.retryButton.requestFocus()
    }

    /** Shows channel [number] from the current list, starting its stream from primary. */
    private fun showChannel(number: Int) {
        channelNumber = number
        // Cleared first so that onSnapshot plays even when the URLs match the stream already
        // running.
        playingUrls = null
        // No channel with this number passes null, which shows the no-channel error.
        onSnapshot(repository.state.value.channels.firstOrNull { it.number == number })
    }

    /**
     * Consumed keys return true; all other keys, back included, keep their default handling. A
     * digit is its key code minus the zero key's code, so KEYCODE_7 gives 7.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> appendChannelDigit(keyCode - KeyEvent.KEYCODE_0)
            in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_9 -> appendChannelDigit(keyCode - KeyEvent.KEYCODE_NUMPAD_0)
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_CHANNEL_UP -> zap(1)
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN -> zap(-1)
            KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK -> showAudioDialog()
            else -> return super.onKeyDown(keyCode, event)
        }
        return true
    }

    /** Moves to the next (+1) or previous (-1) enabled channel, wrapping around the list. */
    private fun zap(step: Int) {
        // The order is that of the repository list, and disabled channels are skipped.
        val enabled = repository.state.value.channels.filter { it.enabled }
        if (enabled.isEmpty()) return
        val index = enabled.indexOfFirst { it.number == channelNumber }
        // floorMod wraps both ways: on the first of 5 channels, step -1 gives floorMod(-1, 5) = 4,
        // the last. If the current number is not among the enabled channels, up starts at the
        // first and down at the last.
        val next = if (index < 0) (if (step > 0) 0 else enabled.size - 1) else Math.floorMod(index + step, enabled.size)
        showChannel(enabled[next].number)
    }

    private fun appendChannelDigit(digit: Int) {
        // At most four digits: a fifth press starts a new number, so typing 1,2,3,4,5 shows 5.
        if (numberBuffer.length >= 4) numberBuffer.setLength(0)
        numberBuffer.append(digit)
        // Parsing to Int drops leading zeros, so 0 then 7 shows 7; the regex strips whatever
        // non-digit text the formatted string starts with.
        binding.numberOverlay.text = getString(R.string.channel_number, numberBuffer.toString().toInt())
            .replace(Regex("^[^0-9]+"), "")
        binding.numberOverlay.visibility = View.VISIBLE
        // Reposting restarts the wait, so the number commits 1300 ms after the last press.
        numberHandler.removeCallbacks(numberCommitRunnable)
        numberHandler.postDelayed(numberCommitRunnable, 1300L)
    }

    private fun commitChannelNumber() {
        val number = numberBuffer.toString().toIntOrNull()
        numberBuffer.setLength(0)
        binding.numberOverlay.visibility = View.GONE
        // An all-zero entry gives 0 and is dropped without a message.
        if (number == null || number <= 0) return
        // A disabled channel with this number still counts as found, and showChannel then shows
        // the disabled error.
        if (repository.state.value.channels.none { it.number == number }) {
            Toast.makeText(this, getString(R.string.channel_not_found, number), Toast.LENGTH_SHORT).show()
        } else {
            showChannel(number)
        }
    }

    /**
     * Offers Auto plus every audio track of the current tracks, marks the one currently forced,
     * and on Apply replaces all audio overrides with the choice; with no player there is no
     * dialog.
     */
    private fun showAudioDialog() {
        val exo = player ?: return
        val dialogBinding = DialogAudioBinding.inflate(layoutInflater)
        // null stands for Auto: no override, the player picks.
        val options = listOf<TrackSelectionOverride?>(null) + exo.currentTracks.groups
            .filter { it.type == C.TRACK_TYPE_AUDIO }
            .flatMap { group -> (0 until group.length).map { TrackSelectionOverride(group.mediaTrackGroup, it) } }
        // Each track index becomes its own override, so a group of 3 tracks gives 3 rows. The
        // initial choice is the option equal to its group's current override; if none matches it
        // stays null and Auto is marked.
        var chosen = options.firstOrNull { it != null && exo.trackSelectionParameters.overrides[it.mediaTrackGroup] == it }
        // options.size - 1 leaves out the Auto row.
        dialogBinding.audioInfo.text = if (options.size > 1) getString(R.string.audio_available_tracks, options.size - 1)
            else getString(R.string.audio_info_empty)

        val radios = ArrayList<ImageView>()
        // radios is filled in the same order as options, so index i of one matches index i of the
        // other.
        fun markChosen() = radios.forEachIndexed { index, radio ->
            radio.setImageResource(if (options[index] == chosen) R.drawable.bg_audio_radio_on else R.drawable.bg_audio_radio_off)
        }
        for (option in options) {
            val row = ItemAudioTrackBinding.inflate(layoutInflater, dialogBinding.audioTrackList, true)
            if (option == null) {
                row.audioTrackName.text = getString(R.string.audio_auto)
                row.audioTrackDetail.text = getString(R.string.audio_auto_desc)
            } else {
                val format = option.mediaTrackGroup.getFormat(option.trackIndices[0])
                // Falls back from label to the language's display name to a numbered name;
                // radios.size counts the rows already added, so with Auto at 0 the first track is
                // numbered 1.
                row.audioTrackName.text = format.label ?: format.language?.let { Locale(it).displayLanguage }
                    ?: getString(R.string.audio_track_fallback, radios.size)
                val codec = format.codecs ?: format.sampleMimeType ?: getString(R.string.audio_codec_unknown)
                // A channel count that is not positive is treated as unknown, and only the codec
                // is shown.
                row.audioTrackDetail.text = if (format.channelCount > 0)
                    getString(R.string.audio_track_summary, codec, format.channelCount) else codec
            }
            radios += row.audioTrackRadio
            // A click only moves the mark; nothing changes in the player until Apply.
            row.root.setOnClickListener { chosen = option; markChosen() }
        }
        markChosen()

        val dialog = AlertDialog.Builder(this, R.style.TvDialog).setView(dialogBinding.root).create()
        // A transparent window background lets the layout's own shape show instead of the dialog
        // frame.
        dialog.setOnShowListener { dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
        dialogBinding.audioApply.setOnClickListener {
            // All audio overrides are cleared first; with Auto chosen nothing is added back, so
            // the player picks.
            val builder = exo.trackSelectionParameters.buildUpon().clearOverridesOfType(C.TRACK_TYPE_AUDIO)
            chosen?.let { builder.addOverride(it) }
            exo.trackSelectionParameters = builder.build()
            dialog.dismiss()
        }
        dialogBinding.audioCancel.setOnClickListener { dialog.dismiss() }
        dialogBinding.audioCloseIcon.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Maps the active network to a title and a level 0–4 for the bars: none 0, any other transport
     * 2, Wi-Fi 3, Ethernet 4.
     */
    private fun showConnection() {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork and NetworkCapabilities need API 23; older devices read the deprecated
        // NetworkInfo instead.
        val (title, level) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val caps = manager.getNetworkCapabilities(manager.activeNetwork)
            when {
                caps == null -> R.string.conn_offline to 0
                // Wi-Fi is checked before Ethernet, so a network reporting both shows as Wi-Fi.
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> R.string.conn_wifi to 3
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> R.string.conn_ethernet to 4
                else -> R.string.conn_mobile to 2
            }
        } else {
            @Suppress("DEPRECATION")
            when (manager.activeNetworkInfo?.takeIf { it.isConnected }?.type) {
                null -> R.string.conn_offline to 0
                ConnectivityManager.TYPE_WIFI -> R.string.conn_wifi to 3
                ConnectivityManager.TYPE_ETHERNET -> R.string.conn_ethernet to 4
                else -> R.string.conn_mobile to 2
            }
        }
        binding.connectionTitle.text = getString(title)
        // Any level above 0 counts as a good connection; only the bars tell the levels apart.
        binding.connectionSub.text = getString(if (level > 0) R.string.conn_good else R.string.conn_offline)
        binding.signalBars.level = level
    }

    companion object {
        private const val EXTRA_NUMBER = "channel_number"

        /**
         * Builds the intent that onCreate reads the channel number back from.
         */
        fun intent(context: Context, number: Int): Intent =
            Intent(context, PlayerActivity::class.java).putExtra(EXTRA_NUMBER, number)
    }
}
