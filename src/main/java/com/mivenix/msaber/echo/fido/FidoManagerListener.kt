package com.mivenix.msaber.echo.fido

/** The outcome of a FIDO registration or sign-in; it may be called off the main thread. */
interface FidoManagerListener {
    fun onSucceeded(mode: FidoMode)
    fun onFailed(mode: FidoMode, message: String)
    fun onTimeOut(mode: FidoMode, message: String)
    fun onBioDataPollution(mode: FidoMode, message: String)
    fun onMaxLimitException(mode: FidoMode, message: String)
    fun onTooMuchAttempts(mode: FidoMode, message: String)
}

/**
 * ATTESTATION is registering a credential; ASSERTION is signing in with it.
 */
enum class FidoMode {
    ATTESTATION,
    ASSERTION
}
