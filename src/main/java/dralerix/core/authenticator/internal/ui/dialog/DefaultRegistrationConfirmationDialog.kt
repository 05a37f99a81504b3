/*
 * Shows a dialog that names the relying party and the user and offers an editable key name. The
 * dialog comes from consentDialog and does not close on an outside touch. Each button closes the
 * dialog before telling the listener: Create passes the key name and Cancel passes nothing.
 */
package dralerix.core.authenticator.internal.ui.dialog

import androidx.fragment.app.FragmentActivity
import dralerix.core.authenticator.internal.ui.UserConsentUIConfig
import dralerix.core.data.PublicKeyCredentialRpEntity
import dralerix.core.data.PublicKeyCredentialUserEntity
import dralerix.core.databinding.WebauthnRegistrationConformationDialogBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Asks whether to create a new login key for the relying party, and under which name. */
class DefaultRegistrationConfirmationDialog(private val config: UserConsentUIConfig) {

    fun show(
        activity: FragmentActivity,
        rpEntity: PublicKeyCredentialRpEntity,
        userEntity: PublicKeyCredentialUserEntity,
        listener: RegistrationConfirmationDialogListener
    ) {
        val dialog = consentDialog(activity)
        val binding = WebauthnRegistrationConformationDialogBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)

        // The default name is the user name followed by the current date as eight digits in
        // parentheses. Locale.US keeps those digits ASCII.
        val defaultKeyName = "${userEntity.name}(${SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())})"
        binding.webauthnRegistrationConfirmationTitle.text = config.registrationDialogTitle
        binding.webauthnRegistrationUsername.text = userEntity.displayName
        binding.webauthnRegistrationKeyName.setText(defaultKeyName)
        binding.webauthnRegistrationRp.text = "[ ${rpEntity.name} ]"
        binding.webauthnRegistrationConfirmationCancelButton.text = config.registrationDialogCancelButtonText
        binding.webauthnRegistrationConfirmationCancelButton.setOnClickListener {
            dialog.dismiss()
            listener.onCancel()
        }
        binding.webauthnRegistrationConfirmationOkButton.text = config.registrationDialogCreateButtonText
        binding.webauthnRegistrationConfirmationOkButton.setOnClickListener {
            dialog.dismiss()
            val keyName = binding.webauthnRegistrationKeyName.text.toString()
            // A cleared field falls back to the default name, so onCreate never receives an empty
            // string.
            listener.onCreate(keyName.ifEmpty { defaultKeyName })
        }
        dialog.show()
    }
}
