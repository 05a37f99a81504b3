/*
 * Mutable holders for WebAuthn options and results, shaped for Gson as the SerializedName on
 * allowCredential shows. Byte values travel as base64url strings, which WebAuthnClient encodes and
 * decodes.
 */
package dralerix.core.data

import com.google.gson.annotations.SerializedName

/**
 * The WebAuthn option and credential structures as the FIDO server sends and takes them; byte
 * values are base64url strings.
 */
class PublicKeyCredentialRpEntity(
    var id: String? = null,
    var name: String = "",
    var icon: String? = null
)

class PublicKeyCredentialUserEntity(
    var id: String = "",
    var name: String = "",
    var displayName: String = "",
    var icon: String? = null
)

/**
 * alg defaults to -7, the COSE number of ES256, which is the only algorithm WebAuthnClient.create
 * accepts.
 */
class PublicKeyCredentialParameters(
    val type: PublicKeyCredentialType = PublicKeyCredentialType.PublicKey,
    var alg: Int = -7
)

class PublicKeyCredentialDescriptor(
    val type: PublicKeyCredentialType = PublicKeyCredentialType.PublicKey,
    var id: String = "",
    var transports: MutableList<AuthenticatorTransport> = mutableListOf()
)

/**
 * The defaults ask for a resident key and required verification. WebAuthnClient reads only
 * userVerification.
 */
class AuthenticatorSelectionCriteria(
    var authenticatorAttachment: AuthenticatorAttachment? = null,
    var requireResidentKey: Boolean = true,
    var userVerification: UserVerificationRequirement = UserVerificationRequirement.Required
)

/**
 * attestation defaults to None, which WebAuthnClient turns into the none format. WebAuthnClient
 * does not read timeout or excludeCredentials.
 */
class PublicKeyCredentialCreationOptions(
    var rp: PublicKeyCredentialRpEntity = PublicKeyCredentialRpEntity(),
    var user: PublicKeyCredentialUserEntity = PublicKeyCredentialUserEntity(),
    var challenge: String = "",
    var pubKeyCredParams: MutableList<PublicKeyCredentialParameters> = mutableListOf(),
    var timeout: Long? = null,
    var excludeCredentials: MutableList<PublicKeyCredentialDescriptor> = mutableListOf(),
    var authenticatorSelection: AuthenticatorSelectionCriteria? = null,
    var attestation: AttestationConveyancePreference = AttestationConveyancePreference.None
) : RootResponse() {
    /**
     * Appends a parameter with the given algorithm. Duplicates are kept.
     */
    fun addPubKeyCredParam(alg: Int) {
        pubKeyCredParams.add(PublicKeyCredentialParameters(alg = alg))
    }
}

/**
 * The Kotlin name allowCredential maps to the JSON member allowCredentials. An empty list lets get
 * offer every source of the relying party.
 */
class PublicKeyCredentialRequestOptions(
    var challenge: String = "",
    var rpId: String? = null,
    @SerializedName("allowCredentials")
    var allowCredential: MutableList<PublicKeyCredentialDescriptor> = mutableListOf(),
    var userVerification: UserVerificationRequirement = UserVerificationRequirement.Required,
    var timeout: Long? = null
) : RootResponse()

open class AuthenticatorResponse

class AuthenticatorAttestationResponse(
    var clientDataJSON: String = "",
    var attestationObject: String = ""
) : AuthenticatorResponse()

/**
 * userHandle carries the base64url form of the bytes that makeCredential took from the UTF-8 user
 * id.
 */
class AuthenticatorAssertionResponse(
    var clientDataJSON: String = "",
    var authenticatorData: String = "",
    var signature: String = "",
    var userHandle: String? = null
) : AuthenticatorResponse()

/**
 * In what WebAuthnClient builds, id and rawId hold the same base64url credential id.
 */
class PublicKeyCredential<T : AuthenticatorResponse>(
    val type: PublicKeyCredentialType = PublicKeyCredentialType.PublicKey,
    var id: String = "",
    var rawId: String = "",
    var response: T
) : RootResponse()
