/*
 * Runs FIDO2 registration and sign-in for one activity by passing server options to a WebAuthn
 * client and posting the signed result back to the server. For registration, requestCreateOptions
 * fetches creation options, and onStartRegistration fills in defaults and launches onExecute.
 * onExecute deletes the stored credentials for the relying party, creates a new credential and
 * posts it through authenticatorAttestationResponse. For sign-in, requestCredentialRequestOption
 * fetches request options, and onAssertionExecute signs them, stores the result and posts it
 * through responseAssertionResult. Each outcome goes to the single fidoManagerListener, tagged
 * with fMode, and an expired-token failure goes through doRefreshAPIsToken, which re-reads the
 * stored userId, siteCode and assertion.
 */
package com.mivenix.msaber.echo.fido

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import api.ApiCallback
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.common.network.NetworkParam
import com.mivenix.msaber.echo.common.network.RetrofitClientManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.callback.ApiResultListener
import org.json.JSONException
import org.json.JSONObject
import util.ResponseCodes
import dralerix.core.authenticator.internal.ui.UserConsentUI
import dralerix.core.authenticator.internal.ui.UserConsentUIFactory
import dralerix.core.client.AuthnClientManager
import dralerix.core.client.WebAuthnClient
import dralerix.core.data.AttestationConveyancePreference
import dralerix.core.data.AuthenticatorAssertionResponse
import dralerix.core.data.AuthenticatorAttestationResponse
import dralerix.core.data.AuthenticatorSelectionCriteria
import dralerix.core.data.PublicKeyCredential
import dralerix.core.data.PublicKeyCredentialCreationOptions
import dralerix.core.data.PublicKeyCredentialRequestOptions
import dralerix.core.data.RootResponse
import dralerix.core.data.UserVerificationRequirement
import dralerix.core.error.BioDataPollutionException
import dralerix.core.error.ErrorReason
import dralerix.core.error.MaxLimitException
import dralerix.core.error.TooMuchAttemptsException
import dralerix.core.util.WAKLogger

/**
 * Both flows share the same mutable fields, and each new request overwrites them, so one instance
 * carries one flow at a time.
 */
class FidoManager(private val activity: AppCompatActivity)  {

    companion object {
        private val TAG = FidoManager::class.simpleName
    }

    /**
     * Replaced by createWebAuthnClient at the start of each onExecute and onAssertionExecute; it
     * is lateinit, so reading it before either has run throws.
     */
    lateinit var  webAuthnClient: WebAuthnClient

    /**
     * Set by createWebAuthnClient so that stopBioSensorListening can cancel the open prompt; only
     * the assertion path sets it back to null.
     */
    var consentUI: UserConsentUI? = null

    /**
     * Starts as the activity and becomes activity.baseContext after the first
     * createWebAuthnClient; doRefreshAPIsToken uses it for error strings and for its ApiCallback.
     */
    var context: Context = activity

    /**
     * Receives every outcome of both flows; when it is null, results are dropped with no report.
     */
    var fidoManagerListener: FidoManagerListener? = null


    /**
     * Tags every listener callback; requestCreateOptions sets it to ATTESTATION and
     * requestCredentialRequestOption sets it to ASSERTION.
     */
    var fMode: FidoMode = FidoMode.ATTESTATION

    /**
     * The last signed assertion, kept so that a token retry with status other than 1 can post it
     * again.
     */
    var assertion: PublicKeyCredential<AuthenticatorAssertionResponse>? = null

    /**
     * The userId and siteCode fields are what the token retry reads, not the values passed to the
     * callback that failed.
     */
    var userId: String =""
    var siteCode: String = ""
    var retryAPIsTokeCnt = 0

    val kMaxAPIsTokenCnt = 3

    /**
     * Runs on a background coroutine started by onStartAssertionResult; webAuthnClient.get
     * suspends until the user answers the consent UI or it fails.
     */
    private suspend fun onAssertionExecute(
        userId: String,
        siteCode: String,
        options: PublicKeyCredentialRequestOptions,
    ) {
        webAuthnClient = createWebAuthnClient()
        try {
            val credential =
                webAuthnClient.get(options)
            WAKLogger.d(TAG, "CHALLENGE:${options.challenge}")
            // The fields are stored before posting because an expired-token failure in
            // responseAssertionResult retries from these fields, above all this.assertion.
            this.userId = userId
            this.siteCode = siteCode
            this.assertion = credential
            responseAssertionResult(
                userId = userId,
                siteCode = siteCode,
                assertion = credential
            )


        } catch (e: BioDataPollutionException) {
            WAKLogger.w(TAG, "failed to get onBioDataPollution")
            fidoManagerListener?.onBioDataPollution(fMode, e.toString())
        } catch (e: MaxLimitException) {
            WAKLogger.w(TAG, "failed to get MaxLimitException")
            fidoManagerListener?.onMaxLimitException(fMode, e.toString())
        } catch (e: TooMuchAttemptsException) {
            WAKLogger.w(TAG, "failed to get TooMuchAttemptsException")
            fidoManagerListener?.onTooMuchAttempts(fMode, e.toString())

        } catch (e: Exception) {
            WAKLogger.w(TAG, "failed to get")
            fidoManagerListener?.onFailed(fMode, e.toString())

        } finally {
            // Clearing consentUI here stops a later stopBioSensorListening from cancelling a
            // prompt that has already closed.
            consentUI = null
        }
    }

