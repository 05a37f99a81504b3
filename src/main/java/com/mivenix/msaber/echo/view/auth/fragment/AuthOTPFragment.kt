/*
 * One-time-code step. It marks the OTP auth type, sizes the progress bar to timerLimit and runs
 * the network check. reloadAuthSettings starts a one-second timer. The confirm button succeeds
 * right away, and onStop and onCancel stop the timer.
 */
package com.mivenix.msaber.echo.view.auth.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.AuthRootFragment
import app.task.FragmentTimerTask
import com.mivenix.msaber.echo.databinding.FragmentAuthOtpBinding
import delegate.autoCleared
import sync.AuthType
import sync.SyncStore
import java.util.Timer

/** Sign-in by the code shown at the gate confirmed, within the 120 s timeout. */
class AuthOTPFragment : AuthRootFragment() {
    var binding: FragmentAuthOtpBinding by autoCleared()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAuthOtpBinding.inflate(inflater, container, false)
        rootView = binding.root
        SyncStore.authType = AuthType.kOTP
        // Method code 7 for OTP, where the fingerprint screen uses 1 and one-touch uses 4.
        authFlag = 7
        binding.progressBar.setProgressMax(timerLimit.toFloat())
        binding.btnConfirm.setOnClickListener {
            // The timer is cancelled first so that a late tick cannot report a timeout after the
            // success.
            timer?.cancel()
            onAuthSuccess()
        }
        checkNetworkBeforeAuth()
        return rootView
    }

    override fun onStop() {
        super.onStop()
        timer?.cancel()
    }

    override fun reloadAuthSettings() {
        loadAuthSettings()
        // A new Timer is created because a cancelled one cannot schedule again. Tick code 4
        // belongs to this screen.
        timer = Timer()
        timer?.schedule(FragmentTimerTask(this, 4), 0, 1000)
    }

    override fun onCancel() {
        timer?.cancel()
        fetchLogDetail()
    }
}
