/*
 * Runs pattern-lock authentication: creating the view records the pattern type in SyncStore, sets
 * authFlag and hands control to checkNetworkBeforeAuth. reloadAuthSettings prepares the lock view
 * with a listener that reports back to this fragment, and starts a timer that runs
 * FragmentTimerTask every second. onRetry clears the drawn pattern, resets retryCount and restarts
 * that timer. onStop and onCancel cancel it, and onCancel also calls fetchLogDetail.
 */
package com.mivenix.msaber.echo.view.auth.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.AuthPatternListener
import app.auth.AuthRootFragment
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.databinding.FragmentAuthPatternBinding
import pattern.PatternLockHelper
import sync.AuthType
import sync.SyncStore
import app.task.FragmentTimerTask
import delegate.autoCleared
import java.util.Timer

class AuthPatternFragment : AuthRootFragment() {
    var binding: FragmentAuthPatternBinding by autoCleared()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val offsetView = inflater.inflate(R.layout.fragment_auth_pattern, container, false)
        binding = FragmentAuthPatternBinding.bind(offsetView)
        rootView = binding.root
        SyncStore.authType = AuthType.kPattern
        // authentication method code for pattern
        authFlag = 3
        checkNetworkBeforeAuth()
        return binding.root
    }

    override fun onStop() {
        super.onStop()
        stopTimer()
    }


    /**
     * Stops the old timer before scheduling a new one, so only one task fires each second.
     */
    override fun onRetry() {
        loadAuthSettings()
        binding.patterLockView.apply {
            clearPattern()
        }
        retryCount = 0
        stopTimer()
        binding.patterLockView.isEnabled = true
        // A cancelled java.util.Timer cannot schedule again, so each restart needs a fresh Timer.
        timer = Timer()
        timer?.schedule(FragmentTimerTask(this, 6), 0, 1000)

    }

    override fun onCancel() {
        stopTimer()
        fetchLogDetail()
    }


    /**
     * Starts with retryCount at 0, and the first tick runs immediately because the delay is 0.
     */
    override fun reloadAuthSettings() {
        loadAuthSettings()
        retryCount = 0
        PatternLockHelper.setup(requireContext(), binding.patterLockView)
        binding.patterLockView.apply {
            addPatternLockListener(AuthPatternListener(this@AuthPatternFragment))
            isEnabled = true
        }
        timer = Timer()
        timer?.schedule(FragmentTimerTask(this, 6), 0, 1000)
    }

    fun stopTimer() {
        timer?.cancel()
    }

}
