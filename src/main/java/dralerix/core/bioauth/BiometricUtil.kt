/*
 * Checks whether strong biometric authentication can be used and creates a Keystore AES key that
 * requires user authentication. isAvailable converts the BiometricManager status into this class's
 * codes. generateKey stores the key under the alias held in MSConstant.kSiteCode. isUseBiometric
 * checks for Android 9 or later.
 */
package dralerix.core.bioauth

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import javax.crypto.KeyGenerator

import androidx.biometric.BiometricManager

import dralerix.core.bioauth.defines.MSConstant

class BiometricUtil {
    companion object {
        const val kBIOMETRIC_SUCCESS = 0
        const val kSuccess = 1
        const val kErrUnAvailable           = -100
        const val kErrInitCipher            = -101
        const val kErrLowBioClass4          = -104

        const val kBIOMETRIC_ERROR = -1
        const val kBIOMETRIC_STATUS_UNKNOWN = -1
        const val kBIOMETRIC_ERROR_UNSUPPORTED = -2
        const val kBIOMETRIC_ERROR_HW_UNAVAILABLE = 1
        const val kBIOMETRIC_ERROR_NONE_ENROLLED = 11
        const val kBIOMETRIC_ERROR_NO_HARDWARE = 12
        const val kBIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED = 15
        const val kBIOMETRIC_ERROR_HARDWARE_WITHOUT_FINGERPRINT = -101

        /**
         * Only BIOMETRIC_STRONG (class 3) authenticators are checked, so weaker biometrics and
         * device credentials do not count.
         */
        @JvmStatic
        fun isAvailable(context: Context): Int {
            val biometricChecker = BiometricManager.from(context)
            // Maps the platform biometric status codes onto this kit's codes
            return when (biometricChecker.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
                // Each listed status maps to a constant with the same number, so 11 stays 11, and
                // any status not listed becomes -1.
                0 -> kBIOMETRIC_SUCCESS
                1 -> kBIOMETRIC_ERROR_HW_UNAVAILABLE
                11 -> kBIOMETRIC_ERROR_NONE_ENROLLED
                12 -> kBIOMETRIC_ERROR_NO_HARDWARE
                -2 -> kBIOMETRIC_ERROR_UNSUPPORTED
                15 -> kBIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED

                else -> kBIOMETRIC_STATUS_UNKNOWN
            }
        }

        @JvmStatic
        fun generateKey(): Boolean {
            // Any exception, such as a missing provider or a rejected spec, is caught and returned
            // as false instead of being thrown.
            return try {
                val keyGenerator: KeyGenerator? =  KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
                // The alias is read from the mutable kSiteCode when the method is called, so
                // changing it beforehand changes which key is created.
                val keyGenParameterSpec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(
                    MSConstant.kSiteCode,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .apply {
                        // No validity duration is set, so each use of the key needs a fresh user
                        // authentication.
                        setUserAuthenticationRequired(true)
                        setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    }.build()
                keyGenerator!!.init(keyGenParameterSpec)
                keyGenerator.generateKey()
                true
            } catch (_ : Exception) {
                false
            }
        }

        fun isUseBiometric(): Boolean {
            // Returns true only on API 28 and above.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
        }
    }
}
