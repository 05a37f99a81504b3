/*
 * Carries out WebAuthn registration and sign-in for one fixed origin. Each call builds client data
 * JSON that holds the type, the challenge as given and the origin, and hashes it with SHA-256 for
 * the PlatformAuthenticator. The result is wrapped in a PublicKeyCredential whose byte fields are
 * unpadded base64url strings. create insists on ES256 among the requested algorithms, and get
 * narrows the allow list to descriptors the device can serve.
 */
package dralerix.core.client

import android.util.Base64
import androidx.fragment.app.FragmentActivity
import dralerix.core.authenticator.internal.PlatformAuthenticator
import dralerix.core.authenticator.internal.ui.UserConsentUI
import dralerix.core.data.AttestationConveyancePreference
import dralerix.core.data.AuthenticatorAssertionResponse
import dralerix.core.data.AuthenticatorAttestationResponse
import dralerix.core.data.AuthenticatorTransport
import dralerix.core.data.PublicKeyCredential
import dralerix.core.data.PublicKeyCredentialCreationOptions
import dralerix.core.data.PublicKeyCredentialRequestOptions
import dralerix.core.data.PublicKeyCredentialRpEntity
import dralerix.core.data.UserVerificationRequirement
import dralerix.core.error.UnsupportedException
import java.security.MessageDigest
import org.json.JSONObject

/**
 * The WebAuthn client of the app's origin: it makes the client data of a registration (create) or
 * a sign-in (get) and has the device's authenticator answer it.
 */
class WebAuthnClient private constructor(
    activity: FragmentActivity,
    private val origin: String,
    ui: UserConsentUI
) {
    private val authenticator = PlatformAuthenticator(activity, ui)

    companion object {
        fun create(activity: FragmentActivity, origin: String, ui: UserConsentUI) = WebAuthnClient(activity, origin, ui)
    }

    suspend fun create(options: PublicKeyCredentialCreationOptions): PublicKeyCredential<AuthenticatorAttestationResponse> {
        // Requests that do not include -7 fail before any UI is shown.
        if (options.pubKeyCredParams.none { it.alg == -7 }) {
            throw UnsupportedException("only ES256 is supported")
        }
        val clientData = clientData("webauthn.create", options.challenge)
        // A missing relying party id falls back to the origin, so makeCredential always receives
        // one.
        val rp = PublicKeyCredentialRpEntity(options.rp.id ?: origin, options.rp.name, options.rp.icon)
        // An absent authenticatorSelection counts as asking for verification, because verifies
        // treats null as not discouraged. Any attestation preference other than None, including
        // Indirect, gives packed attestation.
        val made = authenticator.makeCredential(
            sha256(clientData), rp, options.user,
            verifies(options.authenticatorSelection?.userVerification),
            options.attestation != AttestationConveyancePreference.None
        )
        val id = base64Url(made.credentialId)
        return PublicKeyCredential(id = id, rawId = id, response = AuthenticatorAttestationResponse(base64Url(clientData), base64Url(made.attestationObject)))
    }

    suspend fun get(options: PublicKeyCredentialRequestOptions): PublicKeyCredential<AuthenticatorAssertionResponse> {
        val clientData = clientData("webauthn.get", options.challenge)
        // Descriptors with no transports or with Internal are kept. If every descriptor is
        // filtered out, the empty list makes getAssertion offer all sources of the relying party.
        val allowed = options.allowCredential
            .filter { it.transports.isEmpty() || AuthenticatorTransport.Internal in it.transports }
            .map { Base64.decode(it.id, Base64.URL_SAFE) }
        val assertion = authenticator.getAssertion(options.rpId ?: origin, sha256(clientData), allowed, verifies(options.userVerification))
        val id = base64Url(assertion.source.id)
        return PublicKeyCredential(
            id = id, rawId = id,
            response = AuthenticatorAssertionResponse(
                base64Url(clientData), base64Url(assertion.authenticatorData),
                base64Url(assertion.signature), base64Url(assertion.source.userHandle)
            )
        )
    }

    /**
     * These same bytes are both hashed and returned, so the relying party checks exactly the
     * client data that was signed.
     */
    private fun clientData(type: String, challenge: String): ByteArray =
        JSONObject().put("type", type).put("challenge", challenge).put("origin", origin).toString().toByteArray(Charsets.UTF_8)

    /** A platform authenticator verifies the user unless the relying party discourages it. */
    private fun verifies(requirement: UserVerificationRequirement?) = requirement != UserVerificationRequirement.Discouraged

    private fun sha256(data: ByteArray) = MessageDigest.getInstance("SHA-256").digest(data)

    /**
     * The result is base64url without '=' or line breaks. For example, 16 bytes become 22
     * characters.
     */
    private fun base64Url(data: ByteArray) = Base64.encodeToString(data, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}
