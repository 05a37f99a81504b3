/*
 * Base fragment for the auth screens: it holds one attempt's account, user, auth mode and result
 * code, and reports each outcome to the server. Success, stop and failure each show loading, store
 * a code in authResult and pass it to sendAuthResult, which posts it via setAuth. sendAuthResult
 * reads the fields that loadAuthSettings fills from SyncStore.info and the pending cards.
 * Pre-checks fall back to checkAppVersion, which either asks the server for the version or goes
 * straight to updateAuthAnimation. EventBus delivery is active only between onStart and onStop.
 */
package app.auth

import api.ApiCallback
import app.update.UpdateChecker
import app.ui.tasks.ActionRunnable
import result.AuthCode
import card.PendingSelection
import callbacks.IndexedCallback
import event.ExitEvent
import sync.AuthType
import sync.LogDetailCallback
import sync.SyncStore
import app.session.CardSession
import util.TextCheck
import auth.EntryRequest
import base.BaseFragment

import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.common.network.NetworkParam
import com.mivenix.msaber.echo.common.network.RetrofitClientManager

import app.auth.AuthNetworkCallback
import app.auth.AutoUpdateCheckHandler
import androidx.navigation.findNavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Toast

import java.util.Timer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class AuthRootFragment : BaseFragment() {

    /**
     * Must be set before updateAuthAnimation navigates through it, or reading the lateinit
     * property throws.
     */
    lateinit var rootView: View

    @JvmField
    var authMode = 2
    var authFlag = 1
    /**
     * onCreate sets 100 ms passes and three reversed repeats, so it plays four passes in
     * alternating direction.
     */
    val fadeAnimation = AlphaAnimation(0.3f, 1.0f)

    /**
     * Milliseconds that LocalDatabaseLookupCoroutine waits before reading the local database.
     */
    val animationDuration = 350L
    /**
     * Holds 1 after success, 2 after a stop, the AuthCode value after a failure, and 3 again
     * whenever showErrorDialog runs; updateAuthAnimation copies it to SyncStore.pendingResult.
     */
    var authResult = 3
    @JvmField
    var timer: Timer? = null
    var accountId: Int? = null
    var userId: String? = null
    var email: String? = null
    @JvmField
    var tokenAttempts = 0
    var pendingState = 0
    @JvmField
    var retryCount = 0
    @JvmField
    val maxRetries = 5
    val timeoutSeconds = 120
    @JvmField
    val maxAttempts = 3
    @JvmField
    var timerCount = 0
    @JvmField
    val timerLimit = timeoutSeconds

    /**
     * Registers only once, since registering the same subscriber twice makes EventBus throw.
     */
    final override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        Log.d("MSABER", "AutoClear bug... AuthRootFragment onStop 호출...")
        EventBus.getDefault().unregister(this)
    }

    open fun onCancel() {
    }

    /** Starts the server part of the start screen once the cards are loaded. */
    open fun onStartAuth() {
    }

    /** Goes on after the update check: no update, or the update declined. */
    fun continueAuth() = updateAuthAnimation()

    /** Sends the result again once a stale API token has been refreshed. */
    fun resumeStep(step: Int) = sendAuthResult(step)

    open fun onRetry() {
        loadAuthSettings()
    }

    fun stopAuthentication() {
        Log.d("생체인증", "======= 생체인증 stop =======")
        showLoading()
        authResult = 2
        sendAuthResult(2)
    }

    /**
     * Missing account info, or an account id of 0 or below, shows a toast and starts the version
     * check; otherwise it calls the overridable reloadAuthSettings.
     */
    fun checkNetworkBeforeAuth() {
        val info = SyncStore.info
        if (info == null || info.accountId <= 0) {
            Toast.makeText(context, getString(R.string.LOCALE_AUTH_01_20), Toast.LENGTH_SHORT).show()
            checkAppVersion()
        } else {
            reloadAuthSettings()
        }
    }

    fun handleAuthFailure(code: AuthCode) {
        Log.d("생체인증", "======= 생체인증 실패(" + code + ") =======")
        showLoading()
        authResult = code.code
        sendAuthResult(authResult)
    }

    /**
     * When an update is needed, it requests the version and AutoUpdateCheckHandler continues from
     * the reply; otherwise it goes straight to the animation screen.
     */
    fun checkAppVersion() {
        val checker = UpdateChecker(requireContext())
        if (checker.needsUpdate()) {
            val activity = requireActivity()
            val onVersion = AutoUpdateCheckHandler(this, checker)
            RetrofitClientManager.getVersion(
                NetworkParam.getVersion("KSA"),
                ApiCallback(activity, 1, onVersion)
            )
        } else {
            updateAuthAnimation()
        }
    }

    /**
     * The account fields change only when SyncStore.info is present, so earlier values stay if it
     * is null; userId follows the first pending card and becomes null for a null or empty list.
     */
    fun loadAuthSettings() {
        val info = SyncStore.info
        val current = SyncStore.info
        if (current != null){
            accountId = current.accountId
            email = current.email
            authMode = current.authMode
        }
        val cards = PendingSelection.cards
        if (cards != null && cards.isNotEmpty()){
            userId = cards[0].userId
        }else{
            userId = null
        }
    }

    // Opens the animation screen that belongs to the current auth type
    fun updateAuthAnimation() {
        val info = SyncStore.info
        // Stored before the screen is chosen, so the result is published even when the auth type
        // has no screen.
        SyncStore.pendingResult = authResult

        // Any auth type not listed returns without navigating.
        val animationResId = when (SyncStore.authType) {
            AuthType.kStart    -> R.id.earEchoStartAnim
            AuthType.kBio      -> R.id.fingerPrintAnim
            AuthType.kPattern  -> R.id.patternEchoAnim
            AuthType.kPin      -> R.id.pinEchoAuthAnim
            AuthType.kOneTouch -> R.id.pushEchoAuthAnim
            AuthType.kOTP      -> R.id.otpEchoAuthAnim
            AuthType.kQRCode   -> R.id.qrCodeEchoAuthAnim
            else -> return
        }
        rootView.findNavController().navigate(animationResId)
    }

    /**
     * authResult is reset before the checks, so it changes even when the dialog is skipped for a
     * missing or finishing activity.
     */
    fun showErrorDialog(errorMessage: String) {
        authResult = 3
        val activity = activity ?:return
        if (activity.isFinishing) {
            return
        }
        AlertDialog.Builder(
            context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        ).apply {
            setTitle(getString(R.string.LOCALE_COMMON_03_00))
            setMessage(errorMessage)
            setPositiveButton(getString(R.string.LOCALE_COMMON_04_07), AuthEndDialogClickListener(this@AuthRootFragment, 1))
            show()
        }

    }

    open fun reloadAuthSettings() {
        loadAuthSettings()
    }

    fun onAuthSuccess() {
        Log.d("생체인증", "======= 생체인증 성공 =======")
        showLoading()
        authResult = 1
        sendAuthResult(1)
    }

    /**
     * Runs in GlobalScope on the IO dispatcher, so the lookup is not cancelled with the fragment
     * lifecycle.
     */
    fun launchAuthCoroutine(callback: (Any?) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            LocalDatabaseLookupCoroutine(this@AuthRootFragment, callback)
        }
    }

    /**
     * Nullable values become text through toString, so a missing cardInfo sends "null" for the
     * site user and card indexes, and an unset accountId sends "null". The same result is also
     * handed to AuthNetworkCallback.
     */
    fun sendAuthResult(result: Int) {
        val param = NetworkParam
        val context = context
        val cardUserId = CardSession.cardInfo?.userId
        val accountIdText = accountId.toString()
        val siteUserIdx = CardSession.cardInfo?.siteUserIdx.toString()
        val cardIdx = CardSession.cardInfo?.phoneIdx.toString()
        val authParam = param.setAuth(
            context, cardUserId, accountIdText, siteUserIdx, cardIdx, result, 2, authMode, authFlag,
            0.0.toString(), 0.0.toString()
        )
        RetrofitClientManager.setAuth(authParam, AuthNetworkCallback(this, result, 1))
    }

    /**
     * Requests log detail only when a card is in session and both its siteUserIdx and siteIdx pass
     * TextCheck.isValid as text, using a URI built from the card and the launch intent; otherwise
     * it checks the version.
     */
    fun fetchLogDetail(){
        showLoading()
        val card = CardSession.cardInfo
        if (card != null && TextCheck.isValid(card.siteUserIdx.toString()) && TextCheck.isValid(card.siteIdx.toString())) {
            val intent = requireActivity().intent
            val uri = EntryRequest.buildLogUri(card, intent)
            val activity = requireActivity()
            val onDetail = IndexedCallback(5, this)
            RetrofitClientManager.getLogDetailInfo(
                NetworkParam.logDetailInfo2(activity.baseContext, card.userId, card.siteUserIdx.toString(), card.siteIdx.toString(), uri),
                LogDetailCallback(false, activity, onDetail, card.userId, card.siteUserIdx.toString(), card.siteIdx.toString(), uri)
            )
        } else {
            checkAppVersion()
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, where runOnUiThread runs ActionRunnable at
     * once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExitEvent(event: ExitEvent) {
        Log.d("MSABER", "AuthRootFragment onExitEvent 호출....")
        requireActivity().runOnUiThread(ActionRunnable(19, this@AuthRootFragment))
    }


    final override fun onAttach(context: Context) {
        super.onAttach(context)
    }
    /**
     * The timing is set here because fadeAnimation already exists when the fragment is
     * constructed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fadeAnimation.duration = 100L
        fadeAnimation.startOffset = 20L
        fadeAnimation.repeatMode = Animation.REVERSE
        fadeAnimation.repeatCount = 3
    }

}
