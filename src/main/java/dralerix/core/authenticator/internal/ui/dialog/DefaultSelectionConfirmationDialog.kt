/*
 * Lists the given sources by their otherUI names and reports either the picked source or a cancel
 * to the listener, closing the dialog first in both cases.
 */
package dralerix.core.authenticator.internal.ui.dialog

import android.widget.ArrayAdapter
import androidx.fragment.app.FragmentActivity
import com.mivenix.msaber.echo.R
import dralerix.core.authenticator.internal.PublicKeyCredentialSource
import dralerix.core.authenticator.internal.ui.UserConsentUIConfig
import dralerix.core.databinding.WebauthnSelectionConformationDialogBinding

/** Lets the user pick which of the relying party's login keys to sign with. */
class DefaultSelectionConfirmationDialog(private val config: UserConsentUIConfig) {

    fun show(
        activity: FragmentActivity,
        sources: List<PublicKeyCredentialSource>,
        listener: SelectionConfirmationDialogListener
    ) {
        // consentDialog supplies the window without a title bar that does not close on an outside
        // touch.
        val dialog = consentDialog(activity)
        val binding = WebauthnSelectionConformationDialogBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)

        binding.webauthnSelectionConfirmationTitle.text = config.selectionDialogTitle
        binding.webauthnSelectionSources.adapter =
            ArrayAdapter(activity, R.layout.webauthn_selection_source_item, sources.map { it.otherUI })
        binding.webauthnSelectionConfirmationCancelButton.text = config.selectionDialogCancelButtonText
        binding.webauthnSelectionConfirmationCancelButton.setOnClickListener {
            dialog.dismiss()
            listener.onCancel()
        }
        binding.webauthnSelectionConfirmationOkButton.text = config.selectionDialogSelectButtonText
        binding.webauthnSelectionConfirmationOkButton.setOnClickListener {
            dialog.dismiss()
            listener.onSelect(sources[binding.webauthnSelectionSources.selectedItemPosition])
        }
        dialog.show()
    }
}
