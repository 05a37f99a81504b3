/*
 * Creates and uses device-bound WebAuthn credentials. makeCredential gets a key name from the
 * consent UI and draws a random 16-byte credential id. It removes older sources of the same
 * relying party and user, makes a P-256 key in the Keystore under the source's keyLabel, saves the
 * source and returns a CBOR attestation object. getAssertion gathers candidate sources from the
 * CredentialStore, lets the UI pick one, then raises and saves its sign count. Both paths use
 * authenticatorData for the 37-byte header and sign, which signs with the key found by keyLabel.
 */
package dralerix.core.authenticator.internal

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import dralerix.core.authenticator.internal.ui.UserConsentUI
import dralerix.core.data.PublicKeyCredentialRpEntity
import dralerix.core.data.PublicKeyCredentialUserEntity
import dralerix.core.error.NotAllowedException
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.Signature
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec

/**
 * The authenticator of this device: after the user's consent it makes one ES256 key pair per
 * relying party and user in the Android Keystore, and signs with it.
 */
class PlatformAuthenticator(context: Context, private val ui: UserConsentUI) {
    private val store = CredentialStore(context)

    class Attestation(val credentialId: ByteArray, val attestationObject: ByteArray)

    class Assertion(val source: PublicKeyCredentialSource, val authenticatorData: ByteArray, val signature: ByteArray)

    suspend fun makeCredential(
        clientDataHash: ByteArray,
        rp: PublicKeyCredentialRpEntity,
        user: PublicKeyCredentialUserEntity,
        requireUserVerification: Boolean,
        packedAttestation: Boolean
    ): Attestation {
        // The relying party id must be set. WebAuthnClient fills it from the origin when the
        // options leave it out.
        val rpId = rp.id!!
        val keyName = ui.requestUserConsent(true, rp, user, requireUserVerification, false)
        val credentialId = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val userHandle = user.id.toByteArray(Charsets.UTF_8)
        // Clearing earlier rows keeps one source per relying party and user, which matches the
        // single Keystore alias that keyLabel derives from the two.
        store.deleteAllCredentialSources(rpId, userHandle)
        val source = PublicKeyCredentialSource(credentialId, rpId, userHandle, -7, 0, keyName)
        val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEYSTORE)
        generator.initialize(
            KeyGenParameterSpec.Builder(source.keyLabel, KeyProperties.PURPOSE_SIGN)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                .build()
        )
        val publicKey = generator.generateKeyPair().public as ECPublicKey
        store.saveCredentialSource(source)

        // This is the COSE key: kty 1 = 2 (EC2), alg 3 = -7 (ES256), crv -1 = 1 (P-256), then x
        // and y. Cbor writes the keys in this insertion order.
        val coseKey = linkedMapOf<Any, Any>(1 to 2, 3 to -7, -1 to 1, -2 to coordinate(publicKey.w.affineX), -3 to coordinate(publicKey.w.affineY))
        val authData = ByteArrayOutputStream().apply {
            write(authenticatorData(rpId, requireUserVerification, 0x40, 0))
            // Sixteen zero bytes fill the AAGUID field. The id length follows in two big-endian
            // bytes, so 16 gives 0x00 0x10.
            write(ByteArray(16))
            write(byteArrayOf((credentialId.size shr 8).toByte(), credentialId.size.toByte()))
            write(credentialId)
            write(Cbor.encode(coseKey))
        }.toByteArray()
        val attestation = if (packedAttestation) {
            // This is self attestation: the new key signs authData followed by clientDataHash, and
            // no certificate is included.
            linkedMapOf("fmt" to "packed", "attStmt" to linkedMapOf("alg" to -7, "sig" to sign(source, authData + clientDataHash)), "authData" to authData)
        } else {
            linkedMapOf("fmt" to "none", "attStmt" to linkedMapOf<String, Any>(), "authData" to authData)
        }
        return Attestation(credentialId, Cbor.encode(attestation))
    }

    suspend fun getAssertion(
        rpId: String,
        clientDataHash: ByteArray,
        allowCredentials: List<ByteArray>,
        requireUserVerification: Boolean
    ): Assertion {
        val sources = if (allowCredentials.isEmpty()) {
            store.loadAllCredentialSources(rpId)
        } else {
            // Unknown ids and sources of another relying party are dropped. If none remain,
            // NotAllowedException follows.
            allowCredentials.mapNotNull { store.lookupCredentialSource(it) }.filter { it.rpId == rpId }
        }
        if (sources.isEmpty()) {
            throw NotAllowedException("no login key of $rpId on this device")
        }
        val source = ui.requestUserSelection(false, sources, requireUserVerification, false)
        // The raised count is saved before signing, so each assertion reports one more than the
        // value stored before it.
        source.signCount += 1
        store.saveCredentialSource(source)
        val authData = authenticatorData(rpId, requireUserVerification, 0, source.signCount)
        return Assertion(source, authData, sign(source, authData + clientDataHash))
    }

    /** rpIdHash, the flags (user present, verified when asked, plus extra), and the signature count. */
    private fun authenticatorData(rpId: String, verified: Boolean, extraFlags: Int, signCount: Long): ByteArray {
        // 0x01 means user present and 0x04 means verified when asked. A verified registration that
        // adds 0x40 gives 0x45.
        val flags = 0x01 or (if (verified) 0x04 else 0) or extraFlags
        // The layout is 32 bytes of SHA-256 over the relying party id, one flag byte, then the
        // count as a big-endian four-byte integer.
        return ByteBuffer.allocate(37)
            .put(MessageDigest.getInstance("SHA-256").digest(rpId.toByteArray(Charsets.UTF_8)))
            .put(flags.toByte())
            .putInt(signCount.toInt())
            .array()
    }

    private fun sign(source: PublicKeyCredentialSource, data: ByteArray): ByteArray {
        val keyStore = KeyStore.getInstance(KEYSTORE).apply { load(null) }
        val signature = Signature.getInstance("SHA256withECDSA")
        signature.initSign(keyStore.getKey(source.keyLabel, null) as PrivateKey)
        signature.update(data)
        return signature.sign()
    }

    /** A curve coordinate as the 32 bytes that the COSE key holds. */
    private fun coordinate(value: java.math.BigInteger): ByteArray {
        // toByteArray may give 33 bytes with a sign byte, or fewer than 32. The copy keeps the
        // last 32 bytes and zero-pads on the left, so 31 bytes land at offset 1.
        val bytes = value.toByteArray()
        return ByteArray(32).also { System.arraycopy(bytes, maxOf(0, bytes.size - 32), it, maxOf(0, 32 - bytes.size), minOf(32, bytes.size)) }
    }

    companion object {
        private const val KEYSTORE = "AndroidKeyStore"
    }
}
