/*
 * Shows the TV channel grid and keeps it in step with ChannelRepository. onCreate wires the grid,
 * buttons and back handling, then starts two coroutines that run only while the activity is
 * STARTED: one collects repository snapshots into render, the other refreshes on start and then on
 * a fixed interval. render stores the full list in allChannels, rebuilds the category chips,
 * filters the grid, colours the source status chip, moves focus, and may reopen the last watched
 * channel once. Remote digit keys collect in a buffer that, after a short pause, opens the channel
 * with that number. The shared fields allChannels, selectedCategory, isRefreshing and
 * sourceStatusText tie these paths together.
 */
package com.peldebex.tv

import android.app.AlertDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager

import com.peldebex.tv.data.Channel
import com.peldebex.tv.data.ChannelRepository
import com.peldebex.tv.data.ChannelSnapshot
import com.peldebex.tv.data.ConfigSource
import com.peldebex.tv.databinding.ActivityMainBinding
import com.peldebex.tv.databinding.DialogExitBinding
import com.peldebex.tv.databinding.DialogProfileBinding
import com.peldebex.tv.ui.ChannelAdapter
import com.peldebex.tv.update.UpdateManager

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var adapter: ChannelAdapter
    /**
     * Created by ChannelRepository.get on first access; in onCreate that first access comes from
     * reading the config url, after the activity is set up.
     */
    internal val repository by lazy { ChannelRepository.get(this) }
    /**
     * Full, unfiltered list from the latest snapshot; the filter, the number zapper, auto-resume
     * and the profile count all read it.
     */
    private var allChannels: List<Channel> = emptyList()
    /**
     * An empty string means all channels; otherwise it holds a trimmed category name, or the
     * localized "other" label for blank categories, in the same form that applyFilter compares
     * against.
     */
    private var selectedCategory: String = ""
    /**
     * Makes auto-resume run at most once per activity instance, on the first snapshot that has
     * channels.
     */
    private var autoResumeChecked = false
    /**
     * Blocks a second manual refresh while one is running, and makes render keep the "updating"
     * label on the status chip.
     */
    private var isRefreshing = false
    /**
     * Label for the current data source, put back on the chip when a manual refresh finishes.
     */
    private var sourceStatusText: String = ""
    /**
     * Kept so a second request cannot stack a duplicate dialog; the dismiss listener sets it back
     * to null.
     */
    private var profileDialog: AlertDialog? = null
    private var exitDialog: AlertDialog? = null

    private var lastConfigUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enterFullscreen()

        // Cards open the player by channel number, not by list position, so filtering does not
        // change which channel plays.
        adapter = ChannelAdapter { channel ->
            startActivity(PlayerActivity.intent(this, channel.number))
        }

        binding.channelGrid.layoutManager = GridLayoutManager(this, GRID_COLUMNS)
        binding.channelGrid.adapter = adapter
        binding.channelGrid.addItemDecoration(GridSpacingDecoration(resources.getDimensionPixelSize(R.dimen.grid_spacing)))
        // With clipping off, anything children draw past their cell or into the grid padding stays
        // visible instead of being cut off.
        binding.channelGrid.clipToPadding = false
        binding.channelGrid.clipChildren = false

        binding.profileButton.setOnClickListener {
            showProfileDialog()
        }

        binding.settingsButton.setOnClickListener { openSettings() }
        binding.emptySettingsButton.setOnClickListener { openSettings() }
        binding.emptyDemoButton.visibility = View.GONE
        binding.emptyDemoButton.setOnClickListener {
            // Switches the repository to demo content and confirms it with a toast.
            repository.useDemo()
            toast(getString(R.string.demo_toast))
        }

        // Back never finishes the activity directly; it always goes through the exit dialog.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitDialog()
            }
        })

        lifecycleScope.launch {
            // repeatOnLifecycle cancels the block when the activity stops and runs it again on the
            // next start, so render only touches views while they are visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                repository.state.collect { snapshot ->
                    render(snapshot)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The first refresh on each start runs whatever autoRefresh says; only the
                // periodic ticks check it, and the setting is read again on every tick, so a
                // change takes effect without a restart. Stopping the activity cancels the delay
                // and ends the loop.
                repository.refresh(manual = false)
                while (isActive) {
                    delay(REFRESH_INTERVAL_MS)
                    if (repository.settings.autoRefresh) repository.refresh(manual = false)
                }
            }
        }

        // Remember the config url so onResume can detect changes.
        lastConfigUrl = repository.settings.configUrl

        // APK self-update check.
        binding.root.postDelayed({
            // An explicit update manifest url wins. If it is blank and the config url ends in the
            // known channels path, the sibling file is used instead: "x/api/v1/app/channels.json"
            // becomes "x/api/v1/app/update.json". Otherwise an empty string is passed. The whole
            // check is posted to run 2500 ms after onCreate.
            val updateUrl = repository.settings.updateManifestUrl
            val cfg = repository.settings.configUrl
            val vpsUpdate = if (cfg.endsWith("/api/v1/app/channels.json"))
                cfg.removeSuffix("channels.json") + "update.json" else null
            UpdateManager.checkAndPrompt(
                this,
                updateUrl.ifBlank { vpsUpdate ?: "" }
            )
        }, 2500)
    }

    override fun onResume() {
        super.onResume()
        // Reload the channel list when the config url changed while away.
        val current = repository.settings.configUrl
        // lastConfigUrl is updated before the refresh starts, so a later resume with the same url
        // does not refresh again. This refresh leaves isRefreshing alone, so no progress bar or
        // "updating" label is shown.
        if (current != lastConfigUrl) {
            lastConfigUrl = current
            lifecycleScope.launch { repository.refresh(manual = true) }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Bars shown by a swipe are transient, and regaining window focus, for example after a
        // dialog closes, hides them again.
        if (hasFocus) enterFullscreen()
    }

    // ── TV channel-number zapper ──────────────────────────────────────────
    // Remote digits 0-9 jump straight to a channel by number: type "101" →
    // open channel 101. A short buffer with an idle timeout commits the
    // number.
    private val numberHandler = Handler(Looper.getMainLooper())
    private val numberBuffer = StringBuilder()
    /**
     * Runs 1300 ms after the last digit; appendChannelDigit reschedules it on every key.
     */
    private val numberCommitRunnable = Runnable { commitChannelNumber() }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Digit keys are consumed before anything else and never reach the default handling.
        digitForKey(keyCode)?.let { digit ->
            appendChannelDigit(digit)
            return true
        }
        when (keyCode) {
            // PLAY/PAUSE → refresh the channel list
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                manualRefresh(); return true
            }
            // M / MENU / INFO → refresh; tracking lets a long-press MENU open settings
            KeyEvent.KEYCODE_M,
            KeyEvent.KEYCODE_MENU,
            KeyEvent.KEYCODE_INFO -> {
                // startTracking is what lets the framework deliver onKeyLongPress later. The
                // refresh still fires on key down, so a long MENU press both refreshes and opens
                // settings; long presses of M or INFO fall through to super.
                event?.startTracking()
                manualRefresh(); return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) { openSettings(); return true }
        return super.onKeyLongPress(keyCode, event)
    }

    override fun onStop() {
        // Drops a half-typed number so it cannot open a channel after the user returns.
        numberHandler.removeCallbacks(numberCommitRunnable)
        numberBuffer.setLength(0)
        binding.numberOverlay.visibility = View.GONE
        super.onStop()
    }

    /**
     * Relies on Android's contiguous key codes: KEYCODE_7 minus KEYCODE_0 gives 7, and the numpad
     * range works the same way.
     */
    private fun digitForKey(keyCode: Int): Int? = when (keyCode) {
        in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> keyCode - KeyEvent.KEYCODE_0
        in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_9 -> keyCode - KeyEvent.KEYCODE_NUMPAD_0
        else -> null
    }

    private fun appendChannelDigit(digit: Int) {
        // A fifth digit starts a new number: typing 1, 2, 3, 4, 5 leaves the buffer holding "5".
        if (numberBuffer.length >= 4) numberBuffer.setLength(0) // 4 digits is plenty
        numberBuffer.append(digit)
        // Show the formatted channel number without any leading label text.
        val number = numberBuffer.toString().toIntOrNull() ?: 0
        binding.numberOverlay.text =
            getString(R.string.channel_number, number).replace(Regex("^[^0-9]+"), "")
        binding.numberOverlay.visibility = View.VISIBLE
        numberHandler.removeCallbacks(numberCommitRunnable)
        numberHandler.postDelayed(numberCommitRunnable, 1300L)
    }

    private fun commitChannelNumber() {
        // Buffer and overlay are cleared before validation, so an all-zero entry such as "000" is
        // silently dropped.
        val number = numberBuffer.toString().toIntOrNull()
        numberBuffer.setLength(0)
        binding.numberOverlay.visibility = View.GONE
        if (number == null || number <= 0) return
        // Searches the full list, not the filtered one, so any channel can be reached by number
        // whatever category is selected.
        val channel = allChannels.firstOrNull { it.number == number }
        if (channel == null) {
            toast(getString(R.string.channel_not_found, number))
        } else {
            startActivity(PlayerActivity.intent(this, channel.number))
        }
    }

    private fun render(snapshot: ChannelSnapshot) {
        // Must be assigned before rebuildCategoryChips and applyFilter, which both read it.
        allChannels = snapshot.channels
        rebuildCategoryChips()
        applyFilter()

        val (statusText, colorRes) = when (snapshot.source) {
            ConfigSource.ONLINE -> getString(R.string.status_online) to R.color.green
            ConfigSource.CACHE -> getString(R.string.status_cache) to R.color.amber
            ConfigSource.DEMO -> getString(R.string.status_demo) to R.color.red
            ConfigSource.NONE -> getString(R.string.status_none) to R.color.muted
        }
        // While a manual refresh is running, the chip keeps the "updating" label even if a
        // snapshot arrives meanwhile; the refresh puts this source label back when it ends.
        sourceStatusText = statusText
        binding.statusChip.text = if (isRefreshing) getString(R.string.status_updating) else statusText
        val color = ContextCompat.getColor(this, colorRes)
        binding.statusChip.setTextColor(color)
        // The background is the same colour at 14 % of its alpha: an opaque colour with alpha 255
        // becomes alpha 35.
        binding.statusChip.backgroundTintList = ColorStateList.valueOf(adjustAlpha(color, 0.14f))

        val empty = allChannels.isEmpty()
        binding.emptyPanel.visibility = if (empty) View.VISIBLE else View.GONE
        // Focus changes are posted so they run after the views are laid out. Focus already in the
        // grid, the category chips or either header button is left where it is.
        if (empty) {
            binding.emptySettingsButton.post { binding.emptySettingsButton.requestFocus() }
        } else if (!binding.channelGrid.hasFocus() &&
            !binding.categoryRow.hasFocus() &&
            !binding.profileButton.hasFocus() &&
            !binding.settingsButton.hasFocus()
        ) {
            binding.channelGrid.post { focusFirstChannel() }
        }

        // Runs on every render but does real work only once, thanks to autoResumeChecked.
        maybeResumeLastChannel()
    }

    private fun maybeResumeLastChannel() {
        if (autoResumeChecked || allChannels.isEmpty()) return
        autoResumeChecked = true
        val saved = repository.settings.lastChannelNumber
        // A saved number of zero or less means nothing was saved. If the saved channel is missing
        // from the list, the flag is already set, so later snapshots do not retry.
        if (saved <= 0) return
        val channel = allChannels.firstOrNull { it.number == saved } ?: return
        // Posted so the player starts after this render pass has finished.
        binding.root.post {
            startActivity(PlayerActivity.intent(this, channel.number))
        }
    }

    private fun rebuildCategoryChips() {
        // Blank categories are folded into the localized "other" label, then the names are
        // deduplicated and sorted; "All" is always placed first.
        val categories = allChannels
            .map { it.category.trim().ifBlank { getString(R.string.category_other) } }
            .distinct()
            .sorted()
        val names = listOf(getString(R.string.all_channels)) + categories
        // The focused chip is removed with the row; its new copy takes the focus back.
        val focusedName = (binding.categoryRow.focusedChild as? TextView)?.text?.toString()
        // Chips are rebuilt from scratch on every render and on every chip click.
        binding.categoryRow.removeAllViews()
        names.forEachIndexed { index, name ->
            val value = if (index == 0) "" else name
            val chip = TextView(this).apply {
                text = name
                textSize = 12f
                gravity = Gravity.CENTER
                isFocusable = true
                isClickable = true
                minHeight = dp(38)
                compoundDrawablePadding = dp(5)
                setPadding(dp(11), dp(6), dp(11), dp(6))
                setCompoundDrawablesWithIntrinsicBounds(categoryIcon(name), 0, 0, 0)
                TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(ContextCompat.getColor(this@MainActivity, if (selectedCategory == value) R.color.white else R.color.muted)))
                setTextColor(ContextCompat.getColor(this@MainActivity, R.color.text))
                background = ContextCompat.getDrawable(this@MainActivity, if (selectedCategory == value) R.drawable.bg_chip_selected else R.drawable.bg_chip)
                setOnClickListener {
                    selectedCategory = value
                    rebuildCategoryChips()
                    applyFilter()
                    binding.channelGrid.post { focusFirstChannel() }
                }
                // A chip looks selected while it has focus or is the active category, and grows to
                // 1.03 scale over 120 ms while focused.
                setOnFocusChangeListener { view, hasFocus ->
                    view.background = ContextCompat.getDrawable(this@MainActivity, if (hasFocus || selectedCategory == value) R.drawable.bg_chip_selected else R.drawable.bg_chip)
                    val selectedTint = if (hasFocus || selectedCategory == value) R.color.white else R.color.muted
                    TextViewCompat.setCompoundDrawableTintList(view as TextView, ColorStateList.valueOf(ContextCompat.getColor(this@MainActivity, selectedTint)))
                    view.animate().scaleX(if (hasFocus) 1.03f else 1f).scaleY(if (hasFocus) 1.03f else 1f).setDuration(120).start()
                }
            }
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The start margin goes only between chips, so the first chip sits flush with the row.
            if (index > 0) params.marginStart = dp(8)
            binding.categoryRow.addView(chip, params)
            // Focus is restored by matching chip text, so it follows the same category after the
            // rebuild.
            if (name == focusedName) chip.requestFocus()
        }
    }

    /**
     * Lowercased substring tests run in order and the first match wins: "Kids Music" gets the
     * music icon because music is checked before kids, and "Sports News" gets the news icon.
     */
    private fun categoryIcon(category: String): Int {
        val normalized = category.trim().lowercase()
        return when {
            normalized == getString(R.string.all_channels).lowercase() -> R.drawable.ic_grid
            normalized.contains("news") -> R.drawable.ic_news
            normalized.contains("movie") -> R.drawable.ic_movie
            normalized.contains("classic") -> R.drawable.ic_film
            normalized.contains("religious") || normalized.contains("devotion") -> R.drawable.ic_religious
            normalized.contains("entertainment") -> R.drawable.ic_star
            normalized.contains("general") -> R.drawable.ic_globe
            normalized.contains("music") -> R.drawable.ic_music
            normalized.contains("documentary") || normalized.contains("docu") -> R.drawable.ic_documentary
            normalized.contains("business") -> R.drawable.ic_bars
            normalized.contains("animation") -> R.drawable.ic_play
            normalized.contains("kids") || normalized.contains("child") -> R.drawable.ic_child
            normalized.contains("education") || normalized.contains("learn") -> R.drawable.ic_education
            normalized.contains("sports") -> R.drawable.ic_sports
            normalized.contains("science") -> R.drawable.ic_science
            normalized.contains("legislative") || normalized.contains("law") -> R.drawable.ic_legislative
            normalized.contains("lifestyle") -> R.drawable.ic_lifestyle
            normalized.contains("auto") || normalized.contains("vehicle") -> R.drawable.ic_car
            normalized.contains("travel") -> R.drawable.ic_travel
            normalized.contains("weather") -> R.drawable.ic_weather
            normalized.contains("culture") -> R.drawable.ic_palette
            normalized.contains("cooking") || normalized.contains("food") -> R.drawable.ic_pot
            normalized.contains("comedy") -> R.drawable.ic_smile
            normalized.contains("other") -> R.drawable.ic_more
            else -> R.drawable.ic_chip_dot
        }
    }

    private fun applyFilter() {
        // Uses the same trim and blank-to-"other" rule as rebuildCategoryChips, so each chip's
        // value matches exactly its channels.
        val filtered = if (selectedCategory.isBlank()) allChannels else allChannels.filter {
            it.category.trim().ifBlank { getString(R.string.category_other) } == selectedCategory
        }
        adapter.submitList(filtered)
        binding.countText.text = getString(R.string.channel_count, filtered.size)
        // If a refresh removes the selected category, the filtered list is empty: the grid is
        // hidden, the empty panel stays hidden because allChannels is not empty, and no chip shows
        // as selected.
        binding.channelGrid.visibility = if (filtered.isEmpty()) View.GONE else View.VISIBLE
        binding.emptyPanel.visibility = if (allChannels.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Truncates toward zero: at density 1.5, dp(11) gives 16.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private fun buildSyncInfo(snapshot: ChannelSnapshot): String {
        val checked = snapshot.lastChecked.takeIf { it > 0 } ?: 0L
        return if (checked > 0) {
            getString(R.string.last_updated, formatTime(checked))
        } else {
            snapshot.updatedAt
        }
    }

    private fun formatTime(millis: Long): String {
        return SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault()).format(Date(millis))
    }

    private fun manualRefresh() {
        // The status chip shows "updating" until the refresh returns, and render keeps that label
        // for any snapshot that arrives in the meantime.
        if (isRefreshing) return
        isRefreshing = true
        binding.progressBar.visibility = View.VISIBLE
        binding.statusChip.text = getString(R.string.status_updating)
        toast(getString(R.string.refreshing_toast))
        lifecycleScope.launch {
            val result = repository.refresh(manual = true)
            isRefreshing = false
            // Restores the latest source label, which render may have updated during the refresh.
            binding.statusChip.text = sourceStatusText
            binding.progressBar.visibility = View.GONE
            val message = if (result.ok) getString(R.string.updated_toast) else getString(R.string.update_failed_toast)
            toast(message)
            // Focus moves to the first card only when the refresh reports changed data, so an
            // unchanged refresh leaves focus where it was.
            if (result.changed) {
                binding.channelGrid.post { focusFirstChannel() }
            }
        }
    }

    /**
     * findViewByPosition returns null before layout, and then nothing gets focus; this is why
     * callers post this call.
     */
    private fun focusFirstChannel() {
        (binding.channelGrid.layoutManager as? GridLayoutManager)
            ?.findViewByPosition(0)
            ?.requestFocus()
    }

    private fun openSettings() {
        startActivity(Intent(this, SettingsActivity::class.java))
    }

    private fun showProfileDialog() {
        // Showing while a profile dialog is already visible does nothing.
        if (profileDialog?.isShowing == true) return
        val dialogBinding = DialogProfileBinding.inflate(layoutInflater)
        dialogBinding.profileMeta.text = getString(R.string.profile_subtitle)
        dialogBinding.profileChannels.text = getString(R.string.profile_channels, allChannels.size)
        dialogBinding.profileVersion.text = getString(R.string.profile_version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)

        val dialog = AlertDialog.Builder(this, R.style.TvDialog)
            .setView(dialogBinding.root)
            .create()

        dialog.setOnShowListener {
            // A transparent window background lets the dialog layout's own background and shape
            // show.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogBinding.profileRefresh.requestFocus()
            dialogBinding.profileRefresh.setOnClickListener {
                dialog.dismiss()
                // The dialog is dismissed first, then the refresh starts; the refresh has its own
                // isRefreshing guard.
                manualRefresh()
            }
            dialogBinding.profileSettings.setOnClickListener {
                dialog.dismiss()
                openSettings()
            }
            dialogBinding.profileClose.setOnClickListener { dialog.dismiss() }
        }
        dialog.setOnDismissListener { profileDialog = null }
        profileDialog = dialog
        dialog.show()
    }

    private fun showExitDialog() {
        if (exitDialog?.isShowing == true) return
        val dialogBinding = DialogExitBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this, R.style.TvDialog)
            .setView(dialogBinding.root)
            .create()
        dialog.setOnShowListener {
            // Cancel gets the initial focus, so a stray OK press on the remote closes the dialog
            // instead of exiting.
            dialogBinding.cancelButton.requestFocus()
            dialogBinding.cancelButton.setOnClickListener { dialog.dismiss() }
            dialogBinding.exitButton.setOnClickListener {
                dialog.dismiss()
                // finishAndRemoveTask ends the activity and also removes its task from the recents
                // list.
                finishAndRemoveTask()
            }
        }
        dialog.setOnDismissListener { exitDialog = null }
        exitDialog = dialog
        dialog.show()
    }

    private fun enterFullscreen() {
        // Content is drawn edge to edge under the system bars, and the bars are hidden; a swipe
        // shows them only for a short time.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    private fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun adjustAlpha(color: Int, factor: Float): Int {
        // Scales only the alpha channel: factor 0.14 on alpha 255 gives 35, while red, green and
        // blue keep their values.
        val alpha = (Color.alpha(color) * factor).toInt()
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }

    companion object {
        private const val GRID_COLUMNS = 5
        // Auto-refresh every 15 seconds.
        private const val REFRESH_INTERVAL_MS = 15_000L
    }
}
