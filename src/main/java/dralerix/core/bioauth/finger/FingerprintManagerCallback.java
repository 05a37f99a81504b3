/*
 * Runs one fingerprint check tied to a keystore cipher and forwards each result to an
 * AuthenticationListener. startListening first checks that biometrics are available, then builds
 * an AES/CBC/PKCS7 encrypt cipher from the Android Keystore key named aesKeyName, and passes it to
 * FingerprintManager.authenticate with this object as both the callback and the cancel listener.
 * setAuthLogin decides whether a fresh key is generated before the cipher is built.
 * setAuthenticationListener must be called before startListening, because every callback calls the
 * listener with no null check. The cipher, cancellationSignal, isListening and failureCount fields
 * carry state from one call to the next.
 */
package dralerix.core.bioauth.finger;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import dralerix.core.bioauth.AuthenticationListener;
import dralerix.core.bioauth.BiometricUtil;
import dralerix.core.bioauth.defines.MSConstant;

public class FingerprintManagerCallback extends FingerprintManager.AuthenticationCallback implements CancellationSignal.OnCancelListener {
    private Context context;
    private String aesKeyName;
    private Cipher cipher;
    private FingerprintManager fingerprintManager;
    private CancellationSignal cancellationSignal;
    AuthenticationListener authenticationListener;
    /**
     * When true, initCipher generates a new key under aesKeyName before loading it; when false,
     * the key must already be in the keystore.
     */
    boolean bLogin = false;

    boolean isListening = false;
    /**
     * Failed matches counted across attempts; only onAuthenticationFailed resets it, after the
     * limit is reached, and neither success nor stopFingerListening clears it.
     */
    int failureCount = 0;

    public FingerprintManagerCallback(Context context, String aesKeyName) {
        this.aesKeyName = aesKeyName;
        this.context = context;
        this.fingerprintManager = context.getSystemService(FingerprintManager.class);
    }

    /**
     * True only on API 28 (Build.VERSION_CODES.P) and above.
     */
    public static boolean isBiometricPromptEnabled() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P);
    }

    public static boolean isSdkVersionSupported() {
        return true;
    }

    public static boolean isPermissionGranted(Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED);
    }

    public void setAuthLogin(boolean bLogin) {
        this.bLogin = bLogin;
    }

    /**
     * Builds an AES key in AndroidKeyStore that can be used only after the user authenticates,
     * limited to CBC mode with PKCS7 padding; any exception yields null.
     */
    private SecretKey generateKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(aesKeyName,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);

            builder.setUserAuthenticationRequired(true);
            builder.setBlockModes(KeyProperties.BLOCK_MODE_CBC);
            builder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

            keyGenerator.init(builder.build());

            return keyGenerator.generateKey();

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a status code instead of throwing: kErrLowBioClass4 if bLogin is set and key
     * generation failed, kErrInitCipher if no key is stored under aesKeyName or any step throws,
     * and kSuccess once cipher is ready.
     */
    private int initCipher() {
        try {
            if (bLogin && generateKey() == null)
                return BiometricUtil.kErrLowBioClass4;

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore has to be loaded with a null parameter before getKey can read
            // entries.
            keyStore.load(null);
            SecretKey secretKey = (SecretKey) keyStore.getKey(aesKeyName, null);

            if (secretKey == null)
                return BiometricUtil.kErrInitCipher;

            // The transformation must match the block mode and padding set in generateKey, or init
            // fails and kErrInitCipher is returned.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            return BiometricUtil.kSuccess;

        } catch (Exception e) {
            return BiometricUtil.kErrInitCipher;
        }
    }

    public void setAuthenticationListener(final AuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }

    public int startListening() {
        // Check that biometric authentication is available
        if (BiometricUtil.isAvailable(context) != BiometricUtil.kBIOMETRIC_SUCCESS)
            return BiometricUtil.kErrUnAvailable;
        // Get Cipher
        int retCode = initCipher();
        if(retCode != BiometricUtil.kSuccess)
            return retCode;

        // stopFingerListening nulls the signal after cancelling it, so a restart gets a new one;
        // an unused signal from an earlier start is reused.
        if (cancellationSignal == null)
            cancellationSignal = new CancellationSignal();

        cancellationSignal.setOnCancelListener(this);
        // The cipher is wrapped in a CryptoObject, so the key it uses is unlocked only when this
        // authentication succeeds.
        fingerprintManager.authenticate(
                new FingerprintManager.CryptoObject(cipher),
                cancellationSignal,
                0,
                this,
                null);

        isListening = true;
        return BiometricUtil.kSuccess;
    }

    public Boolean isListening() {
        return isListening;
    }

    /**
     * Cancelling the signal makes it call onCancel, which passes canceled() on to the listener.
     */
    public void stopFingerListening() {
        isListening = false;

        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // A help message (the finger moved, say) is no failed attempt: the listener is shown the
        // count as it stands, and the count is left as it is.
        authenticationListener.onAuthenticationFailed(failureCount);
    }

    @Override
    public void onCancel() {
        authenticationListener.canceled();
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Every error ends the authentication (lockout, hardware, timeout, cancel), so each one
        // reaches the listener.
        authenticationListener.onAuthenticationError((String) errString, errMsgId);
    }

    /**
     * With a limit of 3, for example, failures report 1, 2 and 3; the fourth reports 3 again and
     * resets the count, so the fifth reports 1.
     */
    @Override
    public void onAuthenticationFailed() {
        if(failureCount < MSConstant.kMaxLimit) {
            authenticationListener.onAuthenticationFailed(++failureCount);
        }
        else
        {
            authenticationListener.onAuthenticationFailed(failureCount);
            failureCount = 0;
        }
    }

    /**
     * The result and its CryptoObject are not passed on; the listener only learns that the match
     * succeeded.
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        authenticationListener.onAuthenticationSucceeded();
    }
}
