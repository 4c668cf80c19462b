/*
 * Feeds each repository state snapshot to a SnapshotCollector for this activity.
 */
package com.peldebex.tv

internal suspend fun PlayerActivity.collectSnapshots() {
    repository.state.collect(SnapshotCollector(activity = this))
}
