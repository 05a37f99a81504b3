/*
 * Builds API token parameters from the given token and sends the request through
 * RetrofitClientManager, wrapping an IndexedCallback built on the fragment; a null parameter
 * result throws at the !! assertion.
 */
package app.auth

import api.ApiCallback
import callbacks.IndexedCallback

import com.mivenix.msaber.echo.common.network.NetworkParam
import com.mivenix.msaber.echo.common.network.RetrofitClientManager
import com.mivenix.msaber.echo.view.auth.fragment.AuthStartFragment

internal suspend fun ApiTokenCoroutine(
    fragment: AuthStartFragment,
    token: String
) {
    val apiToken = NetworkParam.getAPIToken(token, "KSA")
    val context = fragment.requireContext()
    val onToken = IndexedCallback(6, fragment)
    RetrofitClientManager.getAPIToken(apiToken!!, ApiCallback(context, 12, onToken))
}
