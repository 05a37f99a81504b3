package dralerix.core.data

/** What every FIDO server answer carries: status 1 for success, else the server's message. */
open class RootResponse(
    var status: Int = 0,
    var errorMessage: String = ""
)