    private suspend fun onExecute(
        userId: String,
        username: String,
        userDisplayName: String,
        siteCode: String,
        userIconURL: String,
        relyingParty: String,
        relyingPartyICON: String,
        challenge: String,
        userVerification: UserVerificationRequirement,
        attestationConveyance: AttestationConveyancePreference
    ) {

        // Copies the flat parameters into a fresh options object; the rp id also serves as the rp
        // name.
        val options = PublicKeyCredentialCreationOptions()
        options.challenge = challenge
        options.user.id = userId
        options.user.name = username
        options.user.displayName = userDisplayName
        options.user.icon = userIconURL
        options.rp.id = relyingParty
        options.rp.name = relyingParty
        options.rp.icon = relyingPartyICON
        options.attestation = attestationConveyance
        options.addPubKeyCredParam(-7) // ES256
        // Asks for a resident (discoverable) credential with the user-verification level chosen by
        // onStartRegistration.
        options.authenticatorSelection = AuthenticatorSelectionCriteria(
            requireResidentKey = true,
            userVerification = userVerification
        )


        // The client is built with the fixed rp id inside createWebAuthnClient, whatever
        // options.rp.id holds.
        webAuthnClient = createWebAuthnClient()
        try {
            // 등록 전 기존 자격 증명 삭제
            val clientManager = AuthnClientManager.getInstance()
            // relyingParty is a non-null String here, so the deletion always runs; if it throws,
            // create is skipped and onFailed is reported.
            options.rp.id?.let { clientManager.deleteAllCredentials(activity, it) }

            val credential: PublicKeyCredential<AuthenticatorAttestationResponse> =
                webAuthnClient.create(options)

            WAKLogger.d(TAG, "CHALLENGE:${options.challenge}")
            authenticatorAttestationResponse(userId, siteCode, credential)
        } catch (e: Exception) {
            WAKLogger.w(TAG, "failed to create")
            fidoManagerListener?.onFailed(fMode, e.toString())
        }
    }

    /**
     * Unpacks the server's creation options, supplies fallbacks and fixed icon URLs, then returns
     * at once; the outcome arrives later through the listener.
     */
    fun onStartRegistration(
        siteCode: String,
        data: PublicKeyCredentialCreationOptions
    ) {

        val userId = data.user.id
        val username = data.user.name
        val userDisplayName = data.user.displayName
        // Used when the server sends no rp id.
        val relyingParty = data.rp.id ?: "https://auth.example"
        val challenge = data.challenge
        val userVerification =
            data.authenticatorSelection?.userVerification ?: UserVerificationRequirement.Preferred // AuthenticatorSelection null 일경우 preferred로 순으로 진행
        val attestationConveyance = data.attestation
        val userIconURL = "https://www.gravatar.com/avatar/00000000000000000000000000000000?s=440&d=retro"
        val relyingPartyICON = "https://developers.google.com/identity/images/g-logo.png"

        // launch without a dispatcher runs on Dispatchers.Default, off the caller's thread.
        GlobalScope.launch {
            onExecute(
                userId,
                username,
                userDisplayName,
                siteCode,
                userIconURL,
                relyingParty,
                relyingPartyICON,
                challenge,
                userVerification,
                attestationConveyance
            )
        }
    }


