/*
 * Each enum pairs a constant with its WebAuthn string: SerializedName gives the JSON form, and
 * toString returns the same text.
 */
package dralerix.core.data

import com.google.gson.annotations.SerializedName

/** The WebAuthn enumerations, each sent and received as its wire value. */
enum class UserVerificationRequirement(private val value: String) {
    /**
     * Anything other than Discouraged makes WebAuthnClient ask for user verification, so Preferred
     * acts like Required.
     */
    @SerializedName("required") Required("required"),
    @SerializedName("preferred") Preferred("preferred"),
    @SerializedName("discouraged") Discouraged("discouraged");

    override fun toString() = value
}

enum class AttestationConveyancePreference(private val value: String) {
    /**
     * Direct and Indirect both lead WebAuthnClient to packed attestation. None leads to the none
     * format.
     */
    @SerializedName("none") None("none"),
    @SerializedName("direct") Direct("direct"),
    @SerializedName("indirect") Indirect("indirect");

    override fun toString() = value
}

enum class PublicKeyCredentialType(private val value: String) {
    @SerializedName("public-key") PublicKey("public-key");

    override fun toString() = value
}

enum class AuthenticatorAttachment(private val value: String) {
    @SerializedName("platform") Platform("platform"),
    @SerializedName("cross-platform") CrossPlatform("cross-platform");

    override fun toString() = value
}

enum class AuthenticatorTransport(private val value: String) {
    @SerializedName("usb") USB("usb"),
    @SerializedName("ble") BLE("ble"),
    @SerializedName("nfc") NFC("nfc"),
    /**
     * get keeps a descriptor only when its transports are empty or include Internal.
     */
    @SerializedName("internal") Internal("internal");

    override fun toString() = value
}
