/*
 * Lets the user edit the repository's stored config URL, its optional update manifest URL and its
 * auto-refresh flag, test a config URL before saving, and view a snapshot of the repository's
 * current state. Field values are read from the bindings on each button press. Only save and reset
 * write the URLs, while the auto-refresh switch writes through as soon as it is toggled. Test and
 * save call suspend repository methods inside lifecycleScope, so their callbacks stop if the
 * activity is destroyed, and save closes the screen only after the forced refresh returns.
 */
package com.peldebex.tv

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.peldebex.tv.data.ChannelRepository
import com.peldebex.tv.data.ConfigSource
import com.peldebex.tv.databinding.ActivitySettingsBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Settings activity — configure config URL, update manifest URL,
 * test connection, see current source and version.
 */
class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySettingsBinding
    /**
     * Resolved on first access, which happens in onCreate when the fields are filled.
     */
    private val repository: ChannelRepository by lazy { ChannelRepository.get(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enterFullscreen()

        binding.urlInput.setText(repository.settings.configUrl)
        binding.updateUrlInput.setText(repository.settings.updateManifestUrl)
        binding.autoRefresh.isChecked = repository.settings.autoRefresh
        // Persists each toggle at once, so the flag changes even if the user leaves without
        // saving.
        binding.autoRefresh.setOnCheckedChangeListener { _, checked ->
            repository.settings.autoRefresh = checked
        }
        renderStatus()

        binding.testButton.setOnClickListener { testConnection() }
        binding.saveButton.setOnClickListener { save() }
        binding.resetButton.setOnClickListener { reset() }

        // Posted so that focus is requested after the view is attached and laid out, which gives
        // the switch the initial focus.
        binding.autoRefresh.post { binding.autoRefresh.requestFocus() }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Hides the system bars again whenever the window regains focus, since a swipe can reveal
        // them for a moment.
        if (hasFocus) enterFullscreen()
    }

    private fun testConnection() {
        val url = binding.urlInput.text.toString().trim()
        if (!isValidUrl(url)) {
            showResult(getString(R.string.invalid_url), true)
            return
        }
        binding.testResult.visibility = View.VISIBLE
        binding.testResult.setTextColor(ContextCompat.getColor(this, R.color.muted))
        binding.testResult.text = getString(R.string.status_updating)
        // Disabled while the request runs so a second press cannot start an overlapping test; it
        // is enabled again before the result is shown.
        binding.testButton.isEnabled = false
        lifecycleScope.launch {
            // Tests the text that is in the field now, not the saved URL; nothing is persisted
            // here.
            val result = repository.testConfig(url)
            binding.testButton.isEnabled = true
            if (result.ok) {
                showResult(getString(R.string.test_ok, result.count), false)
            } else {
                // Falls back to a dash when the failure carries no message.
                showResult(getString(R.string.test_fail, result.message ?: "—"), true)
            }
        }
    }

    private fun save() {
        val url = binding.urlInput.text.toString().trim()
        val updateUrl = binding.updateUrlInput.text.toString().trim()
        if (!isValidUrl(url)) {
            showResult(getString(R.string.invalid_url), true)
            return
        }
        // An empty update URL is accepted and stored as empty; only a non-blank one must pass
        // validation.
        if (updateUrl.isNotBlank() && !isValidUrl(updateUrl)) {
            showResult(getString(R.string.invalid_url), true)
            return
        }
        repository.settings.configUrl = url
        repository.settings.updateManifestUrl = updateUrl
        repository.settings.autoRefresh = binding.autoRefresh.isChecked
        Toast.makeText(this, getString(R.string.save_ok), Toast.LENGTH_SHORT).show()
        // The activity stays open until the forced refresh completes, and only then finishes.
        lifecycleScope.launch {
            repository.refresh(true)
            finish()
        }
    }

    private fun reset() {
        repository.settings.reset()
        // Set after reset so that auto-refresh ends up enabled, whatever value reset leaves
        // behind.
        repository.settings.autoRefresh = true
        repository.useDemo()
        Toast.makeText(this, getString(R.string.settings_saved), Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun renderStatus() {
        // Reads the state once, so these labels are a snapshot and do not follow later state
        // changes while the screen is open.
        val state = repository.state.value
        val sourceLabel = when (state.source) {
            ConfigSource.ONLINE -> getString(R.string.status_online)
            ConfigSource.CACHE -> getString(R.string.status_cache)
            ConfigSource.DEMO -> getString(R.string.status_demo)
            ConfigSource.NONE -> getString(R.string.status_none)
        }
        binding.settingsStatus.text = getString(R.string.current_source, sourceLabel)
        val lines = mutableListOf<String>()
        lines += getString(R.string.channel_count, state.channels.size)
        // Long version strings are cut to their first 18 characters, and a lastChecked of zero or
        // less is treated as never checked.
        if (state.version.isNotBlank()) lines += getString(R.string.version_label, state.version.take(18))
        if (state.lastChecked > 0) lines += getString(R.string.checked_label, formatTime(state.lastChecked))
        binding.settingsMeta.text = TextUtils.join("\n", lines)
        binding.versionInfo.text = "VisionFreeTv v${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
    }

    private fun showResult(message: String, isError: Boolean) {
        binding.testResult.visibility = View.VISIBLE
        binding.testResult.text = message
        val colorRes = if (isError) R.color.red else R.color.green
        binding.testResult.setTextColor(ContextCompat.getColor(this, colorRes))
    }

    private fun isValidUrl(url: String): Boolean {
        if (url.isBlank()) return false
        return url.startsWith("https://", ignoreCase = true) && url.length > 20
    }

    /**
     * Builds a new formatter on each call, and month names follow the device's default locale.
     */
    private fun formatTime(millis: Long): String =
        SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault()).format(Date(millis))

    private fun enterFullscreen() {
        // Lets content draw behind the system bars before they are hidden.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
