package callback

import app.auth.AuthRootFragment
import androidx.activity.OnBackPressedCallback

/** The back key on an authentication screen stops the authentication. */
class ActivityCallback(private val fragment: AuthRootFragment) : OnBackPressedCallback(true) {
    /**
     * Enabled from construction, so while registered every back press stops the authentication
     * instead of going back.
     */
    override fun handleOnBackPressed() {
        fragment.stopAuthentication()
    }
}
