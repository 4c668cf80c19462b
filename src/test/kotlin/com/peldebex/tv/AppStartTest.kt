/*
 * Launches the main screen with settings pointed at CLOSED_URL and nothing cached, then checks
 * that the empty panel shows with "No list" and zero channels.
 */
package com.peldebex.tv

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherStartWithNothingCachedShowsTheEmptyPanel() {
        pointSettingsAt(CLOSED_URL, CLOSED_URL)
        val activity = launchMain().get()
        // Waiting for a message ensures the refresh has failed before the assertions run.
        waitFor { activity.repository.state.value.message != null }

        assertEquals(View.VISIBLE, activity.view<View>(R.id.emptyPanel).visibility)
        assertEquals("No list", activity.text(R.id.statusChip))
        assertEquals("0 channels", activity.text(R.id.countText))
    }
}
