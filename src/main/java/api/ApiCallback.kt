package api

import android.content.Context
import app.callback.ApiResultListener
import app.update.UpdateChecker
import com.mivenix.msaber.echo.common.network.DeviceInfo
import com.mivenix.msaber.echo.common.network.NetworkRootCallback
import com.mivenix.msaber.echo.common.network.ResponseTokenModel

/**
 * Unwraps a REST answer for a listener. Code 12 is token/get: the decoded API token is stored
 * where NetworkParam reads it for the Authorization header before the listener hears of it.
 * Code 1 is getVersion: the listener takes (whether the answered version is newer, DeviceInfo),
 * and (false, null) when there is no answer.
 */
class ApiCallback(private val context: Context, private val code: Int, private val listener: Any) : NetworkRootCallback {
    companion object {
        const val PREFS = "MSABER"
        const val KEY_TOKEN = "api_token"
    }

    /**
     * For code 1 the listener must be a two-argument function; for any other code it must be an
     * ApiResultListener, or the cast throws.
     */
    override fun receiveResult(obj: Any?) {
        if (code == 1) {
            // The cast requires a DeviceInfo; (false, null) comes only from failed and timeout.
            val info = obj as DeviceInfo
            version().invoke(UpdateChecker(context).isNewer(info.version), info)
            return
        }
        if (code == 12) {
            // apply() writes to disk later, but the in-memory preferences already hold the token
            // when success runs below.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_TOKEN, (obj as ResponseTokenModel).token).apply()
        }
        (listener as ApiResultListener).success(obj)
    }

    override fun failed(code: Int, message: String?) {
        if (this.code == 1) {
            // A failed version check reports no update and no DeviceInfo, so for code 1 the
            // listener's failed path is never used.
            version().invoke(false, null)
            return
        }
        (listener as ApiResultListener).failed(code, message)
    }

    override fun timeout(message: String) {
        // Timeouts reach the listener as failure code 1001; for code 1 they become (false, null).
        failed(1001, message)
    }

    @Suppress("UNCHECKED_CAST")
    private fun version() = listener as Function2<Any?, Any?, Any?>
}
