/*
 * Runs a biometric prompt bound to an AES cipher and turns its callbacks into
 * AuthenticationListener calls. The caller sets the login mode and the listener, then calls
 * startListening. startListening checks availability, prepares the cipher, shows the prompt and
 * returns a BiometricUtil status code. stopFingerListening cancels the prompt. Errors are sorted
 * into lockout, cancel and other.
 */
package dralerix.core.bioauth.biometric

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.mivenix.msaber.echo.R
import dralerix.core.bioauth.AuthenticationListener
import dralerix.core.bioauth.BiometricUtil
import dralerix.core.bioauth.defines.MSConstant
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.SecretKey

/**
 * The biometric prompt (Android 9 and later) behind the consent UI. The prompt unlocks a cipher of
 * the AES key aesKeyName, so a key invalidated by a new enrolment cannot start it. In login mode
 * the key is made anew first.
 */
class BiometricPromptCallback(private val activity: FragmentActivity, private val aesKeyName: String) :
    BiometricPrompt.AuthenticationCallback() {

    private var authLogin = false
    private var authenticationListener: AuthenticationListener? = null
    private var prompt: BiometricPrompt? = null
    private var cipher: Cipher? = null
    /**
     * Counts rejected attempts since this object was made. Only onAuthenticationFailed changes it.
     */
    private var failureCount = 0

    fun setAuthLogin(authLogin: Boolean) {
        this.authLogin = authLogin
    }

    fun setAuthenticationListener(listener: AuthenticationListener?) {
        authenticationListener = listener
    }

    fun startListening(): Int {
        if (BiometricUtil.isAvailable(activity) != BiometricUtil.kBIOMETRIC_SUCCESS) {
            return BiometricUtil.kErrUnAvailable
        }
        val result = initCipher()
        if (result != BiometricUtil.kSuccess) {
            return result
        }
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.bio_prompt_title))
            .setNegativeButtonText(activity.getString(R.string.bio_prompt_cancel))
            .build()
        prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), this).also {
            // cipher is set at this point because initCipher returns kSuccess only after assigning
            // it.
            it.authenticate(info, BiometricPrompt.CryptoObject(cipher!!))
        }
        return BiometricUtil.kSuccess
    }

    fun stopFingerListening() {
        prompt?.cancelAuthentication()
        prompt = null
    }

    private fun initCipher(): Int {
        return try {
            // In login mode the key is made anew before use. A failed generation returns
            // kErrLowBioClass4 before the keystore is opened.
            if (authLogin && !BiometricUtil.generateKey()) {
                return BiometricUtil.kErrLowBioClass4
            }
            val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            // A missing key gives kErrInitCipher. Any exception, such as one from a key
            // invalidated by new enrolment, is caught below with the same code.
            val key = keyStore.getKey(aesKeyName, null) as SecretKey? ?: return BiometricUtil.kErrInitCipher
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding").apply { init(Cipher.ENCRYPT_MODE, key) }
            BiometricUtil.kSuccess
        } catch (e: Exception) {
            BiometricUtil.kErrInitCipher
        }
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        authenticationListener?.onAuthenticationSucceeded()
    }

    override fun onAuthenticationFailed() {
        failureCount += 1
        // Attempts below MSConstant.kMaxLimit report the running count. The attempt that reaches
        // the limit, and each one after it, reports the max-limit error instead.
        if (failureCount < MSConstant.kMaxLimit) {
            authenticationListener?.onAuthenticationFailed(failureCount)
        } else {
            authenticationListener?.onAuthenticationMaxLimitError()
        }
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        when (errorCode) {
            // Temporary and permanent lockout map to the too-many-attempts call. System, user and
            // negative-button cancels map to canceled. Other codes pass through with their
            // message.
            BiometricPrompt.ERROR_LOCKOUT, BiometricPrompt.ERROR_LOCKOUT_PERMANENT ->
                authenticationListener?.onAuthenticationTooMuchAttemptsError()
            BiometricPrompt.ERROR_CANCELED, BiometricPrompt.ERROR_USER_CANCELED, BiometricPrompt.ERROR_NEGATIVE_BUTTON ->
                authenticationListener?.canceled()
            else -> authenticationListener?.onAuthenticationError(errString.toString(), errorCode)
        }
    }
}