    /**
     * Retries the API token fetch, then re-runs the step that failed on an expired token. status 1
     * re-requests assertion options, and any other value resends the stored assertion.
     * retryAPIsTokeCnt caps the attempts at kMaxAPIsTokenCnt (3). A fourth expired-token failure
     * in a row reports msg_server_error instead of retrying. Only a failed refresh resets the
     * counter to 0, so the cap also ends a server that refuses each new token.
     */
    internal suspend fun doRefreshAPIsToken(userid: String, status: Int){
        if(retryAPIsTokeCnt >= kMaxAPIsTokenCnt){
            fidoManagerListener?.onFailed(fMode , context.getString(R.string.msg_server_error))
            return
        }
        retryAPIsTokeCnt += 1
        // The fetched token is asserted non-null on the next line, so a null result throws inside
        // the launched coroutine.
        val token = NetworkParam.getAPIToken(userid, "KSA")
        RetrofitClientManager.getAPIToken(token!!, ApiCallback(context, 12, object :
            ApiResultListener {
            override fun failed(failCode: Int, message: String?) {
                retryAPIsTokeCnt = 0
                // Switches to the main thread before calling the listener.
                GlobalScope.launch(Dispatchers.Main) {
                    message?.let {
                        fidoManagerListener?.onFailed(fMode , it )
                    } ?: run {
                        fidoManagerListener?.onFailed(fMode , context.getString(R.string.msg_server_error))
                    }
                }
            }

            override fun success(responseObject: Any?) {
                // Inside this object, userId and siteCode are the fields of FidoManager, not the
                // userid parameter.
                GlobalScope.launch(Dispatchers.IO){
                    // Re-running requestCredentialRequestOption starts the assertion flow again.
                    // It overwrites fMode, userId and siteCode; once stopBioSensorListening has
                    // dropped the listener, nothing is resent.
                    if(status == 1) {
                        requestCredentialRequestOption(
                            userId = userId,
                            siteCode = siteCode,
                            listener = fidoManagerListener ?: return@launch
                        )
                    }else {
                        // Status 2 is the other value passed in (from responseAssertionResult);
                        // assertion!! throws if no assertion has been stored.
                        responseAssertionResult(
                            userId = userId,
                            siteCode = siteCode,
                            assertion = assertion!!
                        )
                    }
                }
            }
        }))

    }


    /**
     * Sends the attestation with userId as both username and displayName; unlike the assertion
     * path, it sends no session token and has no token-expiry retry.
     */
    @Throws(JSONException::class)
    private fun authenticatorAttestationResponse(
        userId: String,
        siteCode: String,
        cred: PublicKeyCredential<AuthenticatorAttestationResponse>
    ) {

        val json = JSONObject()
        val jsonResponse = JSONObject()
        json.apply {
            put("rawId", cred.rawId)
            put("id", cred.id)
            put("type", cred.type.toString())
            jsonResponse.put("attestationObject", cred.response.attestationObject)
            jsonResponse.put("clientDataJSON", cred.response.clientDataJSON)
            put("response", jsonResponse)
            put("username", userId)
            put("displayName", userId)
            put("siteCode",siteCode)
        }

        FidoRetrofitClientManager.authenticatorAttestationResponse(
            json.toString(),
            object : CreateResultListener {
                override fun onSuccess(response: PublicKeyCredential<AuthenticatorAttestationResponse>) {
                    // A status of 1 means the server accepted the registration; any other value is
                    // reported with the server's errorMessage.
                    if (response.status == 1) {
                        fidoManagerListener?.onSucceeded(fMode)
                    } else {
                        Log.d(TAG, "FIDO2 REG option 실패. :  " + response.errorMessage)
                        fidoManagerListener?.onFailed(fMode , response.errorMessage)
                    }



                }

                override fun onFailure(mesage: String) {

                    fidoManagerListener?.onFailed(fMode,mesage)
                }

                override fun onTimeOut(message: String) {
                    fidoManagerListener?.onTimeOut(fMode, message)
                }
            }
        )
    }

    /**
     * Creates a new consent UI for each call and stores it in consentUI so it can be cancelled; as
     * a side effect it points context at the activity's baseContext.
     */
    private fun createWebAuthnClient(): WebAuthnClient {
        consentUI = UserConsentUIFactory.create(activity)
        val userConsentUI = consentUI!!
        val rpId = "https://auth.example"
        val client: WebAuthnClient = WebAuthnClient.create(activity, rpId, userConsentUI)
        context = activity.baseContext
        return client
    }

    // AssertionResponse
    internal fun responseAssertionResult(
        userId: String,
        siteCode: String,
        assertion: PublicKeyCredential<AuthenticatorAssertionResponse>
    ) {
        val json = JSONObject()

        val jsonResponse = JSONObject()

        json.apply {
            put("rawId", assertion.rawId)
            put("id", assertion.id)
            put("type", assertion.type.toString())

            jsonResponse.apply {
                put("authenticatorData", assertion.response.authenticatorData)
                put("clientDataJSON", assertion.response.clientDataJSON)
                put("signature", assertion.response.signature)
                put("userHandle", assertion.response.userHandle)
            }
            put("response", jsonResponse)
            put("username", userId)
            put("siteCode", siteCode)
        }
        // The session token is built from the user id for each post, so a retry after a token
        // refresh picks up the new token.
        val sessionToken = NetworkParam.getAPISessionTokenComplexString(
                activity.baseContext,
                userId,
                null
            )

        FidoRetrofitClientManager.authenticatorAssertionResponse(
            sessionToken,
            json.toString(),
            object : AssertionResultListener {
                override fun onSuccess(options: RootResponse) {
                    if (options.status == 1) {
                        fidoManagerListener?.onSucceeded(fMode)
                    } else {
                        fidoManagerListener?.onFailed(fMode, options.errorMessage)
                    }

                }

                override fun onFailure(code: Int, mesage: String) {

                    // An expired token starts a refresh on the IO dispatcher with status 2, which
                    // posts the stored assertion again instead of asking the user to sign again.
                    if (ResponseCodes.isTokenExpired(code)) {
                        GlobalScope.launch(Dispatchers.IO){
                            doRefreshAPIsToken(userId, 2)
                        }
                    }else {
                        Log.d(
                            "API Token",
                            "XXXXXXXX requestCredentialRequestOption 호출부 3.. XXXXXXXX"
                        )
                        // Any other failure code goes straight to the listener, with no retry.
                        fidoManagerListener?.onFailed(fMode, mesage)
                    }
                }


                override fun onTimeOut(mesage: String) {
                    fidoManagerListener?.onTimeOut(fMode,   mesage)
                }

            }
        )
    }


