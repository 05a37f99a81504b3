package com.mivenix.msaber.echo.fido

import android.util.Log
import f7.l_2
import java.io.IOException
import java.net.SocketTimeoutException
import org.json.JSONObject
import r7.P_2
import r7.d_2
import r7.g_2
import dralerix.core.data.AuthenticatorAttestationResponse
import dralerix.core.data.PublicKeyCredential
import dralerix.core.data.PublicKeyCredentialCreationOptions
import dralerix.core.data.PublicKeyCredentialRequestOptions
import dralerix.core.data.RootResponse

object FidoRetrofitClientManager {

    private val TAG = FidoRetrofitClientManager::class.simpleName

    fun requestAssertionOptions(authorization: String, userName: String, siteCode: String, listener: AssertionOptionsListener) {
        Log.d(TAG, "requestAssertionOptions runnable")
        val assertionService = RetrofitManager.getInstance().b(AssertionService::class.java)
        val json = JSONObject().apply {
            put("username", userName)
            put("siteCode", siteCode)
            put("saveLog", 0)
        }.toString()
        val body = l_2.k(json, com.bumptech.glide.d_2.q("application/json; charset=utf-8"))

        val call: d_2<PublicKeyCredentialRequestOptions> = assertionService.requestPublicKeyCredentialRequestOption(authorization, body)

        call.k(object : g_2<PublicKeyCredentialRequestOptions> {
            override fun onFailure(call: d_2<PublicKeyCredentialRequestOptions>, t: Throwable) {
                // Exception handling

                when (t) {
                    is SocketTimeoutException -> listener.onTimeOut(t.localizedMessage)
                    is IOException -> listener.onTimeOut(t.localizedMessage)
                    else -> {
                        // 예외 처리 메시지 지정
                        if (call.A()) println("Call was cancelled forcefully")
                        else println("Network Error :: ${t.localizedMessage}")

                        listener.onFailure(-100, t.localizedMessage)
                    }
                }

            }

            override fun onResponse(call: d_2<PublicKeyCredentialRequestOptions>, response: P_2<PublicKeyCredentialRequestOptions>) {

                val response_body = response.b
                Log.d("Assertion Option : ", "response : ${response_body}")

                val response_error_body = response.c
                Log.d("Assertion Option : ", "response : ${response_error_body}")

                val raw_response = response.a
                Log.d("Assertion Option : ", "response : ${raw_response.f}")
                Log.d("Assertion Option : ", "response : ${raw_response.g}")


                val body = response_body as PublicKeyCredentialRequestOptions?

                var _msg = ""

                if( raw_response.g == 200){

                    if( body != null) {
                        listener.onSuccess(response_body)
                        return
                    }
                    else
                        _msg =  raw_response.f
                }
                else if( raw_response.g == 401) {
                    val latest401 = response_error_body?.p()

                    if(latest401 == null) {
                        listener.onFailure(raw_response.g, raw_response.f)
                        return
                    }

                    val jsonObject_401 = latest401?.let { JSONObject(it) }
                    val errorCode: Int = jsonObject_401!!.getInt("result")

                    if(errorCode <= -120 && errorCode >= -130) {
                        Log.d("AT", "API Token Invalidate and refresh....")
                        val _msg = jsonObject_401.getString("description")
                        listener.onFailure(errorCode, _msg)
                        return
                    }
                    else {
                        listener.onFailure(raw_response.g, raw_response.f)
                        return
                    }

                }
                else{

                    _msg = raw_response.f
                }

                listener.onFailure(raw_response.g, " error Code : (${raw_response.g}) ] message : $_msg")

            }

        })
    }

    fun requestCreateOptions(userName: String, siteCode: String, listener: CreateOptionsListener) {
        val attestationService = RetrofitManager.getInstance().b(AttestationService::class.java)

        val json = JSONObject().apply {
            put("username", userName)
            put("siteCode", siteCode)
        }.toString()
        val body = l_2.k(json, com.bumptech.glide.d_2.q("application/json; charset=utf-8"))

        val call: d_2<PublicKeyCredentialCreationOptions> = attestationService.requestPublicKeyCredentialCreateOptions(body)

        call.k(object : g_2<PublicKeyCredentialCreationOptions> {

            override fun onFailure(call: d_2<PublicKeyCredentialCreationOptions>, t: Throwable) {
                // Exception handling

                when (t) {
                    is SocketTimeoutException -> listener.onTimeOut(t.localizedMessage)
                    is IOException -> listener.onTimeOut(t.localizedMessage)
                    else -> {
                        // 예외 처리 메시지 지정
                        if (call.A()) println("Call was cancelled forcefully")
                        else println("Network Error :: ${t.localizedMessage}")

                        listener.onFailure(t.localizedMessage)
                    }
                }

            }

            override fun onResponse(
                call: d_2<PublicKeyCredentialCreationOptions>,
                response: P_2<PublicKeyCredentialCreationOptions>){

                val response_body = response.b
                Log.d(TAG, "response : ${response_body}")

                val body = response_body as PublicKeyCredentialCreationOptions?
                Log.d(TAG, "response : ${response.c}")


                val raw_response = response.a
                Log.d(TAG, "response : ${raw_response.f}")
                Log.d(TAG, "response : ${raw_response.g}")

                if( body != null) {
                    listener.onSuccess(response_body)
                    return
                }

                listener.onFailure(" error Code : (${raw_response.g}) ] message : ${raw_response.f}")
            }
        })

    }

