package util

import java.security.MessageDigest

/** The one digest of the secrets that a card keeps: the PIN and the pattern. */
object TLVUtils {
    /** The hex SHA-256 of the UTF-8 text. */
    @JvmStatic
    fun getSHA256(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
