package ui

import android.text.Editable
import android.text.TextWatcher
import com.mivenix.msaber.echo.view.login.registry.RegistryUserInfoFragment

/** The code field of the user screen: the verify button is on while a code is typed in. */
class CertCodeWatcher(private val fragment: RegistryUserInfoFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // The code field must also be enabled, so text typed into a still-disabled field leaves
        // the button off. Null counts as empty.
        fragment.binding.buttonRegisterLeft.isEnabled = !s.isNullOrEmpty() && fragment.binding.txCertCode.isEnabled
    }
}
