package callbacks

import app.auth.AuthRootFragment
import app.auth.AuthStartFragmentCoroutine
import app.auth.ShowStartMessageCoroutine
import app.callback.ApiResultListener
import com.google.android.material.snackbar.Snackbar
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.common.network.LogDetailInfo
import com.mivenix.msaber.echo.common.network.ResponseRootV2
import com.mivenix.msaber.echo.common.network.NetworkRootCallback
import com.mivenix.msaber.echo.view.auth.fragment.AuthStartFragment
import com.mivenix.msaber.echo.view.login.registry.RegistryUserInfoFragment
import concurrency.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import sync.SyncInfo
import sync.SyncStore

/**
 * A request's answer for one screen, chosen by kind: 5 the pending request of an authentication
 * screen, 6 the start screen's API token, 7 the registration's certification code.
 */
class IndexedCallback(private val kind: Int, private val target: Any) : NetworkRootCallback, ApiResultListener {

    override fun receiveResult(obj: Any?) {
        when (kind) {
            5 -> {
                val fragment = target as AuthRootFragment
                fragment.hideLoading()
                storePendingRequest(obj as LogDetailInfo)
                fragment.checkAppVersion()
            }
            7 -> {
                val fragment = target as RegistryUserInfoFragment
                fragment.hideLoading()
                val answer = obj as ResponseRootV2
                if (answer.result != 1) {
                    Snackbar.make(fragment.binding.root, answer.description, Snackbar.LENGTH_SHORT).show()
                    return
                }
                fragment.timer.cancel()
                fragment.binding.txCertCode.isEnabled = false
                fragment.binding.buttonRegisterLeft.isEnabled = false
                fragment.binding.buttonNext.isEnabled = true
                Snackbar.make(fragment.binding.root, fragment.getString(R.string.tips_cert_code_ok), Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    override fun success(responseObject: Any?) {
        when (kind) {
            6 -> GlobalScope.launch(Dispatchers.Main) { AuthStartFragmentCoroutine(target as AuthStartFragment) }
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
        }
    }

    override fun timeout(message: String) {
        failed(0, message)
    }

    /** The request that the next result is sent for. */
    private fun storePendingRequest(info: LogDetailInfo) {
        val item = info.data ?: return
        SyncStore.info = SyncInfo(item.logIdx, null, item.authType)
    }
}
