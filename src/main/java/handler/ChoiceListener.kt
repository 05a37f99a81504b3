/*
 * Handles a tap on a dialog choice by dismissing the dialog and, if RegistrationData holds a
 * validated user, asking RetrofitClientManager for a new certification code for that user's site
 * user index, phone index and phone. The fragment shows its loading state until the server
 * answers. On success the fragment's countdown starts and a notice that the code was sent appears.
 * On failure or timeout the loading is hidden and the server's message, or a general error, is
 * shown.
 */
package handler

import android.content.DialogInterface
import com.google.android.material.snackbar.Snackbar
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.common.network.NetworkRootCallback
import com.mivenix.msaber.echo.common.network.RetrofitClientManager
import com.mivenix.msaber.echo.view.login.registry.RegistryUserInfoFragment
import sync.RegistrationData

/**
 * The choice of how to receive the certification code (kind 3): the server sends a new code to
 * the user and the five-minute countdown starts.
 */
class ChoiceListener(private val kind: Int, private val fragment: RegistryUserInfoFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Without a validated user nothing is sent and no loading appears.
        val user = RegistrationData.user ?: return
        fragment.showLoading()
        RetrofitClientManager.generateCertCode(user.siteUserIdx.toString(), user.phoneIdx.toString(), user.phone, object : NetworkRootCallback {
            override fun receiveResult(obj: Any?) {
                fragment.hideLoading()
                fragment.startCountdown()
                Snackbar.make(fragment.binding.root, fragment.getString(R.string.tips_cert_code_sent), Snackbar.LENGTH_SHORT).show()
            }

            override fun failed(code: Int, message: String?) {
                fragment.hideLoading()
                Snackbar.make(fragment.binding.root, message ?: fragment.getString(R.string.error_general), Snackbar.LENGTH_SHORT).show()
            }

            override fun timeout(message: String) {
                // A timeout goes through the failure path, so the loading is hidden and its
                // message shown.
                failed(0, message)
            }
        })
    }
}
