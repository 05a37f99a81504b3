package app.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.mivenix.msaber.echo.common.network.DeviceInfo

/** Compares the site's newest app version with the installed one and opens the update. */
class UpdateChecker(private val context: Context) {
    @JvmField
    var latestVersion: Any? = null
    /**
     * Read at construction, so the context must already be usable then.
     */
    @JvmField
    var currentVersion: Any? = installedVersion()
    /** Where the update is downloaded from. */
    @JvmField
    var updateUrl: Any? = null

    /** A version check is made before every authentication result. */
    fun needsUpdate(): Boolean = true

    /** Whether the version is newer than the installed one, comparing the dotted numbers in turn. */
    fun isNewer(version: String): Boolean {
        // A non-numeric part counts as 0, e.g. "1.2b" reads as [1, 0].
        val latest = version.split('.').map { it.toIntOrNull() ?: 0 }
        val installed = installedVersion().split('.').map { it.toIntOrNull() ?: 0 }
        // A missing part counts as 0, so 1.2 equals 1.2.0. For 1.10 against 1.9, 10 - 9 = 1, so it
        // is newer.
        for (i in 0 until maxOf(latest.size, installed.size)) {
            val difference = latest.getOrElse(i) { 0 } - installed.getOrElse(i) { 0 }
            if (difference != 0) return difference > 0
        }
        // Equal versions are not newer.
        return false
    }

    fun setDeviceInfo(info: DeviceInfo) {
        latestVersion = info.version
        currentVersion = installedVersion()
        updateUrl = info.url
    }

    fun process(url: String) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun installedVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
