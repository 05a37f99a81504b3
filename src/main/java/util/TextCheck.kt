package util

/** Whether a value holds any text. */
object TextCheck {
    /**
     * Null and empty text are invalid, but whitespace-only text counts as valid.
     */
    @JvmStatic
    fun isValid(text: String?): Boolean = !text.isNullOrEmpty()
}
