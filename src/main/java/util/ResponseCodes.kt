package util

/** The codes that the servers answer with. */
object ResponseCodes {
    /** A body result from -130 to -120 marks a stale or unknown API token. */
    @JvmStatic
    fun isTokenExpired(code: Int): Boolean = code in -130..-120
}
