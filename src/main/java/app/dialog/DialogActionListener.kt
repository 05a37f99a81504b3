package app.dialog

import android.content.DialogInterface
import androidx.navigation.fragment.findNavController
import app.task.FragmentTimerTask
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.view.auth.fragment.AuthEndFragment
import com.mivenix.msaber.echo.view.login.registry.RegistryBioFragment
import java.util.Timer
import sync.RegistrationData

/**
 * The buttons of the app's small dialogs, chosen by kind: 1 the update declined on the end screen
 * (close after 2 s as without an update), 2 registration without the fingerprint (on to the
 * complete screen), 3 and 4 a plain dismiss.
 */
class DialogActionListener(private val kind: Int, private val target: Any?) : DialogInterface.OnClickListener {
    constructor(kind: Int) : this(kind, null)

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Dismissed first for every kind, so kinds 3 and 4 need no case of their own.
        dialog.dismiss()
        when (kind) {
            // FragmentTimerTask kind 3 runs after 2000 ms on the Timer's own thread, not the UI
            // thread.
            1 -> Timer().schedule(FragmentTimerTask(target as AuthEndFragment, 3), 2000L)
            2 -> {
                // Set before navigating, so the flag already reads false when the complete screen
                // starts.
                RegistrationData.isFinger = false
                (target as RegistryBioFragment).findNavController().navigate(R.id.action_registryBioFragment_to_registryCompleteFragment)
            }
        }
    }
}
