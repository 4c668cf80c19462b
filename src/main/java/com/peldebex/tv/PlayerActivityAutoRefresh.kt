/*
 * Refreshes the repository at once, then every 15 seconds until the scope stops.
 */
package com.peldebex.tv

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private const val REFRESH_INTERVAL_MS = 15_000L

internal suspend fun PlayerActivity.autoRefreshLoop(scope: CoroutineScope) {
    repository.refresh(false)
    while (scope.isActive) {
        delay(REFRESH_INTERVAL_MS)
        // The setting is reread on each tick, so toggling it applies from the next tick.
        if (repository.settings.autoRefresh) repository.refresh(false)
    }
}
