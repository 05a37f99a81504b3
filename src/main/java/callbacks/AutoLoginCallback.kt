/*
 * Handles the answer to the start screen's user check. The loading dialog is hidden first on every
 * path. The flow then goes on to the log index, refreshes the API token, or shows an error.
 */
package callbacks

import app.auth.ApiTokenCoroutine
import app.auth.ShowStartMessageCoroutine
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.common.network.NetworkRootCallback
import com.mivenix.msaber.echo.common.network.UserValidation
import com.mivenix.msaber.echo.view.auth.fragment.AuthStartFragment
import concurrency.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import util.ResponseCodes

/**
 * The start screen's auto-login: a valid, unblocked user goes on to the log index; a stale API
 * token is refreshed first; anything else shows the start error.
 */
class AutoLoginCallback(private val fragment: AuthStartFragment, private val userId: String) : NetworkRootCallback {

    override fun receiveResult(obj: Any?) {
        fragment.hideLoading()
        val validation = obj as UserValidation
        if (validation.isUserValid()) {
            AuthStartFragment.fetchLogIndex(fragment)
        } else {
            fragment.showStartError(fragment.getString(R.string.auth_user_invalid))
        }
    }

    override fun failed(code: Int, message: String?) {
        fragment.hideLoading()
        // An expired token is refreshed for userId on the IO dispatcher instead of being shown.
        // Any other failure shows the server's message on the main thread.
        if (ResponseCodes.isTokenExpired(code)) {
            GlobalScope.launch(Dispatchers.IO) { ApiTokenCoroutine(fragment, userId) }
        } else {
            CoroutineLauncher.launch(Dispatchers.Main, ShowStartMessageCoroutine(fragment, message, null))
        }
    }

    override fun timeout(message: String) {
        // A timeout goes through failed with code 0.
        failed(0, message)
    }
}
