package api

import android.content.Context
import app.callback.ApiResultListener
import com.mivenix.msaber.echo.common.network.NetworkRootCallback
import com.mivenix.msaber.echo.common.network.ResponseTokenModel

/**
 * Unwraps a REST answer for a listener. Code 12 is token/get: the decoded API token is stored
 * where NetworkParam reads it for the Authorization header before the listener hears of it.
 */
class ApiCallback(private val context: Context, private val code: Int, private val listener: Any) : NetworkRootCallback {
    companion object {
        const val PREFS = "MSABER"
        const val KEY_TOKEN = "api_token"
    }

    override fun receiveResult(obj: Any?) {
        if (code == 12) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_TOKEN, (obj as ResponseTokenModel).token).apply()
        }
        (listener as ApiResultListener).success(obj)
    }

    override fun failed(code: Int, message: String) {
        (listener as ApiResultListener).failed(code, message)
    }

    override fun timeout(message: String) {
        (listener as ApiResultListener).failed(1001, message)
    }
}
