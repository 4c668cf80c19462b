/*
 * Checks an HTTPS JSON manifest for a newer build, prompts the user in a styled dialog, downloads
 * the APK, checks its SHA-256 digest when one is given, and hands the file to the package
 * installer through a FileProvider URI. checkAndPrompt runs fetchManifest on a background thread,
 * then returns to the UI thread to compare version codes and call showDialog. Choosing to update
 * calls download, which uses the same executor and then returns to the UI thread to start the
 * install or report failure. The checking flag, shared across threads, drops new checks while one
 * is in flight.
 */
package com.peldebex.tv.update

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import com.peldebex.tv.BuildConfig
import com.peldebex.tv.R
import com.peldebex.tv.databinding.DialogUpdateBinding
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.Executors
import org.json.JSONObject

object UpdateManager {
    /**
     * One worker thread, so manifest fetches and APK downloads run one at a time in the order they
     * were submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Set on the calling thread and cleared on the UI thread, so it is volatile to make each write
     * visible to the other thread; it is cleared whether the fetch succeeded or failed.
     */
    @Volatile private var checking = false

    /**
     * A blank sha256 means the download is not verified; mandatory makes the dialog impossible to
     * dismiss without updating.
     */
    private data class UpdateInfo(
        val versionCode: Int,
        val versionName: String,
        val apkUrl: String,
        val sha256: String,
        val changelog: String,
        val mandatory: Boolean,
    )

    /**
     * Any exception from fetchManifest becomes null, so a failed check shows nothing and reports
     * no error.
     */
    fun checkAndPrompt(activity: Activity, manifestUrl: String) {
        if (manifestUrl.isBlank() || checking) return
        checking = true
        executor.execute {
            val info = runCatching { fetchManifest(manifestUrl) }.getOrNull()
            activity.runOnUiThread {
                checking = false
                // Only offer versions newer than the installed build
                if (info != null && info.versionCode > BuildConfig.VERSION_CODE) {
                    showDialog(activity, info)
                }
            }
        }
    }

    /**
     * Throws on a non-HTTPS URL, a non-2xx status, bad JSON or a non-HTTPS apkUrl. A missing
     * versionCode defaults to 0, which never exceeds the installed code because Android version
     * codes are positive.
     */
    private fun fetchManifest(url: String): UpdateInfo {
        require(url.startsWith("https://")) { "Update manifest must be HTTPS" }
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 8000
        connection.readTimeout = 8000
        connection.instanceFollowRedirects = true
        connection.setRequestProperty("Accept", "application/json")
        connection.setRequestProperty("User-Agent", "VisionFreeTv/${BuildConfig.VERSION_NAME}")
        return try {
            // Reading responseCode sends the request; error throws IllegalStateException, which
            // the caller's runCatching absorbs.
            if (connection.responseCode !in 200..299) {
                error("Update manifest HTTP ${connection.responseCode}")
            }
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            JSONObject(body).run {
                val apkUrl = optString("apkUrl", "")
                require(apkUrl.startsWith("https://")) { "APK URL must be HTTPS" }
                UpdateInfo(
                    versionCode = optInt("versionCode", 0),
                    versionName = optString("versionName", ""),
                    apkUrl = apkUrl,
                    sha256 = optString("sha256", "").lowercase(Locale.ROOT),
                    changelog = optString("changelog", ""),
                    mandatory = optBoolean("mandatory", false),
                )
            }
        } finally {
            // Runs on success and on every throw above, so the connection is always released.
            connection.disconnect()
        }
    }

