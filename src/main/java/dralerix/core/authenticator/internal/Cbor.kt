/*
 * Turns nested Kotlin values into CBOR bytes. encode walks the value through write, which picks a
 * major type for each Kotlin type and recurses into lists and maps. head writes each item's
 * type-and-length prefix.
 */
package dralerix.core.authenticator.internal

import java.io.ByteArrayOutputStream

/** Writes the CBOR of authenticator structures: maps, arrays, byte and text strings, integers. */
internal object Cbor {
    fun encode(value: Any?): ByteArray = ByteArrayOutputStream().also { write(it, value) }.toByteArray()

    private fun write(out: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is Int -> write(out, value.toLong())
            is Long -> if (value >= 0) head(out, 0, value) else head(out, 1, -1 - value)
            is ByteArray -> { head(out, 2, value.size.toLong()); out.write(value) }
            is String -> value.toByteArray(Charsets.UTF_8).let { head(out, 3, it.size.toLong()); out.write(it) }
            is List<*> -> { head(out, 4, value.size.toLong()); value.forEach { write(out, it) } }
            is Map<*, *> -> {
                head(out, 5, value.size.toLong())
                // Entries are written in the map's iteration order, so callers pass linkedMapOf to
                // fix the order of the keys.
                value.forEach { (k, v) -> write(out, k); write(out, v) }
            }
            else -> throw IllegalArgumentException("no CBOR form for $value")
        }
    }

    private fun head(out: ByteArrayOutputStream, major: Int, length: Long) {
        val type = major shl 5
        when {
            // Lengths 0 to 23 fit in the low five bits. For example, -7 is written as major type 1
            // with 6, which is the single byte 0x26.
            length < 24 -> out.write(type or length.toInt())
            length < 0x100 -> { out.write(type or 24); out.write(length.toInt()) }
            // For example, a 300-byte string gets the prefix 0x59 0x01 0x2C: major type 2 with 25,
            // then the length in two big-endian bytes.
            length < 0x10000 -> { out.write(type or 25); out.write((length shr 8).toInt()); out.write(length.toInt() and 0xff) }
            else -> { out.write(type or 26); for (shift in 24 downTo 0 step 8) out.write((length shr shift).toInt() and 0xff) }
        }
    }
}
