/*
 * Handles the PIN screen's two buttons by index. Index 0 stores the digits in SyncState and moves
 * on to the confirmation only when exactly four are held; any other index removes the last digit.
 */
package ui

import android.view.View
import androidx.navigation.findNavController
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.view.login.registry.RegistryPinFragment
import sync.SyncState

/** The PIN screen's buttons: 0 Next with four digits (on to the confirmation), 1 delete the last digit. */
class PinClickListener(private val fragment: RegistryPinFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val pin = fragment.pinInput
        if (index == 0) {
            if (pin.length == 4) {
                SyncState.pinCode = pin.toString()
                view.findNavController().navigate(R.id.action_registryPinFragment_to_loginPinFragment)
            }
        } else if (pin.isNotEmpty()) {
            pin.deleteCharAt(pin.length - 1)
            // After a deletion fewer than four digits remain, so Next is switched off before the
            // state is refreshed.
            fragment.binding.buttonNext.isEnabled = false
            fragment.refreshPinState()
        }
    }
}
