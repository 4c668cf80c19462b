/*
 * Immutable channel list plus its source, version, timestamps and optional message; defaults mean
 * empty.
 */
package com.peldebex.tv.data

data class ChannelSnapshot(
    val channels: List<Channel> = emptyList(),
    val source: ConfigSource = ConfigSource.NONE,
    val version: String = "",
    val updatedAt: String = "",
    val lastChecked: Long = 0,
    val message: String? = null
)
