/*
 * Fingerprint step of the authentication flow. onCreateView marks the auth type, sizes the
 * progress bar and runs the inherited network check. reloadAuthSettings resets the counters,
 * starts a one-second ticking timer and opens the FIDO assertion. Each FidoManager outcome is
 * moved to the UI thread, and each one cancels the timer before it reports success, a failure, or
 * one of three error codes. onStop and onCancel cancel the timer; onStop also stops the sensor.
 */
package com.mivenix.msaber.echo.view.auth.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.auth.AuthBioTickRunnable
import app.auth.AuthRootFragment
import app.session.CardSession
import app.task.FragmentTimerTask
import com.mivenix.msaber.echo.databinding.AuthBioBinding
import com.mivenix.msaber.echo.fido.FidoManager
import com.mivenix.msaber.echo.fido.FidoManagerListener
import com.mivenix.msaber.echo.fido.FidoMode
import delegate.autoCleared
import result.AuthCode
import sync.AuthType
import sync.SyncStore
import java.util.Timer

/**
 * Fingerprint sign-in: the FIDO assertion of the card's user, under a 30 s progress bar. A changed
 * enrolment, three wrong fingers or a locked sensor show their error dialog.
 */
class AuthBioFragment : AuthRootFragment() {
    var binding: AuthBioBinding by autoCleared()
    @JvmField
    var progress = 0
    @JvmField
    val maxProgress = 30
    private var fidoManager: FidoManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AuthBioBinding.inflate(inflater, container, false)
        rootView = binding.root
        SyncStore.authType = AuthType.kBio
        // authentication method code for biometrics
        authFlag = 1
        binding.progressBar.setProgressMax(maxProgress.toFloat())
        checkNetworkBeforeAuth()
        return rootView
    }

    override fun onStop() {
        super.onStop()
        timer?.cancel()
        // Stops the fingerprint listening while the screen is not visible.
        fidoManager?.stopBioSensorListening()
    }

    override fun reloadAuthSettings() {
        loadAuthSettings()
        retryCount = 0
        progress = 0
        // A fresh Timer is needed because a java.util.Timer that has been cancelled throws on any
        // later schedule.
        timer = Timer()
        timer?.schedule(FragmentTimerTask(this, 10), 0, 1000)
        authStartBio()
    }

    override fun onCancel() {
        timer?.cancel()
        fetchLogDetail()
    }

    fun authStartBio() {
        // Without a card user the step fails at once, and no FidoManager is created.
        val userId = CardSession.cardInfo?.userId ?: return handleAuthFailure(AuthCode.kFAIL)
        // The manager is kept in a field so that onStop can stop its sensor.
        fidoManager = FidoManager(requireActivity() as AppCompatActivity).also {
            it.requestCredentialRequestOption(userId, "KSA", object : FidoManagerListener {
                override fun onSucceeded(mode: FidoMode) = onUi { timer?.cancel(); onAuthSuccess() }
                override fun onFailed(mode: FidoMode, message: String) = onUi { timer?.cancel(); handleAuthFailure(AuthCode.kFAIL) }
                override fun onTimeOut(mode: FidoMode, message: String) = onUi { timer?.cancel(); handleAuthFailure(AuthCode.kFAIL) }
                // The three error outcomes map to runnable codes: pollution is 0, max limit is 1
                // and too many attempts is 2.
                override fun onBioDataPollution(mode: FidoMode, message: String) = onUi { timer?.cancel(); AuthBioTickRunnable(this@AuthBioFragment, 0).run() }
                override fun onMaxLimitException(mode: FidoMode, message: String) = onUi { timer?.cancel(); AuthBioTickRunnable(this@AuthBioFragment, 1).run() }
                override fun onTooMuchAttempts(mode: FidoMode, message: String) = onUi { timer?.cancel(); AuthBioTickRunnable(this@AuthBioFragment, 2).run() }
            })
        }
    }

    /** FidoManager reports from worker threads. */
    private fun onUi(step: () -> Unit) {
        // Nothing runs if the activity is gone. A result that arrives after the fragment has been
        // detached is dropped.
        activity?.runOnUiThread { if (isAdded) step() }
    }
}
