package dralerix.core.authenticator.internal.ui

/** The outcome of the device credential screen. */
interface KeyguardResultListener {
    fun onAuthenticated()
    /**
     * Called when the device credential screen ends without authenticating.
     */
    fun onFailed()
}
