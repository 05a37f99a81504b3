package app.task

import app.auth.AuthBioTickRunnable
import app.auth.AuthRootFragment
import app.ui.tasks.ActionRunnable
import androidx.fragment.app.Fragment
import com.mivenix.msaber.echo.view.auth.fragment.AuthBioFragment
import java.util.TimerTask

/**
 * A screen's timer: every run posts the screen's step on the UI thread. Kinds 3 (end screen), 4
 * (OTP), 5 (one-touch), 6 (pattern), 7 (PIN), 8 (QR) and 9 (registration code) post ActionRunnable
 * 13 to 18 and 21; kind 10 is the biometric screen's tick. A new task starts its count at zero.
 */
class FragmentTimerTask(private val target: Fragment, private val kind: Int) : TimerTask() {
    /**
     * Only an AuthRootFragment keeps a count; other targets start without a reset.
     */
    init {
        (target as? AuthRootFragment)?.timerCount = 0
    }

    override fun run() {
        // The else branch adds 10, e.g. kind 6 posts ActionRunnable 16. Kind 9 would give 19, so
        // it maps to 21 explicitly.
        val step = when (kind) {
            10 -> AuthBioTickRunnable(target as AuthBioFragment, 3)
            9 -> ActionRunnable(21, target)
            else -> ActionRunnable(kind + 10, target)
        }
        // TimerTask runs off the UI thread. If the fragment is detached, activity is null and this
        // tick is dropped.
        target.activity?.runOnUiThread(step)
    }
}
