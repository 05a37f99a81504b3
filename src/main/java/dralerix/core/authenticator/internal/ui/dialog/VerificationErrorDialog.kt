/*
 * Shows the given reason under the configured title in a consent dialog and calls onComplete once
 * OK closes it.
 */
package dralerix.core.authenticator.internal.ui.dialog

import androidx.fragment.app.FragmentActivity
import dralerix.core.authenticator.internal.ui.UserConsentUIConfig
import dralerix.core.databinding.WebauthnVerificationErrorDialogBinding

/** Tells the user why verification cannot go on. */
class VerificationErrorDialog(private val config: UserConsentUIConfig) {

    fun show(activity: FragmentActivity, reason: String, listener: VerificationErrorDialogListener) {
        val dialog = consentDialog(activity)
        val binding = WebauthnVerificationErrorDialogBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)

        binding.webauthnVerificationErrorTitle.text = config.errorDialogTitle
        binding.webauthnVerificationErrorReason.text = reason
        binding.webauthnVerificationErrorOkButton.text = config.errorDialogOKButtonText
        binding.webauthnVerificationErrorOkButton.setOnClickListener {
            dialog.dismiss()
            // The dialog is dismissed before onComplete runs, so the listener can open another
            // dialog without this one still showing.
            listener.onComplete()
        }
        dialog.show()
    }
}
