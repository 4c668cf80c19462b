/*
 * Keeps the channel list as a StateFlow snapshot, starting from the cached config file and
 * replacing the list on each successful refresh. refresh fetches the configured URL on the IO
 * dispatcher and parses it; an unchanged result only marks the snapshot online, while a changed
 * one rewrites the cache file, the version settings and the snapshot. A failure keeps the current
 * channels, turns an online source into cache and attaches the error text as message. testConfig
 * fetches and parses any URL without touching state, and useDemo swaps in built-in channels.
 */
package com.peldebex.tv.data

import android.content.Context

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * The app's one source of channels: the last good config is kept as a cache file and shown at
 * start, and every refresh publishes a new snapshot on [state].
 */
class ChannelRepository private constructor(private val context: Context) {

    val settings = SettingsStore(context)

    private val cacheFile = File(context.filesDir, CACHE_FILE)
    /**
     * loadCache runs during construction and reads settings and cacheFile, so both must stay
     * declared above this line.
     */
    private val _state = MutableStateFlow(loadCache())
    val state: StateFlow<ChannelSnapshot> = _state.asStateFlow()

    /**
     * A manual refresh (the user asked, or the URL changed) also asks caches on the way for a
     * fresh copy; the timer's refreshes take what they are given.
     */
    suspend fun refresh(manual: Boolean): RefreshResult = try {
        // fetch blocks, so it runs on the IO dispatcher; parsing then runs on the caller's
        // dispatcher.
        val raw = withContext(Dispatchers.IO) { fetch(settings.configUrl, manual) }
        val parsed = ChannelParser.parse(raw)
        val now = System.currentTimeMillis()
        settings.lastChecked = now
        // Unchanged keeps the channels and version, so only source, check time and message move.
        if (parsed.unchanged) {
            _state.update { it.copy(source = ConfigSource.ONLINE, lastChecked = now, message = null) }
            RefreshResult(ok = true, changed = false)
        } else {
            // The raw text is cached rather than the parsed list, so loadCache parses it with the
            // same parser.
            withContext(Dispatchers.IO) { cacheFile.writeText(raw) }
            settings.lastVersion = parsed.version
            settings.lastUpdatedAt = parsed.updatedAt
            // Lists are compared by equality, so a new version with identical channels reports
            // changed = false.
            val changed = parsed.channels != _state.value.channels
            _state.value = ChannelSnapshot(parsed.channels, ConfigSource.ONLINE, parsed.version, parsed.updatedAt, now)
            RefreshResult(ok = true, changed = changed)
        }
    } catch (e: CancellationException) {
        // Rethrown so that a cancelled refresh is not reported as a failure.
        throw e
    } catch (e: Exception) {
        val reason = e.message ?: e.javaClass.simpleName
        _state.update {
            // ONLINE drops to CACHE while CACHE and DEMO stay; a refresh failing during demo keeps
            // DEMO.
            it.copy(source = if (it.source == ConfigSource.ONLINE) ConfigSource.CACHE else it.source, message = reason)
        }
        RefreshResult(ok = false, changed = false, message = reason)
    }

    suspend fun testConfig(url: String): TestResult = try {
        val parsed = ChannelParser.parse(withContext(Dispatchers.IO) { fetch(url, true) })
        TestResult(ok = true, count = parsed.channels.size, version = parsed.version)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        TestResult(ok = false, message = e.message ?: e.javaClass.simpleName)
    }

    fun useDemo() {
        _state.value = ChannelSnapshot(DEMO_CHANNELS, ConfigSource.DEMO, "demo")
    }

    private fun loadCache(): ChannelSnapshot {
        // A missing or unparseable file gives the default empty snapshot instead of an error.
        if (!cacheFile.exists()) return ChannelSnapshot()
        return try {
            ChannelSnapshot(
                channels = ChannelParser.parse(cacheFile.readText()).channels,
                source = ConfigSource.CACHE,
                version = settings.lastVersion,
                updatedAt = settings.lastUpdatedAt,
                lastChecked = settings.lastChecked
            )
        } catch (e: Exception) {
            ChannelSnapshot()
        }
    }

    private fun fetch(url: String, manual: Boolean): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        // 10 s to connect, then 15 s per read.
        connection.connectTimeout = 10000
        connection.readTimeout = 15000
        connection.instanceFollowRedirects = true
        connection.setRequestProperty("Accept", "application/json")
        // Manual refreshes send no-cache so that caches along the way revalidate.
        if (manual) connection.setRequestProperty("Cache-Control", "no-cache")
        return try {
            // A non-2xx status throws with the code, such as "HTTP 404", which refresh reports as
            // the message.
            if (connection.responseCode !in 200..299) error("HTTP ${connection.responseCode}")
            connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            // Disconnects on both success and failure.
            connection.disconnect()
        }
    }

    companion object {
        private const val CACHE_FILE = "channels_cache.json"

        private val DEMO_CHANNELS = listOf(
            Channel(1, "Demo HLS", "", "https://test-streams.mux.dev/x36xhzz/x36xhzz.m3u8", "", true, "", category = "Demo"),
            Channel(2, "Demo HLS 2", "", "https://devstreaming-cdn.apple.com/videos/streaming/examples/img_bipbop_adv_example_ts/master.m3u8", "", true, "", category = "Demo"),
            Channel(3, "Demo DASH", "", "https://dash.akamaized.net/akamai/bbb_30fps/bbb_30fps.mpd", "", true, "", category = "Demo", streamType = "dash")
        )

        /**
         * Read and written only inside the synchronized get.
         */
        private var instance: ChannelRepository? = null

        /** One repository per application; a new application (a restart) gets a new one. */
        @Synchronized
        fun get(context: Context): ChannelRepository {
            val app = context.applicationContext
            return instance?.takeIf { it.context === app } ?: ChannelRepository(app).also { instance = it }
        }
    }
}
