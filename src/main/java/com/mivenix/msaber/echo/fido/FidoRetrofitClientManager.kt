/*
 * Sends FIDO-style registration and authentication requests over Retrofit and hands each
 * asynchronous outcome to a listener. Every entry point builds a client through RetrofitManager,
 * wraps JSON in a UTF-8 request body, enqueues the call and returns at once. Results arrive later
 * in the callbacks. Transport failures that are IOExceptions go to onTimeOut, and other throwables
 * go to onFailure. HTTP results go to onSuccess or onFailure. The two assertion calls take an
 * authorization value, check the HTTP code and decode 401 error bodies. The two attestation calls
 * only check whether a body was parsed. No state is shared between calls.
 */
package com.mivenix.msaber.echo.fido

import android.util.Log
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.IOException
import java.net.SocketTimeoutException
import org.json.JSONObject
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback
import dralerix.core.data.AuthenticatorAttestationResponse
import dralerix.core.data.PublicKeyCredential
import dralerix.core.data.PublicKeyCredentialCreationOptions
import dralerix.core.data.PublicKeyCredentialRequestOptions
import dralerix.core.data.RootResponse

object FidoRetrofitClientManager {

    /**
     * Only the attestation methods and the log lines of the assertion methods use this tag; the
     * assertion callbacks log under literal tags.
     */
    private val TAG = FidoRetrofitClientManager::class.simpleName

    /**
     * Succeeds only on HTTP 200 with a parsed body; every other path ends in exactly one onTimeOut
     * or onFailure call.
     */
    fun requestAssertionOptions(authorization: String, userName: String, siteCode: String, listener: AssertionOptionsListener) {
        Log.d(TAG, "requestAssertionOptions runnable")
        // getInstance builds a new Retrofit each time, so every request gets its own client.
        val assertionService = RetrofitManager.getInstance().create(AssertionService::class.java)
        val json = JSONObject().apply {
            put("username", userName)
            put("siteCode", siteCode)
            // saveLog is sent as the integer 0, not as a boolean or a string.
            put("saveLog", 0)
        }.toString()
        val body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json)

        val call: Call<PublicKeyCredentialRequestOptions> = assertionService.requestPublicKeyCredentialRequestOption(authorization, body)

