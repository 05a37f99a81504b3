/*
 * Last screen of the authentication flow. Called with the reportSuccess argument, it only reports
 * the success and stops. Otherwise it shows the stored result and asks the server for the current
 * version. AutoUpdateCheckHandler then acts on the reply through an UpdateChecker.
 */
package com.mivenix.msaber.echo.view.auth.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.ApiCallback
import app.auth.AuthRootFragment
import app.auth.AutoUpdateCheckHandler
import app.update.UpdateChecker
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.common.network.NetworkParam
import com.mivenix.msaber.echo.common.network.RetrofitClientManager
import com.mivenix.msaber.echo.databinding.FragmentAuthEndBinding
import delegate.autoCleared
import sync.SyncStore

/**
 * The end of an authentication: it shows the result, checks for an app update and then closes
 * the app. Reached from time attendance or check-in, it first reports the success itself.
 */
class AuthEndFragment : AuthRootFragment() {
    var binding: FragmentAuthEndBinding by autoCleared()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAuthEndBinding.inflate(inflater, container, false)
        rootView = binding.root
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The early return skips both the result text and the update check.
        if (arguments?.getBoolean("reportSuccess") == true) {
            loadAuthSettings()
            onAuthSuccess()
            return
        }
        // Only a pendingResult of exactly 1 shows success; any other value shows failure.
        binding.tvResult.text = getString(if (SyncStore.pendingResult == 1) R.string.auth_result_success else R.string.auth_result_failure)
        val checker = UpdateChecker(requireContext())
        // ApiCallback is given code 1 and delivers the version reply to the handler that holds the
        // checker.
        RetrofitClientManager.getVersion(NetworkParam.getVersion("KSA"), ApiCallback(requireActivity(), 1, AutoUpdateCheckHandler(checker, this)))
    }

    override fun onCancel() {
        fetchLogDetail()
    }
}
