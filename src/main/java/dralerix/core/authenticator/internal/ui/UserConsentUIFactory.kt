package dralerix.core.authenticator.internal.ui

import androidx.fragment.app.FragmentActivity

/** Makes the consent UI that a WebAuthnClient asks the user through. */
object UserConsentUIFactory {
    /**
     * Each call makes a new DefaultUserConsentUI bound to the given activity.
     */
    fun create(activity: FragmentActivity): UserConsentUI = DefaultUserConsentUI(activity)
}
