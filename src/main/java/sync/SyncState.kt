package sync

/** The secrets that registration asks twice: the first entry of the PIN and of the pattern. */
object SyncState {
    /**
     * The plain first PIN entry; completeRegistration hashes it with SHA-256 before storing it.
     */
    @JvmField
    var pinCode = ""
    /** The pattern's hash. */
    @JvmField
    var patternEntry = ""
    @JvmField
    var creatPin = false
    /** The entry of a confirmation step. */
    @JvmField
    var confirmEntry = ""
}
