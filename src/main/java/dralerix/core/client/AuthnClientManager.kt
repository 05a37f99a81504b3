/*
 * A lazily created singleton that removes all stored credentials for a relying party id, using a
 * new CredentialStore on each call.
 */
package dralerix.core.client

import android.content.Context

import dralerix.core.authenticator.internal.CredentialStore

class AuthnClientManager private constructor() {
    fun deleteAllCredentials(activity: Context, rpId: String) {
        val credentialStore = CredentialStore(activity)
        credentialStore.deleteAllCredentialSources(rpId)
    }

    companion object {
        @Volatile
        private var instance: AuthnClientManager? = null

        @JvmStatic
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: AuthnClientManager().also { instance = it }
            }
    }
}
