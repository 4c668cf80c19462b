/*
 * Robolectric tests of UpdateManager's update flow: fetch a JSON manifest, offer a newer version
 * in a dialog, download the APK, check its SHA-256 and hand it to the installer. offered() serves
 * a manifest and APK, starts MainActivity with the update URL, moves the looper past the 2.5 s
 * delay before the check and returns the shown dialog. Tests then click dialog buttons and inspect
 * toasts, the started install intent and the cached file.
 */
package com.peldebex.tv.update

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import com.peldebex.tv.CLOSED_URL
import com.peldebex.tv.MainActivity
import com.peldebex.tv.R
import com.peldebex.tv.TestServer
import com.peldebex.tv.click
import com.peldebex.tv.launchMain
import com.peldebex.tv.pointSettingsAt
import com.peldebex.tv.root
import com.peldebex.tv.text
import com.peldebex.tv.waitFor
import java.io.File
import java.security.MessageDigest
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UpdateManagerTest {
    private val server = TestServer()
    /**
     * The payload need not be a real package; the tests only compare its bytes and checksum.
     */
    private val apk = "not really an apk".toByteArray()
    /**
     * Lower-case hex SHA-256 of the payload, 64 characters, in the form the manifest carries.
     */
    private val apkSha = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
    private lateinit var main: MainActivity

    @After
    fun stop() = server.close()

    /**
     * Defaults describe a valid offer. The first test shows that code 10 is offered and code 9 is
     * not.
     */
    private fun manifest(code: Int = 10, apkUrl: String = server.url("/app.apk"), sha: String = apkSha, mandatory: Boolean = false) =
        """{"versionCode":$code,"versionName":"2.1.0","apkUrl":"$apkUrl","sha256":"$sha","mandatory":$mandatory}"""

    /**
     * Reads UpdateManager's private checking flag by reflection, so a test can wait for the end of
     * a check that shows no dialog.
     */
    private fun checking() = UpdateManager::class.java.getDeclaredField("checking").apply { isAccessible = true }.getBoolean(UpdateManager)

    /** MainActivity started with the update URL on [manifest]; its check runs 2.5 s later. */
    private fun offered(manifest: String): AlertDialog {
        server["/update.json"] = manifest
        server.routes["/app.apk"] = okhttp3.mockwebserver.MockResponse().setBody(okio.Buffer().write(apk))
        // CLOSED_URL for the list keeps the channel fetch away from the server; only the update
        // URL is live.
        pointSettingsAt(CLOSED_URL, server.url("/update.json"))
        main = launchMain().get()
        // Moving the clock 2.5 s fires the delayed check, and waitFor lets the fetch finish in the
        // background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun onlyANewerVersionWithAnHttpsApkIsOffered() {
        // No update URL is set here. The test expects the manifest path to be derived from the
        // config URL's directory.
        server["/api/v1/app/update.json"] = manifest()
        pointSettingsAt(server.url("/api/v1/app/channels.json"))
        main = launchMain().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Version 2.1.0 is ready to install.", ShadowAlertDialog.getLatestAlertDialog().root.text(R.id.updateSubtitle))
        // reset() clears the latest dialog, so the loop's assertNull sees only dialogs opened
        // later.
        ShadowAlertDialog.reset()

        server["/old.json"] = manifest(code = 9)
        server["/http.json"] = manifest(apkUrl = "http://localhost/app.apk")
        // An older code, an http APK URL and a 404 must each be fetched, as the request log shows,
        // yet none may offer an update.
        for (path in listOf("/old.json", "/http.json", "/missing.json")) {
            UpdateManager.checkAndPrompt(main, server.url(path))
            waitFor { !checking() }
            assertTrue(path in server.requested)
            assertNull(ShadowAlertDialog.getLatestAlertDialog())
        }
    }

    @Test
    fun updateNowInstallsTheVerifiedApkThroughTheFileProvider() {
        offered(manifest()).root.click(R.id.updateNow)
        // The toast appears as soon as the button is clicked, before the download completes.
        assertEquals("Downloading the update…", ShadowToast.getTextOfLatestToast())
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val install = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content", install.data!!.scheme)
        assertEquals("com.peldebex.tv.fileprovider", install.data!!.authority)
        // The read grant lets the installer open the content URI served through the app's
        // FileProvider.
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The file under cacheDir/updates is named after versionName and holds exactly the served
        // bytes.
        assertTrue(apk.contentEquals(File(main.cacheDir, "updates/PeldeBexTV-2.1.0.apk").readBytes()))
    }

    @Test
    fun checksumMismatchDeletesTheFileAndToasts() {
        // Any checksum other than apkSha makes the comparison fail after the download.
        offered(manifest(sha = "0".repeat(64))).root.click(R.id.updateNow)
        waitFor { ShadowToast.getTextOfLatestToast() == "Update failed: SHA-256 mismatch" }
        assertFalse(File(main.cacheDir, "updates/PeldeBexTV-2.1.0.apk").exists())
        // No install intent is started after a mismatch.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun laterAndCloseDismissAndAMandatoryUpdateCannotBeDismissed() {
        // Each dismiss button is checked on a fresh MainActivity and dialog.
        for (button in listOf(R.id.updateLater, R.id.updateCloseButton)) {
            val dialog = offered(manifest())
            dialog.root.click(button)
            assertFalse(dialog.isShowing)
            ShadowAlertDialog.reset()
        }
        // A mandatory update hides both dismiss controls and makes the dialog non-cancelable, so
        // the back key cannot close it either.
        val mandatory = offered(manifest(mandatory = true))
        assertEquals(View.GONE, mandatory.root.findViewById<View>(R.id.updateLater)!!.visibility)
        assertEquals(View.GONE, mandatory.root.findViewById<View>(R.id.updateCloseButton)!!.visibility)
        assertFalse(shadowOf(mandatory).isCancelable)
    }
}
