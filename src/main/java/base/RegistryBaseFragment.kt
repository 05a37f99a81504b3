package base

import android.view.View
import androidx.navigation.findNavController

/** A registration screen: it moves on by containerId, the action to the next screen. */
open class RegistryBaseFragment : BaseFragment() {
    /**
     * Zero until set; it must hold a valid navigation id before replaceRoot runs.
     */
    var containerId = 0

    fun replaceRoot(view: View) {
        view.findNavController().navigate(containerId)
    }

    /** A dialog of the screen was closed: the screen stays as it is. */
    open fun onDialogDismissed() {
    }
}
