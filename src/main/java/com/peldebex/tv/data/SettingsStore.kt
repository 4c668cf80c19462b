/*
 * Exposes typed settings backed by one private SharedPreferences file, reading on each get and
 * writing with apply on each set. Setters use apply, so writes are queued to disk but later
 * getters in the same process already see them. Both URL getters fall back to placeholder defaults
 * and trim, and their setters trim too, so stored and returned URLs never carry surrounding
 * whitespace.
 */
package com.peldebex.tv.data

import android.content.Context

class SettingsStore(context: Context) {
    /**
     * Every key lives in this one file, so changing its name would leave all previously stored
     * settings unread.
     */
    private val prefs = context.getSharedPreferences("news_tv_100", Context.MODE_PRIVATE)

    var configUrl: String
        get() = (prefs.getString(KEY_CONFIG_URL, null)
            ?: "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID/exec")
            .trim()
        set(value) = prefs.edit().putString(KEY_CONFIG_URL, value.trim()).apply()

    var autoRefresh: Boolean
        get() = prefs.getBoolean(KEY_AUTO_REFRESH, true)
        set(value) = prefs.edit().putBoolean(KEY_AUTO_REFRESH, value).apply()

    var updateManifestUrl: String
        get() = (prefs.getString(KEY_UPDATE_URL, null)
            ?: "https://updates.example/update.json").trim()
        set(value) = prefs.edit().putString(KEY_UPDATE_URL, value.trim()).apply()

    /**
     * Reads 0 when no channel number has been saved yet.
     */
    var lastChannelNumber: Int
        get() = prefs.getInt(KEY_LAST_CHANNEL, 0)
        set(value) = prefs.edit().putInt(KEY_LAST_CHANNEL, value).apply()

    /**
     * A missing value reads as an empty string, never null.
     */
    var lastVersion: String
        get() = prefs.getString(KEY_LAST_VERSION, "") ?: ""
        set(value) = prefs.edit().putString(KEY_LAST_VERSION, value).apply()

    var lastUpdatedAt: String
        get() = prefs.getString(KEY_LAST_UPDATED, "") ?: ""
        set(value) = prefs.edit().putString(KEY_LAST_UPDATED, value).apply()

    /**
     * Zero means no check time has been recorded.
     */
    var lastChecked: Long
        get() = prefs.getLong(KEY_LAST_CHECKED, 0)
        set(value) = prefs.edit().putLong(KEY_LAST_CHECKED, value).apply()

    // Only the custom config URL is cleared; other settings are kept.
    fun reset() {
        prefs.edit().remove(KEY_CONFIG_URL).apply()
    }

    companion object {
        private const val KEY_CONFIG_URL = "config_url"
        private const val KEY_UPDATE_URL = "update_manifest_url"
        private const val KEY_AUTO_REFRESH = "auto_refresh"
        private const val KEY_LAST_CHANNEL = "last_channel_number"
        private const val KEY_LAST_VERSION = "last_version"
        private const val KEY_LAST_UPDATED = "last_updated"
        private const val KEY_LAST_CHECKED = "last_checked"
    }
}
