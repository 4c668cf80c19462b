/*
 * Shared helpers for the Robolectric tests. Tests build list JSON with channelJson and channel,
 * serve it by path on a TestServer, point SettingsStore at its URL and start activities. They then
 * poll with waitFor while the app fetches on background threads. View and dialog helpers fail fast
 * with !! when an id is missing.
 */
package com.peldebex.tv

import android.content.Intent
import android.os.Looper
import com.peldebex.tv.data.SettingsStore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.HttpsURLConnection
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A port on loopback where nothing listens. */
const val CLOSED_URL = "https://localhost:1/closed/channels.json"

/**
 * Built once per process: one localhost certificate that the server presents and the client
 * trusts. Setting the default HttpsURLConnection socket factory is a side effect, so it runs when
 * the first TestServer is built.
 */
private val certificates: HandshakeCertificates by lazy {
    val held = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
    HandshakeCertificates.Builder().heldCertificate(held).addTrustedCertificate(held.certificate).build()
        .also { HttpsURLConnection.setDefaultSSLSocketFactory(it.sslSocketFactory()) }
}

/** HTTPS on loopback with a certificate the app's HttpURLConnection and ExoPlayer trust. */
class TestServer : AutoCloseable {
    /**
     * Read on every dispatch, so tests may change routes between requests.
     */
    val routes = ConcurrentHashMap<String, MockResponse>()
    /**
     * Every path in order of arrival, including those answered 404. A concurrent list, because
     * dispatch runs on the server's threads.
     */
    val requested = CopyOnWriteArrayList<String>()
    private val web = MockWebServer().apply {
        // The false argument turns off proxy tunnelling, so clients connect directly.
        useHttps(certificates.sslSocketFactory(), false)
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requested += request.path!!
                // Any path without a route gets 404, which tests use for failing streams and
                // missing files.
                return routes[request.path!!] ?: MockResponse().setResponseCode(404)
            }
        }
        start()
    }

    /**
     * localhost matches the certificate's subject alternative name.
     */
    fun url(path: String) = "https://localhost:${web.port}$path"

    operator fun set(path: String, body: String) {
        routes[path] = MockResponse().setBody(body)
    }

    override fun close() = web.shutdown()
}

/**
 * Returns a new SettingsStore on every call.
 */
fun settings() = SettingsStore(RuntimeEnvironment.getApplication())

fun pointSettingsAt(configUrl: String, updateUrl: String = "") = settings().apply {
    this.configUrl = configUrl
    updateManifestUrl = updateUrl
}

/**
 * Runs the main looper until [condition] holds, while the app's background work goes on. With
 * [stepMs], the clock moves on that far each round (ExoPlayer's retries wait on it).
 */
fun waitFor(timeoutMs: Long = 10_000, stepMs: Long = 0, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // idleFor with 0 only runs what is already due; a positive step moves the clock forward
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(stepMs))
        if (condition()) return
        // The timeout uses wall-clock time, not the looper clock.
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        // Sleeping gives background threads time to work before the next round.
        Thread.sleep(10)
    }
}

/**
 * A launcher intent. setup() runs create, start and resume and makes the activity visible.
 */
fun launchMain(): ActivityController<MainActivity> = Robolectric.buildActivity(
    MainActivity::class.java,
    Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
).setup()

fun channelJson(vararg channels: String) = """{"version":"v1","updated_at":"2026-12-01","channels":[${channels.joinToString(",")}]}"""

/**
 * extra is appended raw after the primary field, so it must begin with a comma.
 */
fun channel(number: Int, name: String, primary: String, extra: String = "") =
    """{"number":$number,"name":"$name","primary":"$primary"$extra}"""

fun <T : android.view.View> android.app.Activity.view(id: Int): T = findViewById<T>(id)!!

fun android.app.Activity.text(id: Int) = view<android.widget.TextView>(id).text.toString()

fun android.view.View.text(id: Int) = findViewById<android.widget.TextView>(id)!!.text.toString()

fun android.view.View.click(id: Int) = findViewById<android.view.View>(id)!!.performClick()

/**
 * The decor view holds the dialog's custom layout, so findViewById on it reaches those views.
 */
val android.app.Dialog.root: android.view.View get() = window!!.decorView
