/*
 * Turns the authenticator's suspend calls for registration consent and key selection into Android
 * UI steps. Each request suspends a coroutine, resets the shared flags, moves to the UI thread and
 * may show a dialog. It then either resumes at once or starts biometric or fingerprint
 * verification, whose listener resumes the coroutine later. fail and finish are the only places
 * that resume the continuation. They keep it to a single resume and let a pending cancel reason
 * override the outcome. Device-credential confirmation returns through the host activity, which
 * must forward its result to onActivityResult here.
 */
package dralerix.core.authenticator.internal.ui

import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.text.format.DateFormat
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import java.util.Calendar
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import dralerix.core.authenticator.internal.PublicKeyCredentialSource
import dralerix.core.authenticator.internal.ui.dialog.DefaultRegistrationConfirmationDialog
import dralerix.core.authenticator.internal.ui.dialog.DefaultSelectionConfirmationDialog
import dralerix.core.authenticator.internal.ui.dialog.RegistrationConfirmationDialogListener
import dralerix.core.authenticator.internal.ui.dialog.SelectionConfirmationDialogListener
import dralerix.core.authenticator.internal.ui.dialog.VerificationErrorDialog
import dralerix.core.authenticator.internal.ui.dialog.VerificationErrorDialogListener
import dralerix.core.bioauth.AuthenticationListener
import dralerix.core.bioauth.BiometricUtil
import dralerix.core.bioauth.biometric.BiometricPromptCallback
import dralerix.core.bioauth.defines.MSConstant
import dralerix.core.bioauth.finger.FingerprintManagerCallback
import dralerix.core.data.PublicKeyCredentialRpEntity
import dralerix.core.data.PublicKeyCredentialUserEntity
import dralerix.core.error.BioDataPollutionException
import dralerix.core.error.CancelledException
import dralerix.core.error.ErrorReason
import dralerix.core.error.MaxLimitException
import dralerix.core.error.TooMuchAttemptsException
import dralerix.core.util.WAKLogger

/**
 * Holds per-request state in mutable fields, so it serves one consent or selection request at a
 * time, and onStartUserInteraction resets that state at the start of each request.
 */
