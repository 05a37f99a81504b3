package sync

import com.mivenix.msaber.echo.common.network.UserValidationData

/** What registration has gathered so far; the complete screen makes the card of it. */
object RegistrationData {
    /**
     * user stays null until the server validates one; the click and choice handlers stop while it
     * is null.
     */
    var userName = ""
    var userPhone = ""
    var userEnName = ""
    var token = ""
    var pinCode = ""
    var patternCode = ""
    var isFinger = false
    var encoded64Picture = ""
    var password = ""
    var profileUri = ""
    var androidVersion = ""
    var localVersion = ""
    var simOperator = ""
    var simSerial = ""
    var email = ""
    /** The validated user, as the server answered it. */
    var user: UserValidationData? = null
}
