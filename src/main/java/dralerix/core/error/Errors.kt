package dralerix.core.error

/** Why a WebAuthn operation stopped; each reason carries the exception that the caller receives. */
class CancelledException(msg: String? = null) : RuntimeException(msg)
class NotAllowedException(msg: String? = null) : RuntimeException(msg)
class UnsupportedException(msg: String? = null) : RuntimeException(msg)
class BioDataPollutionException(msg: String? = null) : RuntimeException(msg)
class MaxLimitException(msg: String? = null) : RuntimeException(msg)
class TooMuchAttemptsException(msg: String? = null) : RuntimeException(msg)

/**
 * Each exception is created once, with the enum constant, and that instance is shared by every
 * use.
 */
enum class ErrorReason(val rawValue: RuntimeException) {
    Cancelled(CancelledException())
}
