/*
 * Tags where channel data came from; NONE is ChannelSnapshot's default source.
 */
package com.peldebex.tv.data

enum class ConfigSource { ONLINE, CACHE, DEMO, NONE }
