/*
 * Retrofit interfaces for the FIDO server, plus the listeners that receive each call's outcome.
 * Registration and sign-in each take two POSTs: first the options, then the authenticator's
 * result. Every method returns a Retrofit Call that is not sent until the caller enqueues or
 * executes it, and every body is a RequestBody the caller has already built. Relative paths
 * resolve against the base URL of the Retrofit instance that creates the service.
 */
package com.mivenix.msaber.echo.fido

import dralerix.core.data.AuthenticatorAttestationResponse
import dralerix.core.data.PublicKeyCredential
import dralerix.core.data.PublicKeyCredentialCreationOptions
import dralerix.core.data.PublicKeyCredentialRequestOptions
import dralerix.core.data.RootResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The FIDO server's registration calls. */
interface AttestationService {
    /**
     * The reply parses into PublicKeyCredentialCreationOptions, which a CreateOptionsListener
     * receives.
     */
    @POST("attestation/options")
    fun requestPublicKeyCredentialCreateOptions(@Body body: RequestBody): Call<PublicKeyCredentialCreationOptions>

    @POST("attestation/result")
    fun authenticatorAttestationResponse(@Body body: RequestBody): Call<PublicKeyCredential<AuthenticatorAttestationResponse>>
}

/** The FIDO server's sign-in calls, made with the API token. */
interface AssertionService {
    /**
     * The header value is sent exactly as given, so the caller must include any scheme prefix.
     */
    @POST("assertion/options")
    fun requestPublicKeyCredentialRequestOption(@Header("Authorization") authorization: String, @Body body: RequestBody): Call<PublicKeyCredentialRequestOptions>

    /**
     * The server's verdict comes back as a RootResponse.
     */
    @POST("assertion/result")
    fun authenticatorAssertionResponse(@Header("Authorization") authorization: String, @Body body: RequestBody): Call<RootResponse>
}

/** What FidoRetrofitClientManager reports for each call. */
interface CreateOptionsListener {
    fun onSuccess(options: PublicKeyCredentialCreationOptions)
    fun onFailure(mesage: String)
    fun onTimeOut(message: String)
}

interface CreateResultListener {
    fun onSuccess(response: PublicKeyCredential<AuthenticatorAttestationResponse>)
    fun onFailure(mesage: String)
    fun onTimeOut(message: String)
}

interface AssertionOptionsListener {
    fun onSuccess(options: PublicKeyCredentialRequestOptions)
    /**
     * Unlike the registration listeners, the sign-in listeners also get a numeric code with a
     * failure.
     */
    fun onFailure(code: Int, mesage: String)
    fun onTimeOut(mesage: String)
}

interface AssertionResultListener {
    fun onSuccess(options: RootResponse)
    fun onFailure(code: Int, mesage: String)
    fun onTimeOut(mesage: String)
}
