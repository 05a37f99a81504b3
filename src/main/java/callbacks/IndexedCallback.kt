/*
 * Serves both as the raw network callback and, behind ApiCallback, as the listener of unwrapped
 * answers. receiveResult handles kinds 5, 7, 15, 21, 22 and 27, while success handles 6, 19 and
 * 20; both routes share failed. The token-retry kinds 21 and 22 keep their retry count on the
 * screen itself, in selectedIndex and page, and a successful answer resets it to zero.
 */
package callbacks

import app.auth.AuthRootFragment
import app.auth.AuthStartFragmentCoroutine
import app.auth.ShowStartMessageCoroutine
import android.widget.TextView
import api.ApiCallback
import app.callback.ApiResultListener
import app.log.LogDetailMessageCoroutine
import app.log.LogDetailRunnable
import app.log.LogDetailTokenCoroutine
import app.log.LogItem
import app.log.LogListAdapterClearCoroutine
import app.log.LogListDefaultMessageCoroutine
import app.log.LogListErrorCoroutine
import app.log.LogListHideCoroutine
import app.log.LogListHideLoadingCoroutine
import app.log.LogListMessageCoroutine
import app.log.LogListRunnable
import card.PendingSelection
import com.google.android.material.snackbar.Snackbar
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.common.network.DeviceInfo
import com.mivenix.msaber.echo.common.network.LogDetailInfo
import com.mivenix.msaber.echo.common.network.LogInfo
import com.mivenix.msaber.echo.common.network.NetworkParam
import com.mivenix.msaber.echo.common.network.ResponseRootV2
import com.mivenix.msaber.echo.common.network.NetworkRootCallback
import com.mivenix.msaber.echo.common.network.RetrofitClientManager
import com.mivenix.msaber.echo.view.SplashActivity
import com.mivenix.msaber.echo.view.auth.fragment.AuthStartFragment
import com.mivenix.msaber.echo.view.login.registry.RegistryUserInfoFragment
import com.mivenix.msaber.echo.view.main.sidemenu.appsetting.AppSetVersionActivity
import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogDetailActivity
import com.mivenix.msaber.echo.view.main.sidemenu.loglist.LogListActivity
import concurrency.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import sync.SyncInfo
import sync.SyncStore
import util.ResponseCodes

/**
 * A request's answer for one screen, chosen by kind: 5 the pending request of an authentication
 * screen, 6 the start screen's API token, 7 the registration's certification code, 15 the version
 * screen's latest version, 19 and 20 a refreshed API token of the log detail and the log list, 21 a
 * log entry's details, 22 the log list, 27 the launcher's newest entry request (kept while it waits
 * for an answer). A stale token is refreshed at most three times.
 */
class IndexedCallback(private val kind: Int, private val target: Any) : NetworkRootCallback, ApiResultListener {

    override fun receiveResult(obj: Any?) {
        when (kind) {
            5 -> {
                val fragment = target as AuthRootFragment
                fragment.hideLoading()
                // The pending request is stored before the version check starts.
                storePendingRequest(obj as LogDetailInfo)
                fragment.checkAppVersion()
            }
            7 -> {
                val fragment = target as RegistryUserInfoFragment
                fragment.hideLoading()
                val answer = obj as ResponseRootV2
                // Any result other than 1 only shows the server's description; the timer keeps
                // running and the fields stay as they were.
                if (answer.result != 1) {
                    Snackbar.make(fragment.binding.root, answer.description, Snackbar.LENGTH_SHORT).show()
                    return
                }
                // On success the timer stops, the code field and the left button are locked, and
                // the next button is enabled.
                fragment.timer.cancel()
                fragment.binding.txCertCode.isEnabled = false
                fragment.binding.buttonRegisterLeft.isEnabled = false
                fragment.binding.buttonNext.isEnabled = true
                Snackbar.make(fragment.binding.root, fragment.getString(R.string.tips_cert_code_ok), Snackbar.LENGTH_SHORT).show()
            }
            15 -> {
                val activity = target as AppSetVersionActivity
                // Once loading is hidden, firstText shows the installed versionName and secondText
                // shows the version in the answer.
                activity.hideLoading()
                (activity.binding.firstText as TextView).text = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
                (activity.binding.secondText as TextView).text = (obj as DeviceInfo).version
            }
            21 -> {
                val activity = target as LogDetailActivity
                // Resetting the retry counter lets a later expiry be retried again from zero.
                activity.selectedIndex = 0
                activity.hideLoading()
                val item = (obj as LogDetailInfo).data ?: return
                activity.binding.timeText.text = item.authDate
                activity.binding.typeText.text = item.getiTypeName(activity)
                activity.binding.nameText.text = item.site
                activity.binding.resultText.text = item.result
                activity.binding.codeText.text = item.code
            }
            22 -> {
                val activity = target as LogListActivity
                // page is the token-retry count used by failed, so a good answer resets it. The
                // list is then replaced rather than appended, and it is emptied when data is null.
                activity.page = 0
                activity.items.clear()
                activity.items.addAll((obj as LogInfo).data ?: emptyList<LogItem>())
                // Both UI steps run on the main dispatcher after items has been refilled.
                CoroutineLauncher.launch(Dispatchers.Main, LogListAdapterClearCoroutine(activity, null))
                CoroutineLauncher.launch(Dispatchers.Main, LogListHideCoroutine(activity, null))
            }
            27 -> {
                val info = obj as LogDetailInfo
                // Cleared first, so an answer whose entry already has a result leaves nothing
                // pending; an entry with a null or empty result is stored again.
                SyncStore.info = null
                if (info.data?.result.isNullOrEmpty()) storePendingRequest(info)
                (target as SplashActivity).startNext()
            }
        }
    }

