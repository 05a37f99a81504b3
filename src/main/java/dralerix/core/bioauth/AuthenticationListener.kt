package dralerix.core.bioauth

/** What the fingerprint sensor reports to the consent UI. */
interface AuthenticationListener {
    fun canceled()
    fun onAuthenticationTooMuchAttemptsError()
    fun onAuthenticationError(errString: String, errorCode: Int)
    fun onAuthenticationSucceeded()
    /**
     * failureCount starts at 1 and stays below MSConstant.kMaxLimit; at the limit,
     * onAuthenticationMaxLimitError is called instead.
     */
    fun onAuthenticationFailed(failureCount: Int)
    fun onAuthenticationMaxLimitError()
}
