package com.peldebex.tv.data

/**
 * Single channel model.
 * Optional fields (category, language, streamType, drm, licenseUrl, epgUrl, channelId)
 * default to empty/safe values so a partial JSON still parses cleanly.
 */
data class Channel(
    val number: Int,
    val name: String,
    val logo: String,
    val primary: String,
    val backup: String,
    val enabled: Boolean,
    val updated: String,
    // ── Optional fields ──────────────────────────────────────────────────────
    val category:   String = "",
    val language:   String = "",
    val streamType: String = "hls",   // "hls" | "dash"
    val drm:        Boolean = false,
    val licenseUrl: String  = "",
    val epgUrl:     String  = "",
    val channelId:  String  = ""
) {
    /**
     * Whitespace-only counts as absent; ChannelParser stores "" for any backup that is not valid
     * http(s), so this is false then.
     */
    val hasBackup: Boolean get() = backup.isNotBlank()
    val hasLogo: Boolean get() = logo.isNotBlank()
}
