package crypto

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The payload encoding shared with the REST backend: AES-256/CBC/PKCS5 with the site key and IV,
 * carried as Base64 text in form fields and JSON strings.
 */
object CryptoUtil {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    /**
     * The key's byte length picks the AES size: 32 bytes gives AES-256. The IV must be 16 bytes.
     */
    private val KEY = "mivenix-msaber-echo-site-key-256".toByteArray(Charsets.UTF_8)
    private val IV = "msaber-echo-iv16".toByteArray(Charsets.UTF_8)

    /** The Base64 ciphertext of plain, or null when it cannot be encrypted. */
    fun encrypt(plain: String): String? {
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(KEY, "AES"), IvParameterSpec(IV))
            // NO_WRAP keeps the text on one line for form fields and JSON; decrypt must use the
            // same flag.
            Base64.encodeToString(cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
    }

    /** The plain text of a Base64 ciphertext; a value that does not decrypt is returned as it is. */
    fun decrypt(encoded: String): String {
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(KEY, "AES"), IvParameterSpec(IV))
            String(cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            // Input that does not decrypt comes back unchanged, so a caller cannot tell a failed
            // decrypt from plain text.
            encoded
        }
    }
}
