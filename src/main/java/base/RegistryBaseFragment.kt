package base

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController

/**
 * A registration screen: it moves on by containerId, the action to the next screen. The short
 * members serve the dialog and pattern classes of Z4, which call the Fragment API by them.
 */
open class RegistryBaseFragment : BaseFragment() {
    var containerId = 0

    fun replaceRoot(view: View) {
        view.findNavController().navigate(containerId)
    }

    fun m(resId: Int): String = getString(resId)

    fun L(): FragmentActivity = requireActivity()

    fun j(): Context? = context

    /** A dialog of the screen was closed: the screen stays as it is. */
    open fun onDialogDismissed() {
    }

    companion object {
        /** Kotlin's $$delegatedProperties of a screen, as the Z4 classes read it. */
        @JvmField
        val delegatedProperties = arrayOf<C5.s_2>()
    }
}
