package core

import app.auth.ApiTokenCoroutine
import app.auth.AuthStartCallback
import app.auth.ShowStartStatusCoroutine
import com.mivenix.msaber.echo.common.network.LogIndex
import com.mivenix.msaber.echo.common.network.NetworkRootCallback
import com.mivenix.msaber.echo.view.auth.fragment.AuthStartFragment
import concurrency.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import sync.SyncInfo
import sync.SyncStore
import util.ResponseCodes

/**
 * The user's pending entry request: it becomes the request that the result is sent for, and its
 * kind routes the start screen; a stale API token is refreshed first.
 */
class LogIndexCallback(private val fragment: AuthStartFragment, private val phoneIdx: Int, private val userId: String) : NetworkRootCallback {

    override fun receiveResult(obj: Any?) {
        // Loading is hidden first, on every outcome.
        fragment.hideLoading()
        val index = obj as LogIndex
        // The pending request is stored before the start screen routes on it.
        SyncStore.info = SyncInfo(index.logIdx, null, index.authType)
        fragment.resultCode = index.authType
        AuthStartCallback(fragment, 2).invoke(false)
    }

    override fun failed(code: Int, message: String?) {
        fragment.hideLoading()
        if (ResponseCodes.isTokenExpired(code)) {
            // An expired token goes to ApiTokenCoroutine on IO; other codes show the message on
            // the main thread.
            GlobalScope.launch(Dispatchers.IO) { ApiTokenCoroutine(fragment, userId) }
        } else {
            CoroutineLauncher.launch(Dispatchers.Main, ShowStartStatusCoroutine(fragment, message, null))
        }
    }

    override fun timeout(message: String) {
        // A timeout is handled as a failure with code 0.
        failed(0, message)
    }
}