    /**
     * Reached through ApiCallback. For code 12, ApiCallback stores the token before calling here,
     * which is how kind 20 reloads the log list with LogListRunnable 1.
     */
    override fun success(responseObject: Any?) {
        when (kind) {
            6 -> GlobalScope.launch(Dispatchers.Main) { AuthStartFragmentCoroutine(target as AuthStartFragment) }
            19 -> GlobalScope.launch(Dispatchers.Main) { (target as LogDetailActivity).loadLogDetail() }
            20 -> (target as LogListActivity).runOnUiThread(LogListRunnable(target, 1))
        }
    }

    override fun failed(code: Int, message: String?) {
        when (kind) {
            5 -> {
                val fragment = target as AuthRootFragment
                fragment.hideLoading()
                fragment.showErrorDialog(message ?: fragment.getString(R.string.error_general))
            }
            6 -> CoroutineLauncher.launch(Dispatchers.Main, ShowStartMessageCoroutine(target as AuthStartFragment, message, null))
            7 -> {
                val fragment = target as RegistryUserInfoFragment
                fragment.hideLoading()
                Snackbar.make(fragment.binding.root, message ?: fragment.getString(R.string.error_general), Snackbar.LENGTH_SHORT).show()
            }
            15 -> {
                val activity = target as AppSetVersionActivity
                activity.hideLoading()
                activity.showError(message ?: activity.getString(R.string.error_general))
            }
            19 -> {
                (target as LogDetailActivity).hideLoading()
                CoroutineLauncher.launch(Dispatchers.Main, LogDetailMessageCoroutine(message, target, null))
            }
            20 -> {
                (target as LogListActivity).hideLoading()
                CoroutineLauncher.launch(Dispatchers.Main, LogListMessageCoroutine(message, target, null))
            }
            21 -> {
                val activity = target as LogDetailActivity
                val card = PendingSelection.cards?.firstOrNull()
                // Retries only when the token expired, the first pending card has a userId, and
                // selectedIndex is still below maxItems. The counter is raised before the
                // coroutine starts; with maxItems 3, expiries at 0, 1 and 2 retry and the fourth
                // falls through.
                if (ResponseCodes.isTokenExpired(code) && card?.userId != null && activity.selectedIndex < activity.maxItems) {
                    activity.selectedIndex++
                    CoroutineLauncher.launch(Dispatchers.IO, LogDetailTokenCoroutine(card, activity, null))
                    return
                }
                activity.hideLoading()
                // An expired token that is not retried gives the coroutine a null message instead
                // of the server's text.
                val tokenRetriesUsed = ResponseCodes.isTokenExpired(code)
                CoroutineLauncher.launch(Dispatchers.Main, LogDetailMessageCoroutine(if (tokenRetriesUsed) null else message, activity, null))
            }
            // A failed request still lets the launcher go on, and SyncStore.info keeps whatever it
            // held.
            27 -> (target as SplashActivity).startNext()
            22 -> {
                val activity = target as LogListActivity
                val userId = activity.selectedItem?.userId
                // Same retry rule as kind 21, but keyed on the selected item's userId and on page
                // against pageSize. The refresh answer reaches a kind 20 callback through
                // ApiCallback code 12.
                if (ResponseCodes.isTokenExpired(code) && userId != null && activity.page < activity.pageSize) {
                    activity.page++
                    RetrofitClientManager.getAPIToken(NetworkParam.getAPIToken(userId, "KSA")!!, ApiCallback(activity.baseContext, 12, IndexedCallback(20, activity)))
                    return
                }
                CoroutineLauncher.launch(Dispatchers.Main, LogListHideLoadingCoroutine(activity, null))
                // An expired token that is past the retry limit or has no userId gets the default
                // message; other failures show the server's message.
                val next = if (ResponseCodes.isTokenExpired(code)) LogListDefaultMessageCoroutine(activity, null) else LogListMessageCoroutine(message, activity, null)
                CoroutineLauncher.launch(Dispatchers.Main, next)
            }
        }
    }

    /**
     * Only kinds 21 and 22 have their own timeout handling. The rest go through failed with code
     * 0, which does nothing for kinds it does not name.
     */
    override fun timeout(message: String) {
        when (kind) {
            21 -> (target as LogDetailActivity).runOnUiThread(LogDetailRunnable(target, 1))
            22 -> CoroutineLauncher.launch(Dispatchers.Main, LogListErrorCoroutine(target as LogListActivity, null))
            else -> failed(0, message)
        }
    }

    /** The request that the next result is sent for. */
    private fun storePendingRequest(info: LogDetailInfo) {
        val item = info.data ?: return
        // Keeps the entry's logIdx and authType, with the middle field left null.
        SyncStore.info = SyncInfo(item.logIdx, null, item.authType)
    }
}
