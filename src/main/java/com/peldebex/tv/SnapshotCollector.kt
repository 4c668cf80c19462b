/*
 * For each snapshot, hands the activity the channel that matches its current channelNumber.
 */
package com.peldebex.tv

import com.peldebex.tv.data.ChannelSnapshot

import kotlinx.coroutines.flow.FlowCollector

internal class SnapshotCollector(
    private val activity: PlayerActivity,
) : FlowCollector<ChannelSnapshot> {
    override suspend fun emit(value: ChannelSnapshot) {
        // The first match wins; null is passed when no channel matches.
        activity.onSnapshot(value.channels.firstOrNull { it.number == activity.channelNumber })
    }
}