        // enqueue does not block; the listener is called from the callback, never from this
        // method.
        call.enqueue(object : Callback<PublicKeyCredentialRequestOptions> {
            // SocketTimeoutException is itself an IOException, so any I/O failure, including a
            // refused connection, is reported as a timeout.
            override fun onFailure(call: Call<PublicKeyCredentialRequestOptions>, t: Throwable) {
                // Exception handling

                when (t) {
                    is SocketTimeoutException -> listener.onTimeOut(t.localizedMessage)
                    is IOException -> listener.onTimeOut(t.localizedMessage)
                    else -> {
                        // 예외 처리 메시지 지정
                        if (call.isCanceled) println("Call was cancelled forcefully")
                        else println("Network Error :: ${t.localizedMessage}")

                        // -100 stands apart from HTTP codes, so the listener can tell a non-I/O
                        // failure from a server reply.
                        listener.onFailure(-100, t.localizedMessage)
                    }
                }

            }

            override fun onResponse(call: Call<PublicKeyCredentialRequestOptions>, response: Response<PublicKeyCredentialRequestOptions>) {

                val response_body = response.body()
                Log.d("Assertion Option : ", "response : ${response_body}")

                // Retrofit fills errorBody only for non-2xx replies and body only for 2xx, so at
                // most one of them is non-null.
                val response_error_body = response.errorBody()
                Log.d("Assertion Option : ", "response : ${response_error_body}")

                val raw_response = response.raw()
                Log.d("Assertion Option : ", "response : ${raw_response.message()}")
                Log.d("Assertion Option : ", "response : ${raw_response.code()}")


                // The nullable cast cannot throw; a null body stays null.
                val body = response_body as PublicKeyCredentialRequestOptions?

                var _msg = ""

                // A 200 reply with no parsed body falls through to the generic failure at the end,
                // with the HTTP message.
                if( raw_response.code() == 200){

                    if( body != null) {
                        listener.onSuccess(body)
                        return
                    }
                    else
                        _msg =  raw_response.message()
                }
                else if( raw_response.code() == 401) {
                    // string() reads and consumes the error body, so it can be read only once; the
                    // logged value above is only the object.
                    val latest401 = response_error_body?.string()

                    if(latest401 == null) {
                        listener.onFailure(raw_response.code(), raw_response.message())
                        return
                    }

                    // A body that is no JSON, or has no result, is reported as the plain 401.
                    val jsonObject_401 = runCatching { JSONObject(latest401) }.getOrDefault(JSONObject())
                    // optInt yields 0 when result is missing or not numeric, and 0 lies outside
                    // the range below.
                    val errorCode: Int = jsonObject_401.optInt("result")

                    // Results from -130 to -120 inclusive are passed on as the code. For example,
                    // result -125 gives onFailure(-125, description), while result -119 or a
                    // missing result gives onFailure(401, HTTP message).
                    if(errorCode <= -120 && errorCode >= -130) {
                        Log.d("AT", "API Token Invalidate and refresh....")
                        // optString yields an empty string when description is absent, so the
                        // listener may get an empty message.
                        val _msg = jsonObject_401.optString("description")
                        listener.onFailure(errorCode, _msg)
                        return
                    }
                    else {
                        listener.onFailure(raw_response.code(), raw_response.message())
                        return
                    }

                }
                else{

                    // Any code other than 200 or 401, such as 500, only records the HTTP message
                    // here and reports below.
                    _msg = raw_response.message()
                }

                // A 500 reply with the message "Internal Server Error" produces onFailure(500, "
                // error Code : (500) ] message : Internal Server Error").
                listener.onFailure(raw_response.code(), " error Code : (${raw_response.code()}) ] message : $_msg")

            }

        })
    }

    /**
     * Sends no authorization and no saveLog field; success depends only on whether a body was
     * parsed, not on the exact HTTP code.
     */
    fun requestCreateOptions(userName: String, siteCode: String, listener: CreateOptionsListener) {
        val attestationService = RetrofitManager.getInstance().create(AttestationService::class.java)

        val json = JSONObject().apply {
            put("username", userName)
            put("siteCode", siteCode)
        }.toString()
        val body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json)

        val call: Call<PublicKeyCredentialCreationOptions> = attestationService.requestPublicKeyCredentialCreateOptions(body)

        call.enqueue(object : Callback<PublicKeyCredentialCreationOptions> {

            override fun onFailure(call: Call<PublicKeyCredentialCreationOptions>, t: Throwable) {
                // Exception handling

                when (t) {
                    is SocketTimeoutException -> listener.onTimeOut(t.localizedMessage)
                    is IOException -> listener.onTimeOut(t.localizedMessage)
                    else -> {
                        // 예외 처리 메시지 지정
                        if (call.isCanceled) println("Call was cancelled forcefully")
                        else println("Network Error :: ${t.localizedMessage}")

                        // This listener's onFailure takes only a message, with no code.
                        listener.onFailure(t.localizedMessage)
                    }
                }

            }

            override fun onResponse(
                call: Call<PublicKeyCredentialCreationOptions>,
                response: Response<PublicKeyCredentialCreationOptions>){

                val response_body = response.body()
                Log.d(TAG, "response : ${response_body}")

                val body = response_body as PublicKeyCredentialCreationOptions?
                Log.d(TAG, "response : ${response.errorBody()}")


                val raw_response = response.raw()
                Log.d(TAG, "response : ${raw_response.message()}")
                Log.d(TAG, "response : ${raw_response.code()}")

                // Because body is filled only on 2xx, any 2xx reply with a parsable body succeeds;
                // 401 and all other codes share the generic message.
                if( body != null) {
                    listener.onSuccess(body)
                    return
                }

                listener.onFailure(" error Code : (${raw_response.code()}) ] message : ${raw_response.message()}")
            }
        })

    }

    /**
     * The caller's JSON string is sent unchanged. The 401 handling matches
     * requestAssertionOptions, but success also needs status 1 in the body.
     */
    fun authenticatorAssertionResponse(authorization: String, jsonBodyStr: String, listener: AssertionResultListener) {
        val authenticatorAssertionResponseService = RetrofitManager.getInstance().create(AssertionService::class.java)

        val body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonBodyStr)

        Log.d(TAG, "authenticatorAssertionResponse runnable")

        val call: Call<RootResponse> = authenticatorAssertionResponseService.authenticatorAssertionResponse(authorization,body)

        call.enqueue(object : Callback<RootResponse> {

            override fun onFailure(call: Call<RootResponse>, t: Throwable) {
                // Exception handling

                when (t) {
                    is SocketTimeoutException -> listener.onTimeOut(t.localizedMessage)
                    is IOException -> listener.onTimeOut(t.localizedMessage)
                    else -> {
                        // 예외 처리 메시지 지정
                        if (call.isCanceled) println("Call was cancelled forcefully")
                        else println("Network Error :: ${t.localizedMessage}")

                        listener.onFailure(-100, t.localizedMessage)
                    }
                }

            }

            override fun onResponse(call: Call<RootResponse>, response: Response<RootResponse>) {

                val response_body = response.body()
                Log.d("Assertion Result ", "response : ${response_body}")

                val response_error_body = response.errorBody()
                Log.d("Assertion Result ", "response : ${response_error_body}")

                val raw_response = response.raw()
                Log.d("Assertion Result ", "response : ${raw_response.message()}")
                Log.d("Assertion Result ", "response : ${raw_response.code()}")

                // Same nullable cast as above, so a missing body never throws here.
                val body = response_body as RootResponse ?

                var _msg = ""

                if( raw_response.code() == 200){
                    // A 200 reply whose status is not 1 is treated as a failure; it reports code
                    // 200 and the HTTP message through the final onFailure.
                    if( body != null && body.status == 1) {
                        listener.onSuccess(body)
                        return
                    }
                    else
                        _msg = raw_response.message()
                }
                else if( raw_response.code() == 401) {
                    // Consumes the error body, as in requestAssertionOptions.
                    val latest401 = response_error_body?.string()

                    if(latest401 == null) {
                        listener.onFailure(raw_response.code(), raw_response.message())
                        return
                    }

                    // A body that is no JSON, or has no result, is reported as the plain 401.
                    val jsonObject_401 = runCatching { JSONObject(latest401) }.getOrDefault(JSONObject())
                    val errorCode: Int = jsonObject_401.optInt("result")

                    // The same -130 to -120 range as the options request decides whether the
                    // server's result code and description replace the plain 401.
                    if(errorCode <= -120 && errorCode >= -130) {
                        Log.d("AT", "API Token Invalidate and refresh....")
                        val _msg = jsonObject_401.optString("description")
                        listener.onFailure(errorCode, _msg)
                        return
                    }
                    else {
                        listener.onFailure(raw_response.code(), raw_response.message())
                        return
                    }

                }
                else{
                    // Non-200, non-401 codes keep only the HTTP message for the final report.
                    _msg = raw_response.message()
                }

                listener.onFailure(raw_response.code(), " error Code : (${raw_response.code()}) ] message : $_msg")

            }

        })
    }

    /**
     * Posts the caller's attestation JSON unchanged; like requestCreateOptions, it decides success
     * only by whether a body was parsed.
     */
    fun authenticatorAttestationResponse(jsonBodyStr: String, listener: CreateResultListener) {
        val authenticatorAttestationResponseService = RetrofitManager.getInstance().create(AttestationService::class.java)

        val body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonBodyStr)

        Log.d(TAG, "authenticatorAttestationResponse runnable")

        val call: Call<PublicKeyCredential<AuthenticatorAttestationResponse>> = authenticatorAttestationResponseService.authenticatorAttestationResponse(body)

        call.enqueue(object : Callback<PublicKeyCredential<AuthenticatorAttestationResponse>> {
            override fun onFailure(call: Call<PublicKeyCredential<AuthenticatorAttestationResponse>>, t: Throwable) {
                // Exception handling

                when (t) {
                    is SocketTimeoutException -> listener.onTimeOut(t.localizedMessage)
                    is IOException -> listener.onTimeOut(t.localizedMessage)
                    else -> {
                        // 예외 처리 메시지 지정
                        if (call.isCanceled) println("Call was cancelled forcefully")
                        else println("Network Error :: ${t.localizedMessage}")

                        // Non-I/O failures report only the throwable's message, with no code.
                        listener.onFailure(t.localizedMessage)
                    }
                }

            }

            override fun onResponse(call: Call<PublicKeyCredential<AuthenticatorAttestationResponse>>,
                                    response: Response<PublicKeyCredential<AuthenticatorAttestationResponse>>) {

                val response_body = response.body()
                Log.d(TAG, "response : ${response_body}")

                val body = response_body as PublicKeyCredential<AuthenticatorAttestationResponse>?

                if( body != null) {
                    // No return is needed because the else branch is the only other path.
                    listener.onSuccess(body)
                }
                else{
                    val raw_response = response.raw()

                    // Reached for any non-2xx reply, or a 2xx reply with an empty body; the raw
                    // code and message are folded into one string.
                    listener.onFailure(" error Code : (${raw_response.code()}) ] message : ${raw_response.message()}")
                }
            }

        })
    }
}
