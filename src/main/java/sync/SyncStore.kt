package sync

/** The authentication in progress: its kind of screen, the pending request and the last result. */
object SyncStore {
    /**
     * Starts at kStart with nothing pending; a pendingResult of 0 matches none of the result
     * codes.
     */
    var authType = AuthType.kStart
    var info: SyncInfo? = null
    var pendingResult = 0
}

/** The pending entry request: its log index, the user's e-mail and the kind of request. */
class SyncInfo(val accountId: Int, val email: String?, val authMode: Int)

enum class AuthType {
    kStart, kBio, kPattern, kPin, kOneTouch, kOTP, kQRCode
}
