/*
 * Sits between a log detail request and the caller's onDetail callback. Results and timeouts pass
 * straight through. A failure whose code marks a stale API token triggers fetching a new token for
 * userId and sending getLogDetailInfo again, with this same object as its callback. The refresh
 * count lives in this object and is never reset, so after three new tokens the next stale answer
 * reaches onDetail.
 */
package sync

import android.app.Activity
import api.ApiCallback
import app.callback.ApiResultListener
import com.mivenix.msaber.echo.common.network.NetworkParam
import com.mivenix.msaber.echo.common.network.NetworkRootCallback
import com.mivenix.msaber.echo.common.network.RetrofitClientManager
import util.ResponseCodes

/**
 * The pending entry request of a card (getLogDetailInfo) for onDetail. A stale API token is
 * refreshed for the user and the request sent again, at most three times in a row.
 */
class LogDetailCallback(
    private val fromSplash: Boolean,
    private val activity: Activity,
    private val onDetail: NetworkRootCallback,
    private val userId: String?,
    private val siteUserIdx: String,
    private val siteIdx: String,
    private val challenge: String
) : NetworkRootCallback {
    private var refreshes = 0

    override fun receiveResult(obj: Any?) {
        onDetail.receiveResult(obj)
    }

    override fun failed(code: Int, message: String?) {
        // Any other code, a null user or a used-up count passes the failure to onDetail unchanged.
        if (!ResponseCodes.isTokenExpired(code) || userId == null || refreshes >= 3) {
            onDetail.failed(code, message)
            return
        }
        refreshes++
        RetrofitClientManager.getAPIToken(NetworkParam.getAPIToken(userId, "KSA")!!, ApiCallback(activity, 12, object : ApiResultListener {
            override fun success(responseObject: Any?) {
                // Passing this object again means a further stale answer returns to failed with
                // the count already raised.
                RetrofitClientManager.getLogDetailInfo(
                    NetworkParam.logDetailInfo2(activity, userId, siteUserIdx, siteIdx, challenge), this@LogDetailCallback
                )
            }

            override fun failed(failCode: Int, message: String?) {
                // If the token itself cannot be obtained, that failure's code goes to onDetail
                // instead of the original one.
                onDetail.failed(failCode, message)
            }
        }))
    }

    override fun timeout(message: String) {
        onDetail.timeout(message)
    }
}