class DefaultUserConsentUI(
    internal val activity: FragmentActivity
) : UserConsentUI {

    companion object {
        /**
         * Tags the device-credential activity launch, so onActivityResult can tell its result
         * apart from the host's other results.
         */
        const val REQUEST_CODE = 6749
        val TAG = DefaultUserConsentUI::class.java.simpleName
    }

    /**
     * One toast is reused for every failed attempt, so each new failure message replaces the
     * previous one instead of queuing behind it.
     */
    var toast: Toast? = null
    /**
     * Kept as fields so stopFingerListening can later reach whichever sensor callback
     * initBioModule created.
     */
    var biometricPromptCallback: BiometricPromptCallback? = null
    var fingerprintManagerCallback: FingerprintManagerCallback? = null
    var authenticationListener: AuthenticationListener? = null
    /**
     * Set by showKeyguard before the credential screen opens, and consumed and cleared by
     * onActivityResult.
     */
    var keyguardResultListener: KeyguardResultListener? = null
    override val config = UserConsentUIConfig()

    // suspendCoroutine() 再開済みフラグ
    private var isResumed: Boolean = false

    /**
     * Set by cancel or stopBioSensorListening; while non-null, fail and finish resume with its
     * rawValue as the exception instead of their own outcome.
     */
    private var cancelled: ErrorReason? = null
    private var isOpen: Boolean = false

    /**
     * Keyguardが利用できない場合のエラー表示
     */
    private fun <T> showErrorDialog(
        cont: Continuation<T>,
        reason: String,
        exception: Throwable
    ) {
        // The coroutine stays suspended until the user dismisses the error dialog, and only then
        // is it failed with the given exception.
        VerificationErrorDialog(config).show(activity, reason, object : VerificationErrorDialogListener {
            override fun onComplete() {
                fail(cont, exception)
            }
        })
    }

    private fun <T> showKeyguard(
        cont: Continuation<T>,
        consentResult: T
    ) {
        WAKLogger.d(TAG, "showKeyguard")
        // A device with no secure lock screen cannot confirm credentials, so that case ends in the
        // error dialog with CancelledException.
        val keyguardManager = activity.getSystemService(FragmentActivity.KEYGUARD_SERVICE) as KeyguardManager

        // KeyLock設定がないときエラーを返す
        if (!keyguardManager.isKeyguardSecure) {
            WAKLogger.d(TAG, "keyguard is not secure")
            showErrorDialog(cont, config.messageKeyguardNotSetError, CancelledException())
        } else {
            WAKLogger.d(TAG, "keyguard is secure")

            // The listener must be stored before the activity starts, because the result arrives
            // later through onActivityResult, which looks it up here.
            keyguardResultListener = object : KeyguardResultListener {
                override fun onAuthenticated() {
                    WAKLogger.d(TAG, "keyguard authenticated")
                    finish(cont, consentResult)
                }

                override fun onFailed() {
                    WAKLogger.d(TAG, "failed keyguard authentication")
                    fail(cont, CancelledException())
                }
            }

            val authIntent = keyguardManager.createConfirmDeviceCredentialIntent(
                config.messageKeyguardTitle,
                config.messageKeyguardDescription
            )

            // The result comes back to the host activity, not to this class, so the host must pass
            // it on to onActivityResult.
            activity.startActivityForResult(authIntent, REQUEST_CODE)
        }
    }

    // --------------------------------------------------------------------------------------

    /**
     * 画面の中断
     */
    internal fun <T> fail(
        cont: Continuation<T>,
        exception: Throwable
    ) {
        WAKLogger.d(TAG, "fail")
        // isOpen is cleared even when the continuation was already resumed, so a late callback
        // still marks the UI as closed.
        isOpen = false
        // suspendCoroutine's continuation throws IllegalStateException on a second resume. For
        // example, an error callback that arrives after the user has already cancelled returns
        // here instead.
        if (isResumed) {
            return
        }
        // A recorded cancel reason takes priority over the exception passed in.
        if (cancelled != null) {
            cont.resumeWithException(cancelled!!.rawValue)
        } else {
            cont.resumeWithException(exception)
        }
        isResumed = true
    }

    /**
     * 画面の終了
     */
    internal fun <T> finish(
        cont: Continuation<T>,
        result: T
    ) {
        WAKLogger.d(TAG, "finish")
        isOpen = false
        if (isResumed) {
            return
        }
        // A success can still end as a failure: if stopBioSensorListening(reason) ran before the
        // success callback, the caller receives reason.rawValue instead of result.
        if (cancelled != null) {
            cont.resumeWithException(cancelled!!.rawValue)
        } else {
            cont.resume(result)
        }
        isResumed = true
    }

    /**
     * 生体認証のイニシャライズ
     * @param authLogin 認証ログインかどうか
     * @param cont Continuation
     * @param consentResult 認証成功時に返す値
     */
    private fun <T> initBioModule(
        authLogin: Boolean,
        cont: Continuation<T>,
        consentResult: T
    ) {
        // Every terminal callback ends in fail or finish. The error paths stop the sensor first,
        // so it is not left listening after the request has ended.
        authenticationListener = object : AuthenticationListener {
            override fun canceled() {
                WAKLogger.d(TAG, "canceled")
                fail(cont, CancelledException())
            }

            override fun onAuthenticationTooMuchAttemptsError() {
                stopFingerListening()
                fail(cont, TooMuchAttemptsException())
            }

            override fun onAuthenticationError(errString: String, errorCode: Int) {
                WAKLogger.d(TAG, "Biometric onAuthenticationError")
                stopFingerListening()
                fail(cont, CancelledException())
            }

            override fun onAuthenticationSucceeded() {
                WAKLogger.d(TAG, "Biometric authenticated")
                finish(cont, consentResult)
            }

            override fun onAuthenticationFailed(failureCount: Int) {
                // The toast is created on the first failed attempt only, and later failures reuse
                // it.
                if (toast == null) {
                    toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT)
                    toast?.duration = Toast.LENGTH_SHORT
                }
                // Only failure counts below MSConstant.kMaxLimit produce a message here, so counts
                // at or above the limit show nothing from this callback.
                if (failureCount < MSConstant.kMaxLimit) {
                    toast?.cancel()
                    toast?.setText("오류 $failureCount/3")
                    toast?.show()
                }
            }

            override fun onAuthenticationMaxLimitError() {
                // If no earlier failed attempt created the toast, it is still null, so these calls
                // do nothing and no message appears.
                toast?.cancel()
                toast?.setText("오류 3/3")
                toast?.show()

                stopFingerListening()
                fail(cont, MaxLimitException())
            }
        }

        // Exactly one of the two callbacks is built, and both receive the same listener. The same
        // isUseBiometric check is repeated in showBiometricPrompt and stopFingerListening, so they
        // act on the callback built here.
        if (BiometricUtil.isUseBiometric()) {
            biometricPromptCallback = BiometricPromptCallback(activity, MSConstant.kSiteCode).also {
                it.setAuthLogin(authLogin)
            }
            biometricPromptCallback?.setAuthenticationListener(authenticationListener)
        } else {
            fingerprintManagerCallback =
                FingerprintManagerCallback(activity, MSConstant.kSiteCode).also {
                    it.setAuthLogin(authLogin)
                }
            fingerprintManagerCallback?.setAuthenticationListener(authenticationListener)
        }
    }

    /**
     * 生体認証の表示
     * @param cont Continuation
     * @param consentResult 認証成功時に返す値
     */
    internal fun <T> showBiometricPrompt(
        authLogin: Boolean,
        cont: Continuation<T>,
        consentResult: T
    ) {
        // initBioModule must run first, so that the listener is attached before listening starts.
        initBioModule(authLogin, cont, consentResult)

        var started = false

        if (BiometricUtil.isUseBiometric()) {
            // Only a return of BiometricUtil.kSuccess counts as started; any other code, or a null
            // callback, leaves started false.
            if (biometricPromptCallback?.startListening() == BiometricUtil.kSuccess) {
                started = true
            }
        } else {
            if (fingerprintManagerCallback?.startListening() == BiometricUtil.kSuccess) {
                started = true
            }
        }

        if (!started) {
            // When listening never started, the request fails with BioDataPollutionException
            // instead of waiting for callbacks that will not come.
            fail(cont, BioDataPollutionException())
        }
    }

    /**
     * ユーザVerificationが必要かどうかで処理を振り分ける共通処理
     */
    internal fun executeSelectionVerificationIfNeeded(
        authLogin: Boolean,
        requireUserVerification: Boolean,
        source: PublicKeyCredentialSource,
        cont: Continuation<PublicKeyCredentialSource>
    ) {
        // Without user verification, the chosen source is returned at once; otherwise it is
        // returned only after the biometric listener reports success.
        if (requireUserVerification) {
            showBiometricPrompt(authLogin, cont, source)
        } else {
            // ユーザVeirificationが不要な場合は即終了
            finish(cont, source)
        }
    }

    /**
     * Default Key名
     */
    internal fun getDefaultKeyName(username: String): String {
        // The name is the username followed by the current local date in yyyyMMdd format, in
        // parentheses.
        val cal = Calendar.getInstance()
        return "$username(${DateFormat.format("yyyyMMdd", cal)})"
    }

    override suspend fun requestUserConsent(
        authLogin: Boolean,
        rpEntity: PublicKeyCredentialRpEntity,
        userEntity: PublicKeyCredentialUserEntity,
        requireUserVerification: Boolean,
        defaultRegistrationConfirmationDialog: Boolean
    ): String {

        // The coroutine resumes only when fail or finish is called, from a dialog callback, a
        // sensor callback, or directly when no user verification is needed.
        return suspendCoroutine { cont ->

            WAKLogger.d(TAG, "requestUserConsent")

            // Runs on the calling thread before the UI hop, so the flags are reset before any
            // dialog or sensor callback can read them.
            onStartUserInteraction()

            // Dialogs and sensor prompts must be shown on the main thread.
            activity.runOnUiThread {
                WAKLogger.d(TAG, "requestUserConsent switched to UI thread")

                if (defaultRegistrationConfirmationDialog) {
                    // Default Key作成確認ダイアログ
                    DefaultRegistrationConfirmationDialog(config).show(
                        activity,
                        rpEntity,
                        userEntity,
                        object : RegistrationConfirmationDialogListener {
                            override fun onCancel() {
                                fail(cont, CancelledException())
                            }

                            // The name the user entered in the dialog becomes the result, after
                            // biometric verification if that is required.
                            override fun onCreate(keyName: String) {
                                if (requireUserVerification) {
                                    showBiometricPrompt(authLogin, cont, keyName)
                                } else {
                                    // ユーザVeirificationが不要な場合は即終了
                                    finish(cont, keyName)
                                }
                            }
                        }
                    )
                } else {
                    // Default Key確認ダイアログ表示なしの場合はデフォルト名
                    val keyName = getDefaultKeyName(userEntity.name)
                    // Same decision as in the dialog path, but with the generated default name.
                    if (requireUserVerification) {
                        showBiometricPrompt(authLogin, cont, keyName)
                    } else {
                        // ユーザVeirificationが不要な場合は即終了
                        finish(cont, keyName)
                    }
                }
            }
        }
    }

    override suspend fun requestUserSelection(
        authLogin: Boolean,
        sources: List<PublicKeyCredentialSource>,
        requireUserVerification: Boolean,
        defaultSelectionConfirmationDialog: Boolean
    ): PublicKeyCredentialSource {
        return suspendCoroutine { cont ->
            WAKLogger.d(TAG, "requestUserSelection")

            onStartUserInteraction()

            activity.runOnUiThread {
                // 候補が1つの場合
                if (sources.size == 1 && !config.alwaysShowKeySelection) {
                    WAKLogger.d(TAG, "found 1 source, skip selection")

                    // 1つのみの場合確認ダイアログを出さない
                    executeSelectionVerificationIfNeeded(authLogin, requireUserVerification, sources[0], cont)
                } else {
                    WAKLogger.d(TAG, "show selection dialog")

                    // キー選択ダイアログ
                    DefaultSelectionConfirmationDialog(config).show(
                        activity,
                        sources,
                        object : SelectionConfirmationDialogListener {
                            // The selected source is handed on, which returns it either directly
                            // or after verification.
                            override fun onSelect(source: PublicKeyCredentialSource) {
                                WAKLogger.d(TAG, "selected")
                                executeSelectionVerificationIfNeeded(
                                    authLogin,
                                    requireUserVerification,
                                    source,
                                    cont
                                )
                            }

                            override fun onCancel() {
                                WAKLogger.d(TAG, "canceled")
                                fail(cont, CancelledException())
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * This runs before the UI thread hop, so isOpen() is true and any cancel reason or resumed
     * flag left over from an earlier request is cleared before a dialog can appear.
     */
    private fun onStartUserInteraction() {
        isOpen = true
        isResumed = false
        cancelled = null
    }

    /**
     * Uses the same isUseBiometric branch as initBioModule, so it stops the sensor callback that
     * was actually started.
     */
    private fun stopFingerListening() {
        if (BiometricUtil.isUseBiometric()) {
            biometricPromptCallback?.stopFingerListening()
        } else {
            fingerprintManagerCallback?.stopFingerListening()
        }
    }

    /**
     * Only records the reason and stops nothing; it takes effect when the next fail or finish call
     * turns the outcome into reason.rawValue.
     */
    override fun cancel(reason: ErrorReason) {
        cancelled = reason
    }

    override fun isOpen(): Boolean {
        return isOpen
    }

    /**
     * Records the reason before stopping the sensor, so any resume that follows reports this
     * reason.
     */
    override fun stopBioSensorListening(reason: ErrorReason) {
        cancelled = reason
        stopFingerListening()
    }

    /**
     * Keyguardのコールバック
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        WAKLogger.d(TAG, "onActivityResult")
        // Results with other request codes return false so the host can handle them itself.
        if (requestCode == REQUEST_CODE) {
            WAKLogger.d(TAG, "This is my result")
            // Even when no listener is set, the result is still consumed and true is returned.
            if (keyguardResultListener != null) {
                if (resultCode == Activity.RESULT_OK) {
                    WAKLogger.d(TAG, "OK")
                    keyguardResultListener?.onAuthenticated()
                } else {
                    WAKLogger.d(TAG, "Failed")
                    keyguardResultListener?.onFailed()
                }
            }
            // Cleared after use, so a repeated or late result cannot resume the coroutine a second
            // time through the old listener.
            keyguardResultListener = null
            return true
        }
        return false
    }
}
