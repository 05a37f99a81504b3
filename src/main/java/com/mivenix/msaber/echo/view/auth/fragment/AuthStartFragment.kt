/*
 * Runs the first authentication screen. On view creation it checks for a mobile or Wi-Fi
 * connection and then either launches the auth coroutine or posts a network message. onStartAuth
 * sets up the message and the circular progress bar, then resumes the flow on the main dispatcher.
 * Card data in CardSession drives both the second-factor navigation in showStatusDialog and the
 * two network requests in the companion, and each request shows loading only once every field it
 * needs is present.
 */
package com.mivenix.msaber.echo.view.auth.fragment

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import app.auth.AuthRootFragment
import app.auth.AuthStartCallback
import app.auth.AuthStartFragmentResumeCoroutine
import callbacks.AutoLoginCallback
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.common.network.NetworkParam
import com.mivenix.msaber.echo.common.network.RetrofitClientManager
import core.LogIndexCallback
import com.mivenix.msaber.echo.databinding.FragmentAuthStartBinding
import delegate.autoCleared
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import progressbar.ColorDirection
import progressbar.ProgressDirection
import app.session.CardSession
import sync.AuthType
import sync.SyncStore
import tasks.ShowMessageRunnable

class AuthStartFragment : AuthRootFragment() {
    /** The kind of the pending request, which decides the next screen. */
    @JvmField
    var resultCode = 0
    var binding : FragmentAuthStartBinding by autoCleared()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAuthStartBinding.inflate(inflater, container, false)
        // rootView is inherited, and showStatusDialog navigates through it, so it must be set here
        // before any navigation happens.
        rootView = binding.root
        // Marks the shared sync state as the start step each time the view is created.
        SyncStore.authType = AuthType.kStart
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val manager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = manager.activeNetworkInfo
        // Only mobile (0) and Wi-Fi (1) connections start the authentication
        if (networkInfo != null && (networkInfo.type == 0 || networkInfo.type == 1)) {
            launchAuthCoroutine(AuthStartCallback(this, 0))
            return
        }
        // Every other case, including no active network at all, ends with the network message and
        // no authentication.
        showMessageOnUiThread(getString(R.string.message_network))
    }

    override fun onCancel() {
        fetchLogDetail()
    }

    override fun onStartAuth() {
        loadAuthSettings()
        binding.tvMessage.apply {
            text = getString(R.string.auth_message_1)
            setTextColor(Color.BLACK)
            startAnimation(fadeAnimation)
        }
        binding.progressBar.apply {
            setProgress(0f)
            // Progress runs on a 0 to 120 scale and starts empty.
            setProgressMax(120f)
            setBackgroundProgressBarColor(Color.parseColor("#16969696"))
            setProgressBarColorStart(Color.parseColor("#5885E8"))
            setProgressBarColorEnd(Color.parseColor("#29CEDD"))
            setProgressBarColorDirection(ColorDirection.TOP_TO_BOTTOM)
            setRoundBorder(true)
            setStartAngle(0f)
            setProgressDirection(ProgressDirection.TO_RIGHT)
        }
        // Started last, after the message and bar are set up, on the main dispatcher; GlobalScope
        // does not tie this coroutine to the fragment's lifecycle.
        GlobalScope.launch(Dispatchers.Main) { AuthStartFragmentResumeCoroutine(this@AuthStartFragment) }
    }

    fun showStatusDialog() {
        // Returns without navigating when there is no card info. A secondAuthType of 1 leads to
        // the PIN screen, 2 leads to the NFC screen, and any other value does nothing.
        val secondAuthType = CardSession.cardInfo?.secondAuthType ?: return
        if (secondAuthType == 1) {
            rootView.findNavController().navigate(R.id.action_authStart_to_authPin)
        } else if (secondAuthType == 2) {
            rootView.findNavController().navigate(R.id.action_authStart_to_authNfc)
        }
    }

    /** A request that asks for no factor goes on as the pending request. */
    fun proceedAuth() = checkNetworkBeforeAuth()

    /** The start error; closing it fails the authentication. */
    fun showStartError(message: String) {
        // The dialog is not cancelable, so back presses and outside taps cannot dismiss it; only
        // OK closes it, invoking AuthStartCallback with code 1 on the dialog.
        AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok)) { dialog, _ -> AuthStartCallback(this, 1).invoke(dialog) }
            .show()
    }

    fun showMessageOnUiThread(message: String) {
        // Posts ShowMessageRunnable so the message is shown on the UI thread whichever thread
        // calls this; requireActivity throws if the fragment is detached.
        requireActivity().runOnUiThread(ShowMessageRunnable(this, message))
    }

    companion object {
        /**
         * Starting the authentication is the same as sending the auto-login request.
         */
        fun startAuth(fragment: AuthStartFragment) = autoLogin(fragment)

        fun autoLogin(fragment: AuthStartFragment) {
            val userId = CardSession.cardInfo?.userId
            val userName = CardSession.cardInfo?.userName
            val userPhone = CardSession.cardInfo?.userPhone
            // If any of the three user fields is missing, no request is sent and no loading shown.
            if (userId == null || userName == null || userPhone == null) return
            fragment.showLoading()
            RetrofitClientManager.userAutoLogin(
                NetworkParam.userAutoLogin(fragment.requireContext(), userId, userName, userPhone, "KSA"),
                AutoLoginCallback(fragment, userId)
            )
        }

        fun fetchLogIndex(fragment: AuthStartFragment) {
            val userId = CardSession.cardInfo?.userId
            val siteUserIdx = CardSession.cardInfo?.siteUserIdx
            val siteIdx = CardSession.cardInfo?.siteIdx
            val phoneIdx = CardSession.cardInfo?.phoneIdx
            // All four card fields must be present; otherwise nothing is sent and no loading
            // shows.
            if (siteUserIdx == null || siteIdx == null || userId == null || phoneIdx == null) return
            fragment.showLoading()
            // siteUserIdx and siteIdx go into the request as strings, while phoneIdx is not sent
            // and goes only to LogIndexCallback, together with the user id.
            RetrofitClientManager.getLogIndex(
                NetworkParam.logIndex(fragment.requireContext(), userId, siteUserIdx.toString(), siteIdx.toString()),
                LogIndexCallback(fragment, phoneIdx, userId)
            )
        }
    }
}
