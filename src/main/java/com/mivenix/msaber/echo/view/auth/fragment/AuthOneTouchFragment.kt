/*
 * One-touch step, built like the OTP screen except for its approve button, its method code and its
 * tick code. reloadAuthSettings starts a one-second timer. Approving cancels the timer and reports
 * success, and onStop and onCancel also cancel it.
 */
package com.mivenix.msaber.echo.view.auth.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.AuthRootFragment
import app.task.FragmentTimerTask
import com.mivenix.msaber.echo.databinding.FragmentAuthOneTouchBinding
import delegate.autoCleared
import sync.AuthType
import sync.SyncStore
import java.util.Timer

/** Sign-in by the request approved with one touch, within the 120 s timeout. */
class AuthOneTouchFragment : AuthRootFragment() {
    var binding: FragmentAuthOneTouchBinding by autoCleared()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAuthOneTouchBinding.inflate(inflater, container, false)
        rootView = binding.root
        SyncStore.authType = AuthType.kOneTouch
        // Method code 4 for one-touch, where OTP uses 7 and the fingerprint screen uses 1.
        authFlag = 4
        binding.progressBar.setProgressMax(timerLimit.toFloat())
        binding.btnApprove.setOnClickListener {
            // Cancelling before the success keeps a later tick from reporting a timeout.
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
        timer = Timer()
        // A new Timer each time, since a cancelled one cannot be reused. Tick code 5 is used here.
        timer?.schedule(FragmentTimerTask(this, 5), 0, 1000)
    }

    override fun onCancel() {
        timer?.cancel()
        fetchLogDetail()
    }
}
