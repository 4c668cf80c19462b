/*
 * Turns raw configuration text into a ParsedConfig of validated channels. parse trims the input,
 * reads a root object only when the text starts with a brace, and returns early with no channels
 * when that root is flagged unchanged. Otherwise it takes the channel array from a bare array or
 * the root's channels key, then filters and normalizes each entry through parseEnabled and
 * normalizeUrl before sorting by number. Empty input, a missing array or zero usable channels
 * raise ConfigException, while malformed JSON surfaces as the org.json exception from the
 * constructors.
 */
package com.peldebex.tv.data

import java.net.URI
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * Parses the channel configuration JSON.
 * Supports three formats:
 *   • { "version":"v1", "updated_at":"...", "channels":[ {...}, ... ] }  ← structured
 *   • { "unchanged": true }                                               ← no-change delta
 *   • [ {...}, ... ]                                                      ← bare array
 * All fields unknown to the model are silently ignored.
 */
object ChannelParser {

    /**
     * Raised for blank input, a missing channel array, or when filtering leaves no channel.
     */
    class ConfigException(message: String) : Exception(message)

    /**
     * When unchanged is true, channels is always empty, though version and updatedAt are still
     * read from the root.
     */
    data class ParsedConfig(
        val channels:  List<Channel>,
        val version:   String,
        val updatedAt: String,
        val unchanged: Boolean
    )

    fun parse(raw: String): ParsedConfig {
        val text = raw.trim()
        if (text.isEmpty()) throw ConfigException("खाली कॉन्फ़िगरेशन")

        // ── Parse root JSON object (when present) ────────────────────────────
        val root = if (text.startsWith("{")) JSONObject(text) else null

        // ── No-change response ────────────────────────────────────────────────
        if (root?.optBoolean("unchanged", false) == true) {
            return ParsedConfig(
                channels  = emptyList(),
                version   = root.optString("version", ""),
                updatedAt = root.optString("updated_at", root.optString("updatedAt", "")),
                unchanged = true
            )
        }

        // ── Extract channel array ─────────────────────────────────────────────
        val array: JSONArray = when {
            // A bare array has no root, so version and updatedAt below both fall back to an empty
            // string.
            text.startsWith("[") -> JSONArray(text)
            root != null && root.has("channels") -> root.getJSONArray("channels")
            else -> throw ConfigException("channels सूची नहीं मिली")
        }

        val version   = root?.optString("version", "") ?: ""
        /**
         * The snake_case key wins, and the camelCase key is read only when updated_at is absent.
         */
        val updatedAt = root?.optString("updated_at", root.optString("updatedAt", "")) ?: ""

        // ── Parse each channel object ─────────────────────────────────────────
        val seenNumbers = HashSet<Int>()
        val list = ArrayList<Channel>()

        for (idx in 0 until array.length()) {
            // Entries that are not objects, such as strings or nulls, are skipped without error.
            val obj = array.optJSONObject(idx) ?: continue

            val rawNumber = obj.opt("number")
            // Numeric values are truncated, so 4.7 becomes 4, while non-numeric strings become 0.
            var number = when (rawNumber) {
                is Number -> rawNumber.toInt()
                is String -> rawNumber.toIntOrNull() ?: 0
                else      -> 0
            }
            // Out-of-range numbers fall back to position; an entry at index 2 with number 0
            // becomes 3 and can collide with a later explicit 3.
            if (number !in 1..999) number = idx + 1
            // The first occurrence wins, and this check runs before the name and primary checks,
            // so an entry later dropped for those reasons still reserves its number.
            if (!seenNumbers.add(number)) continue          // skip duplicates

            val name    = obj.optString("name", "").trim().take(80)
            if (name.isEmpty()) continue

            // Relative or non-http links normalize to an empty string, which drops the whole
            // entry.
            val primary = normalizeUrl(obj.optString("primary", ""))
            if (primary.isEmpty()) continue                 // primary is required

            val logo    = normalizeUrl(obj.optString("logo",    ""))
            val backup  = normalizeUrl(obj.optString("backup",  ""))
            val enabled = parseEnabled(obj.opt("enabled"))
            // A channel without its own timestamp inherits the root-level one, which is empty for
            // bare arrays.
            val updated = obj.optString("updated", updatedAt)

            // Optional fields – safe defaults when absent
            val category   = obj.optString("category",   "").trim().take(60)
            val language   = obj.optString("language",   "").trim().take(60)
            // Any value other than dash, in any case, is stored as hls.
            val streamType = obj.optString("streamType", "hls").lowercase()
                .let { if (it == "dash") "dash" else "hls" }
            val drm        = obj.optBoolean("drm", false)
            val licenseUrl = normalizeUrl(obj.optString("licenseUrl", ""))
            val epgUrl     = normalizeUrl(obj.optString("epgUrl",     ""))
            // The id comes from channelId, then id, then the resolved number as text.
            val channelId  = obj.optString("channelId", obj.optString("id", number.toString()))

            list.add(Channel(
                number     = number,
                name       = name,
                logo       = logo,
                primary    = primary,
                backup     = backup,
                enabled    = enabled,
                updated    = updated,
                category   = category,
                language   = language,
                streamType = streamType,
                drm        = drm,
                licenseUrl = licenseUrl,
                epgUrl     = epgUrl,
                channelId  = channelId
            ))
        }

        if (list.isEmpty()) throw ConfigException("कोई मान्य चैनल नहीं मिला")

        /**
         * Sorting is needed because positional fallback numbers and input order can disagree.
         */
        return ParsedConfig(
            channels  = list.sortedBy { it.number },
            version   = version,
            updatedAt = updatedAt,
            unchanged = false
        )
    }

    /**
     * Missing values and unrecognized types count as enabled, so only explicit false-like values
     * disable a channel.
     */
    private fun parseEnabled(value: Any?): Boolean = when (value) {
        null       -> true
        is Boolean -> value
        is Number  -> value.toInt() != 0
        is String  -> {
            val s = value.trim().lowercase(Locale.ROOT)
            // Any other string, including an empty one, leaves the channel enabled.
            s !in setOf("false", "0", "no", "nahi", "बंद")
        }
        else -> true
    }

    /** Returns the URL only when it is valid http(s) with a host; "" otherwise. */
    fun normalizeUrl(value: String): String {
        val text = value.trim()
        if (text.isEmpty()) return ""
        return try {
            // Illegal characters such as spaces make URI throw, which the catch below turns into
            // an empty string.
            val uri = URI(text)
            val scheme = uri.scheme?.lowercase(Locale.ROOT)
            if ((scheme == "http" || scheme == "https") && !uri.host.isNullOrBlank()) text
            else ""
        } catch (_: Exception) {
            ""
        }
    }
}
