package result

/** The result codes of a failed authentication that setAuth reports (1 success, 2 stopped, 3 error). */
enum class AuthCode(val code: Int) {
    /**
     * These values continue after the codes 1 to 3, so all results share one numbering.
     */
    kFAIL(4),
    kCANCEL(5)
}
