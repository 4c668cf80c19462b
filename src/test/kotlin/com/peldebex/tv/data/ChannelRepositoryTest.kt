/*
 * Robolectric tests of ChannelRepository covering loading, caching, refresh results, the demo list
 * and testConfig. onlineRepository() reaches the online state the way the app does, through
 * MainActivity's first load. restart() clears the singleton by reflection, so the next get() has
 * to rebuild its state from what was persisted. Results and snapshots are compared as data values.
 */
package com.peldebex.tv.data

import androidx.recyclerview.widget.RecyclerView
import com.peldebex.tv.R
import com.peldebex.tv.TestServer
import com.peldebex.tv.channel
import com.peldebex.tv.channelJson
import com.peldebex.tv.launchMain
import com.peldebex.tv.pointSettingsAt
import com.peldebex.tv.text
import com.peldebex.tv.view
import com.peldebex.tv.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChannelRepositoryTest {
    private val server = TestServer()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Listed as 2 before 1, so the tests can check that the repository sorts by number.
     */
    private val config = channelJson(
        channel(2, "Two", server.url("/two.m3u8")),
        channel(1, "One", server.url("/one.m3u8"))
    )

    @After
    fun stop() = server.close()

    /** Loads the served list into a started MainActivity and returns its repository. */
    private fun onlineRepository(): ChannelRepository {
        server["/channels.json"] = config
        pointSettingsAt(server.url("/channels.json"))
        val activity = launchMain().get()
        val grid = activity.view<RecyclerView>(R.id.channelGrid)
        // Waiting on the adapter count ties the load to what the grid shows, not just to the
        // repository's state.
        waitFor { grid.adapter!!.itemCount == 2 }
        assertEquals("Online", activity.text(R.id.statusChip))
        assertEquals("2 channels", activity.text(R.id.countText))
        // The activity's own repository, the same instance the grid observes.
        return activity.repository
    }

    /** What a new process sees: the singleton dropped, a repository built again. */
    private fun restart(): ChannelRepository {
        // Sets the static instance field to null, so get(app) builds a new repository.
        ChannelRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        return ChannelRepository.get(app)
    }

    @Test
    fun servedListReachesTheGridAndComesBackFromTheCacheAfterARestart() {
        val before = onlineRepository().state.value
        assertEquals(listOf(1, 2), before.channels.map { it.number })

        // With the server closed, the restarted repository cannot fetch, so its state can only
        // come from the cache.
        server.close()
        val after = restart().state.value
        assertEquals(ConfigSource.CACHE, after.source)
        assertEquals(before.channels, after.channels)
        assertEquals("v1", after.version)
        // lastChecked is expected to survive the restart unchanged.
        assertEquals(before.lastChecked, after.lastChecked)
        assertEquals(server.url("/channels.json"), SettingsStore(app).configUrl)
    }

    @Test
    fun unchangedAnswerKeepsTheChannelsAndFailureKeepsThemAsCache() {
        val repository = onlineRepository()
        val channels = repository.state.value.channels

        // An unchanged answer is expected to keep both the channels and the ONLINE source.
        server["/channels.json"] = """{"unchanged":true}"""
        assertEquals(RefreshResult(ok = true, changed = false), runBlocking { repository.refresh(manual = true) })
        assertEquals(ConfigSource.ONLINE, repository.state.value.source)
        assertEquals(channels, repository.state.value.channels)

        // With no routes left, the refresh gets 404. It reports failure, keeps the channels and
        // marks them as CACHE with the error as the message.
        server.routes.clear()
        val failed = runBlocking { repository.refresh(manual = false) }
        assertEquals(RefreshResult(ok = false, changed = false, message = "HTTP 404"), failed)
        assertEquals(ConfigSource.CACHE, repository.state.value.source)
        assertEquals("HTTP 404", repository.state.value.message)
        assertEquals(channels, repository.state.value.channels)
    }

    @Test
    fun changedListIsReportedAsChanged() {
        val repository = onlineRepository()
        // A different list makes changed true and replaces the channels outright.
        server["/channels.json"] = channelJson(channel(3, "Three", server.url("/three.m3u8")))
        assertEquals(RefreshResult(ok = true, changed = true), runBlocking { repository.refresh(manual = false) })
        assertEquals(listOf("Three"), repository.state.value.channels.map { it.name })
    }

    @Test
    fun demoListIsShownButNotCached() {
        // Points at an unrouted path. useDemo() fills the state without any fetch.
        pointSettingsAt(server.url("/none.json"))
        val repository = ChannelRepository.get(app)
        repository.useDemo()
        assertEquals(ConfigSource.DEMO, repository.state.value.source)
        assertTrue(repository.state.value.channels.size >= 2)
        // After a restart the source is NONE, so the demo list was never written to the cache.
        assertEquals(ConfigSource.NONE, restart().state.value.source)
    }

    @Test
    fun testConfigReportsCountOrFailureWithoutTouchingTheState() {
        server["/test.json"] = config
        val repository = ChannelRepository.get(app)
        val ok = runBlocking { repository.testConfig(server.url("/test.json")) }
        assertEquals(TestResult(ok = true, count = 2, version = "v1"), ok)
        val failed = runBlocking { repository.testConfig(server.url("/missing.json")) }
        assertFalse(failed.ok)
        assertEquals("HTTP 404", failed.message)
        // The state still equals a default ChannelSnapshot: testing a URL loaded nothing into the
        // repository.
        assertEquals(ChannelSnapshot(), repository.state.value)
    }
}
