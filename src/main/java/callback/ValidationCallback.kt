package callback

import com.google.android.material.snackbar.Snackbar
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.common.network.NetworkRootCallback
import com.mivenix.msaber.echo.common.network.UserValidation
import com.mivenix.msaber.echo.view.login.registry.RegistryUserInfoFragment
import state.MainState
import sync.RegistrationData

/**
 * The user check of registration (kind 13): a valid, unblocked user is remembered and asked how
 * to receive the certification code; anyone else is told so.
 */
class ValidationCallback(private val fragment: RegistryUserInfoFragment, private val kind: Int, private val idCardNum: String) : NetworkRootCallback {

    override fun receiveResult(obj: Any?) {
        // Hidden first so that every path, the early return included, closes the loading dialog.
        fragment.hideLoading()
        // A null or any other result type throws here.
        val validation = obj as UserValidation
        if (!validation.isUserValid()) {
            Snackbar.make(fragment.binding.root, fragment.getString(R.string.tips_user_invalid), Snackbar.LENGTH_SHORT).show()
            return
        }
        val user = validation.data
        RegistrationData.user = user
        RegistrationData.userName = user.name
        RegistrationData.userPhone = user.phone
        // the account's id in latin letters, which the FIDO key is registered under
        RegistrationData.userEnName = user.userId.ifEmpty { idCardNum }
        RegistrationData.password = user.password
        RegistrationData.encoded64Picture = user.encoded64Picture
        // Set before the user chooses how to receive the code.
        MainState.userId = user.siteUserIdx
        fragment.showChoiceDialog()
    }

    override fun failed(code: Int, message: String?) {
        fragment.hideLoading()
        Snackbar.make(fragment.binding.root, message ?: fragment.getString(R.string.error_general), Snackbar.LENGTH_SHORT).show()
    }

    override fun timeout(message: String) {
        // Timeouts reuse failed with code 0, so their message is shown as it is.
        failed(0, message)
    }
}