    fun authenticatorAssertionResponse(authorization: String, jsonBodyStr: String, listener: AssertionResultListener) {
        val authenticatorAssertionResponseService = RetrofitManager.getInstance().b(AssertionService::class.java)

        val body = l_2.k(jsonBodyStr, com.bumptech.glide.d_2.q("application/json; charset=utf-8"))

        Log.d(TAG, "authenticatorAssertionResponse runnable")

        val call: d_2<RootResponse> = authenticatorAssertionResponseService.authenticatorAssertionResponse(authorization,body)

        call.k(object : g_2<RootResponse> {

            override fun onFailure(call: d_2<RootResponse>, t: Throwable) {
                // Exception handling

                when (t) {
                    is SocketTimeoutException -> listener.onTimeOut(t.localizedMessage)
                    is IOException -> listener.onTimeOut(t.localizedMessage)
                    else -> {
                        // 예외 처리 메시지 지정
                        if (call.A()) println("Call was cancelled forcefully")
                        else println("Network Error :: ${t.localizedMessage}")

                        listener.onFailure(-100, t.localizedMessage)
                    }
                }

            }

            override fun onResponse(call: d_2<RootResponse>, response: P_2<RootResponse>) {

                val response_body = response.b
                Log.d("Assertion Result ", "response : ${response_body}")

                val response_error_body = response.c
                Log.d("Assertion Result ", "response : ${response_error_body}")

                val raw_response = response.a
                Log.d("Assertion Result ", "response : ${raw_response.f}")
                Log.d("Assertion Result ", "response : ${raw_response.g}")

                val body = response_body as RootResponse ?

                var _msg = ""

                if( raw_response.g == 200){
                    if( body != null && body.status == 1) {
                        listener.onSuccess(body)
                        return
                    }
                    else
                        _msg = raw_response.f
                }
                else if( raw_response.g == 401) {
                    val latest401 = response_error_body?.p()

                    if(latest401 == null) {
                        listener.onFailure(raw_response.g, raw_response.f)
                        return
                    }

                    val jsonObject_401 = latest401?.let { JSONObject(it) }
                    val errorCode: Int = jsonObject_401!!.getInt("result")

                    if(errorCode <= -120 && errorCode >= -130) {
                        Log.d("AT", "API Token Invalidate and refresh....")
                        val _msg = jsonObject_401.getString("description")
                        listener.onFailure(errorCode, _msg)
                        return
                    }
                    else {
                        listener.onFailure(raw_response.g, raw_response.f)
                        return
                    }

                }
                else{
                    _msg = raw_response.f
                }

                listener.onFailure(raw_response.g, " error Code : (${raw_response.g}) ] message : $_msg")

            }

        })
    }

    fun authenticatorAttestationResponse(jsonBodyStr: String, listener: CreateResultListener) {
        val authenticatorAttestationResponseService = RetrofitManager.getInstance().b(AttestationService::class.java)

        val body = l_2.k(jsonBodyStr, com.bumptech.glide.d_2.q("application/json; charset=utf-8"))

        Log.d(TAG, "authenticatorAttestationResponse runnable")

        val call: d_2<PublicKeyCredential<AuthenticatorAttestationResponse>> = authenticatorAttestationResponseService.authenticatorAttestationResponse(body)

        call.k(object : g_2<PublicKeyCredential<AuthenticatorAttestationResponse>> {
            override fun onFailure(call: d_2<PublicKeyCredential<AuthenticatorAttestationResponse>>, t: Throwable) {
                // Exception handling

                when (t) {
                    is SocketTimeoutException -> listener.onTimeOut(t.localizedMessage)
                    is IOException -> listener.onTimeOut(t.localizedMessage)
                    else -> {
                        // 예외 처리 메시지 지정
                        if (call.A()) println("Call was cancelled forcefully")
                        else println("Network Error :: ${t.localizedMessage}")

                        listener.onFailure(t.localizedMessage)
                    }
                }

            }

            override fun onResponse(call: d_2<PublicKeyCredential<AuthenticatorAttestationResponse>>,
                                    response: P_2<PublicKeyCredential<AuthenticatorAttestationResponse>>) {

                val response_body = response.b
                Log.d(TAG, "response : ${response_body}")

                val body = response_body as PublicKeyCredential<AuthenticatorAttestationResponse>?

                if( body != null) {
                    listener.onSuccess(body)
                }
                else{
                    val raw_response = response.a

                    listener.onFailure(" error Code : (${raw_response.g}) ] message : ${raw_response.f}")
                }
            }

        })
    }
}