    /**
     * Cancels any open biometric prompt, then drops the listener so later network callbacks report
     * nothing, and the status 1 token retry sends no new request.
     */
    fun stopBioSensorListening() {
        consentUI?.stopBioSensorListening(ErrorReason.Cancelled)
        // After this, a new flow needs requestCreateOptions or requestCredentialRequestOption to
        // attach a listener again.
        fidoManagerListener = null
    }

    /**
     * Launches onAssertionExecute on Dispatchers.Default and returns at once.
     */
    fun onStartAssertionResult(
        userId: String,
        siteCode: String,
        options: PublicKeyCredentialRequestOptions
    ) {
        GlobalScope.launch {
            onAssertionExecute(userId, siteCode, options)
        }
    }

    /**
     * Entry point for registration: fMode and the listener must be set before the request, because
     * every callback below reads them.
     */
    fun requestCreateOptions(userName: String,siteCode: String, listener: FidoManagerListener) {
        fMode = FidoMode.ATTESTATION
        fidoManagerListener = listener

        FidoRetrofitClientManager.requestCreateOptions(userName, siteCode, object: CreateOptionsListener {
            override fun onSuccess(options: PublicKeyCredentialCreationOptions) {
                // Only status 1 moves on to the authenticator; any other status reports the
                // server's errorMessage.
                if (options.status == 1) {
                    onStartRegistration(siteCode, options)
                } else {
                    Log.d(TAG, "FIDO2 REG option 실패. :  " + options.errorMessage)
                    fidoManagerListener?.onFailed(fMode , options.errorMessage)
                }
            }

            override fun onFailure(mesage: String) {
                Log.d(TAG, "FIDO2 REG option 실패 :  " + mesage)
                fidoManagerListener?.onFailed(fMode , mesage)
            }

            override fun onTimeOut(message: String) {
                fidoManagerListener?.onTimeOut(fMode, message)
            }



        })

    }

    /**
     * Entry point for sign-in; the token retry with status 1 calls it again, passing the same
     * listener and the stored userId and siteCode.
     */
    fun requestCredentialRequestOption(userId: String, siteCode: String, listener: FidoManagerListener){
        fMode = FidoMode.ASSERTION
        fidoManagerListener = listener
        this.userId = userId
        this.siteCode = siteCode

        FidoRetrofitClientManager.requestAssertionOptions(
            NetworkParam.getAPISessionTokenComplexString(
                activity.baseContext,
                userId,
                null
            ),
            userId,
            siteCode,
            object : AssertionOptionsListener {
                override fun onFailure(code: Int, mesage: String) {

                    Log.d(TAG, "FIDO2 REG option 실패 :  " + mesage)
                    // With status 1, a successful refresh calls this method again, so the loop is
                    // bounded only by retryAPIsTokeCnt.
                    if (ResponseCodes.isTokenExpired(code)) {
                        GlobalScope.launch(Dispatchers.IO){
                            doRefreshAPIsToken(userId, 1)
                        }
                    }else {
                        Log.d(
                            "API Token",
                            "XXXXXXXX requestCredentialRequestOption 호출부 3.. XXXXXXXX"
                        )
                        fidoManagerListener?.onFailed(fMode, mesage)
                    }

                }

                override fun onSuccess(options: PublicKeyCredentialRequestOptions) {
                    // A status of 1 starts the authenticator on a coroutine; any other status ends
                    // the flow with the server's errorMessage.
                    if (options.status == 1) {
                        onStartAssertionResult(userId, siteCode, options)
                    } else {
                        Log.d(TAG, "FIDO2 REG option 실패. :  " + options.errorMessage)
                        fidoManagerListener?.onFailed(fMode , options.errorMessage)
                    }

                }

                override fun onTimeOut(mesage: String) {
                    fidoManagerListener?.onTimeOut(fMode, mesage)
                }

            }
        )
    }

}
