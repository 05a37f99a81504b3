package dralerix.core.authenticator.internal.ui

import android.content.Intent
import dralerix.core.authenticator.internal.PublicKeyCredentialSource
import dralerix.core.data.PublicKeyCredentialRpEntity
import dralerix.core.data.PublicKeyCredentialUserEntity
import dralerix.core.error.ErrorReason

/** How the authenticator asks the user: consent to a new key, choice of a key, and verification. */
interface UserConsentUI {
    /**
     * The texts of this UI's dialogs and the single-key selection switch.
     */
    val config: UserConsentUIConfig

    fun isOpen(): Boolean

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    fun cancel(reason: ErrorReason)

    fun stopBioSensorListening(reason: ErrorReason)

    /** Returns the name of the new key. */
    suspend fun requestUserConsent(
        authLogin: Boolean,
        rpEntity: PublicKeyCredentialRpEntity,
        userEntity: PublicKeyCredentialUserEntity,
        requireUserVerification: Boolean,
        defaultRegistrationConfirmationDialog: Boolean
    ): String

    /** Returns the key to sign with. */
    suspend fun requestUserSelection(
        authLogin: Boolean,
        sources: List<PublicKeyCredentialSource>,
        requireUserVerification: Boolean,
        defaultSelectionConfirmationDialog: Boolean
    ): PublicKeyCredentialSource
}
