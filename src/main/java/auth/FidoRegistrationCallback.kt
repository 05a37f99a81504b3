/*
 * Turns FidoManager's registration outcomes into navigation or an error on the fingerprint screen.
 * Every report is moved onto the UI thread and dropped once the fragment is detached.
 */
package auth

import androidx.navigation.fragment.findNavController
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.fido.FidoManagerListener
import com.mivenix.msaber.echo.fido.FidoMode
import com.mivenix.msaber.echo.view.login.registry.RegistryBioFragment
import sync.RegistrationData

/** The fingerprint key's registration: on success the complete screen, else the message and the way to skip. */
class FidoRegistrationCallback(private val fragment: RegistryBioFragment) : FidoManagerListener {
    override fun onSucceeded(mode: FidoMode) = onUi {
        // Marks the registration as made with a fingerprint, the opposite of the skip path in
        // DialogActionListener.
        RegistrationData.isFinger = true
        fragment.findNavController().navigate(R.id.action_registryBioFragment_to_registryCompleteFragment)
    }

    /**
     * All five failure reports share one path: the message is shown, then the fingerprint button.
     */
    override fun onFailed(mode: FidoMode, message: String) = failed(message)
    override fun onTimeOut(mode: FidoMode, message: String) = failed(message)
    override fun onBioDataPollution(mode: FidoMode, message: String) = failed(message)
    override fun onMaxLimitException(mode: FidoMode, message: String) = failed(message)
    override fun onTooMuchAttempts(mode: FidoMode, message: String) = failed(message)

    private fun failed(message: String) = onUi {
        fragment.showSnackbar(message)
        fragment.showFingerprintButton()
    }

    /** FidoManager reports from worker threads. */
    private fun onUi(step: () -> Unit) {
        // Nothing runs when the fragment has no activity, or when it is no longer added by the
        // time the UI thread gets to it.
        fragment.activity?.runOnUiThread { if (fragment.isAdded) step() }
    }
}