    private fun showDialog(activity: Activity, info: UpdateInfo) {
        // The activity may have closed while the manifest was loading; showing a dialog on it then
        // would fail.
        if (activity.isFinishing || activity.isDestroyed) return
        val binding = DialogUpdateBinding.inflate(activity.layoutInflater)
        binding.updateSubtitle.text = activity.getString(R.string.update_available_message, info.versionName)
        // With mandatory true, the back key cannot dismiss the dialog either.
        val dialog = AlertDialog.Builder(activity, R.style.TvDialog)
            .setView(binding.root)
            .setCancelable(!info.mandatory)
            .create()
        dialog.setOnShowListener {
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Posting defers this until after layout, so width is measured; a width of 0 would
            // collapse the gradient.
            binding.updateTitleAccent.post {
                binding.updateTitleAccent.paint.shader = LinearGradient(
                    0f,
                    0f,
                    binding.updateTitleAccent.width.toFloat(),
                    0f,
                    intArrayOf(0xFFFF2D6F.toInt(), 0xFF8B5CF6.toInt()),
                    null,
                    Shader.TileMode.CLAMP,
                )
                binding.updateTitleAccent.invalidate()
            }
            // Gives the update button focus first so a remote's D-pad starts on it.
            binding.updateNow.requestFocus()
            binding.updateNow.setOnClickListener {
                dialog.dismiss()
                download(activity, info)
            }
            binding.updateLater.setOnClickListener { dialog.dismiss() }
            binding.updateCloseButton.setOnClickListener { dialog.dismiss() }
            // Together with setCancelable(false), this leaves the update button as the only way
            // out.
            if (info.mandatory) {
                binding.updateLater.visibility = View.GONE
                binding.updateCloseButton.visibility = View.GONE
            }
        }
        dialog.show()
    }

    private fun download(activity: Activity, info: UpdateInfo) {
        Toast.makeText(activity, R.string.update_downloading, Toast.LENGTH_SHORT).show()
        executor.execute {
            val result = runCatching {
                val dir = File(activity.cacheDir, "updates").apply { mkdirs() }
                // The name depends only on versionName, so downloading the same version again
                // overwrites the earlier file.
                val file = File(dir, "PeldeBexTV-${info.versionName}.apk")
                // apkUrl was already required to be HTTPS in fetchManifest.
                val connection = URL(info.apkUrl).openConnection() as HttpURLConnection
                try {
                    connection.connectTimeout = 15000
                    // The timeout applies to each read, not to the whole transfer, so a slow but
                    // steady download is not cut off.
                    connection.readTimeout = 60000
                    connection.instanceFollowRedirects = true
                    connection.setRequestProperty("User-Agent", "VisionFreeTv/${BuildConfig.VERSION_NAME}")
                    if (connection.responseCode !in 200..299) {
                        error("APK HTTP ${connection.responseCode}")
                    }
                    connection.inputStream.use { input ->
                        file.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    }
                } finally {
                    connection.disconnect()
                }
                // Verification is skipped when the manifest carries no checksum
                if (info.sha256.isNotBlank()) {
                    val digest = sha256(file)
                    // Compared ignoring case, since both sides are hex strings.
                    if (!digest.equals(info.sha256, ignoreCase = true)) {
                        // Deleting the mismatched file keeps it out of the cache.
                        file.delete()
                        error("SHA-256 mismatch")
                    }
                }
                file
            }
            activity.runOnUiThread {
                result.onSuccess { file ->
                    runCatching {
                        // getUriForFile or startActivity throwing here, for instance when no
                        // installer can handle the intent, falls through to the permission toast
                        // below.
                        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            setDataAndType(uri, "application/vnd.android.package-archive")
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        activity.startActivity(intent)
                    }.onFailure {
                        Toast.makeText(activity, R.string.update_permission_needed, Toast.LENGTH_LONG).show()
                    }
                }
                // Reached only when result failed; a null message is shown as "unknown".
                result.exceptionOrNull()?.let {
                    Toast.makeText(activity, activity.getString(R.string.update_download_failed, it.message ?: "unknown"), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun sha256(file: File): String {
        // Hashes the file in 16 KB chunks so the whole APK never has to fit in memory.
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(16 * 1024)
            while (true) {
                val read = input.read(buffer)
                // read returns -1 at end of stream.
                if (read <= 0) break
                digest.update(buffer, 0, read)
            }
        }
        // Each byte becomes two lowercase hex digits, so the 32-byte digest gives 64 characters;
        // byte -1 formats as "ff".
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
