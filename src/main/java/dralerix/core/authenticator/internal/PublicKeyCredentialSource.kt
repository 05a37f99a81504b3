package dralerix.core.authenticator.internal

/**
 * A login key kept on the device: its credential id, relying party and user, the number of
 * signatures made, and the name shown to the user. The private key lives in the Android Keystore
 * under keyLabel.
 */
class PublicKeyCredentialSource(
    val id: ByteArray,
    val rpId: String,
    val userHandle: ByteArray,
    val alg: Int,
    var signCount: Long,
    val otherUI: String
) {
    val idHex: String get() = id.joinToString("") { "%02x".format(it) }

    /**
     * The alias depends on the relying party and user handle only, not on id, so a new key for the
     * same pair takes the old key's alias.
     */
    val keyLabel: String get() = "$rpId/" + userHandle.joinToString("") { "%02x".format(it) }
}
