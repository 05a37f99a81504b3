/*
 * Wraps the server endpoints of RetrofitManager.api, one method per endpoint, and reports each
 * result to a NetworkRootCallback. Each method gathers its arguments from ContentValues keys,
 * parameter objects or plain strings, and some are passed through CryptoUtil.encrypt first. It
 * then enqueues the Retrofit call and ends in one of three callback methods: receiveResult with
 * the parsed body (sometimes decoded or decrypted, or only one field of it), failed with a code
 * and message, or timeout. Transport failures are mapped the same way everywhere. HTTP replies are
 * judged either by isSuccessful or by an explicit 200/401 split, and the 401 branch hands the
 * error body to errorAPIsToken. No state is kept between calls, so the methods need no particular
 * order and each returns before its callback fires.
 */
package com.mivenix.msaber.echo.common.network

import crypto.CryptoUtil
import android.content.ContentValues
import android.util.Log
import com.mivenix.msaber.echo.R
import util.TextCheck
import util.AppStrings
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.SocketTimeoutException
import java.util.UUID
import javax.net.ssl.HttpsURLConnection

/**
 * A singleton that holds no per-request state. Each method builds its own Call and anonymous
 * Callback, so several requests may be in flight at once and each callback sees only its own
 * response.
 */
object RetrofitClientManager {
    private val TAG = RetrofitClientManager::class.simpleName

    // API 토큰관련 오류 조치사항 -----
    internal fun errorAPIsToken(jsonStr: String, code: Int, message: String, callback: NetworkRootCallback) {
        // Parses the 401 error body as JSON. If the body is not JSON or lacks an integer "result",
        // JSONObject or getInt throws JSONException out of the Retrofit callback, and no callback
        // method runs.
        val errRes = JSONObject(jsonStr)
        val result = errRes.getInt("result")
        // Only results from -130 to -120 inclusive are passed through with the server's own code
        // and description. For example, result -125 gives failed(-125, description), while result
        // -1 falls to the else branch and gives failed(401, HTTP reason) when reached from a 401
        // branch.
        if(result >= -130 && result <= -120){
            // API Token Invalidate and refresh....
            Log.d("AT", "API Token Invalidate and refresh....")
            // getString throws JSONException if the result is in range but the body has no
            // "description" key.
            return callback.failed(result, errRes.getString("description"))
        }else{
            return callback.failed(code, message)
        }
    }

    /**
     * Sends the encrypted user index and certificate number and hands the parsed ResponseRoot to
     * the caller. Unlike checkCertNumV4, no decoding step runs, and the body's result field is not
     * checked here.
     */
    fun checkCertNum( siteUserIdx:String, certNum:String, callback: NetworkRootCallback){
        // Both values go through CryptoUtil.encrypt before sending, and the `!!` below throws at
        // once if that returns null, before any request is made.
        val siteUserId = CryptoUtil.encrypt(siteUserIdx)
        val cerNumb = CryptoUtil.encrypt(certNum)

        val call: Call<ResponseRoot?> = RetrofitManager.api.checkCertNum(siteUserId!!,cerNumb!!
        )
        // enqueue returns at once. onFailure or onResponse runs later, after checkCertNum has
        // already returned, so callers must not expect a result on return.
        call.enqueue(object : Callback<ResponseRoot?> {
            override fun onFailure(call: Call<ResponseRoot?>, t: Throwable) {
                // Checked first, so an offline device is reported as 1009 with the no-network text
                // before the timeout or generic branches are looked at. Every branch returns, so
                // exactly one callback method runs per failure.
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                // A timeout is the only transport failure that goes to callback.timeout instead of
                // callback.failed, so callers can offer a retry for it separately.
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    // A cancelled call still ends in failed(1001, ...); only the printed line
                    // differs. Callers cannot tell a cancel from other errors by code.
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<ResponseRoot?>, response: Response<ResponseRoot?>) {
                // raw() is the underlying OkHttp response. Its isSuccessful is true for codes 200
                // to 299, so 201 or 204 also reach the cast below.
                val mResponse = response.raw()

                if (mResponse.isSuccessful){
                    // The cast to a non-null type throws if the body is null, for example an empty
                    // 2xx reply. That exception escapes the callback instead of reaching
                    // callback.failed.
                    val resData = response.body() as ResponseRoot
                    callback.receiveResult(resData)
                }
                else{
                    // Non-2xx replies pass the HTTP status and reason phrase through unchanged,
                    // e.g. failed(500, "Internal Server Error"), without reading the error body.
                    callback.failed(mResponse.code(), mResponse.message())
                }
            }
        })
    }

    /**
     * Same arguments and encryption as checkCertNum, but the reply is parsed as ResponseRootV2 and
     * decondeData runs on it before delivery.
     */
    fun checkCertNumV4( siteUserIdx:String, certNum:String, callback: NetworkRootCallback){
        val siteUserId = CryptoUtil.encrypt(siteUserIdx)
        val cerNumb = CryptoUtil.encrypt(certNum)

        val call: Call<ResponseRootV2?> = RetrofitManager.api.checkCertNumV4(siteUserId!!,cerNumb!!
        )
        call.enqueue(object : Callback<ResponseRootV2?> {
            override fun onFailure(call: Call<ResponseRootV2?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<ResponseRootV2?>, response: Response<ResponseRootV2?>) {
                val mResponse = response.raw()

                if (mResponse.isSuccessful){
                    val resData = response.body() as ResponseRootV2
                    // Runs before receiveResult so the caller gets the decoded object. No result
                    // check comes first, so error replies are decoded too.
                    resData.decondeData()
                    callback.receiveResult(resData)
                }
                else{
                    callback.failed(mResponse.code(), mResponse.message())
                }
            }
        })
    }

    /**
     * Reads six string values by exact key. A missing key gives null from getAsString, and the
     * `!!` below then throws NullPointerException before any request is made.
     */
    fun deleteAccount(contentValues: ContentValues, callback: NetworkRootCallback) {
        val authorization = contentValues.getAsString("Authorization")
        val siteUserIdx = contentValues.getAsString("siteUserIdx")
        val phoneIdx = contentValues.getAsString("phoneIdx")
        val token = contentValues.getAsString("token")
        val uuid = contentValues.getAsString("uuid")
        val deviceType = contentValues.getAsString("deviceType")

        // The argument order must match the api method's parameter order. All six are Strings, so
        // a swap would still compile and send the wrong values.
        val call: Call<ResponseRoot?> = RetrofitManager.api.deleteAccount(
            authorization!!,siteUserIdx!!,phoneIdx!!,token!!,
            uuid!!,deviceType!!
        )
        call.enqueue(object : Callback<ResponseRoot?> {
            override fun onFailure(call: Call<ResponseRoot?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<ResponseRoot?>, response: Response<ResponseRoot?>) {
                val mResponse = response.raw()
                // Only exactly 200 counts as success here, unlike the isSuccessful checks in other
                // methods. A 201 or 204 goes to the else branch and is reported through failed
                // with its status.
                when(mResponse.code()){
                    HttpsURLConnection.HTTP_OK -> {
                        // The body's result field is not inspected, so a 200 carrying a
                        // server-side error result still reaches receiveResult.
                        val resData = response.body() as ResponseRoot
                        callback.receiveResult(resData)
                    }
                    HttpsURLConnection.HTTP_UNAUTHORIZED -> {
                        // API 토큰관련 오류 조치사항 -----
                        val resBody = response.errorBody()?.string()
                        // errorBody().string() consumes the stream, so the text is read once into
                        // resBody. A null error body reports the plain 401; otherwise
                        // errorAPIsToken chooses between the server's token code and the HTTP
                        // code.
                        when(resBody){
                            null -> {
                                callback.failed(mResponse.code(), mResponse.message())
                            }else -> {
                                errorAPIsToken(resBody, mResponse.code(), mResponse.message(), callback)
                            }
                        }
                    }
                    else -> {
                        callback.failed(mResponse.code(), mResponse.message())
                    }
                }
            }
        })
    }

    /**
     * Requests a certification code for the user index, phone index and phone number, all
     * encrypted. On any 2xx reply the GenCertCode body is decrypted in place and handed over
     * without a result check.
     */
    fun generateCertCode( siteUserIdx:String, phoneIdx:String, phone:String, callback: NetworkRootCallback){
        val siteUserId = CryptoUtil.encrypt(siteUserIdx)
        val phoneId = CryptoUtil.encrypt(phoneIdx)
        val phoneNumb = CryptoUtil.encrypt(phone)

        // All three values are passed through CryptoUtil.encrypt first. If any of them comes back
        // null, the `!!` throws before the call is enqueued.
        val call: Call<GenCertCode?> = RetrofitManager.api.generateCertCode(
            siteUserId!!,phoneId!!,phoneNumb!!
        )
        // Failure mapping is identical to the other methods: 1009 for no connectivity, timeout for
        // SocketTimeoutException, and 1001 for everything else, including cancellation.
        call.enqueue(object : Callback<GenCertCode?> {
            override fun onFailure(call: Call<GenCertCode?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<GenCertCode?>, response: Response<GenCertCode?>) {
                val mResponse = response.raw()

                if (mResponse.isSuccessful){
                    val resData = response.body() as GenCertCode
                    // decryptData runs before receiveResult, so the callback only ever sees the
                    // processed fields.
                    resData.decryptData()
                    callback.receiveResult(resData)
                }
                else{
                    callback.failed(mResponse.code(), mResponse.message())
                }
            }
        })
    }

    /**
     * Sends the "message" value as given, with no CryptoUtil step, and expects a bare String body.
     * There is no result field to check and no decrypt step.
     */
    fun getAPIHMac(contentValues: ContentValues, callback: NetworkRootCallback) {
        val message = contentValues.getAsString("message")

        // A missing "message" key makes the `!!` throw before the call is created.
        val call: Call<String?> = RetrofitManager.api.getAPIHMac(
            message!!)
        call.enqueue(object : Callback<String?> {
            override fun onFailure(call: Call<String?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<String?>, response: Response<String?>) {
                val mResponse = response.raw()

                if (mResponse.isSuccessful){
                    // The caller receives the returned HMAC string.
                    val resData = response.body() as String
                    callback.receiveResult(resData)
                }
                else{
                    callback.failed(mResponse.code(), mResponse.message())
                }
            }
        })
    }

    /**
     * Requests an API token for userId and siteCode. Both keys must be present, or the `!!` throws
     * before the request.
     */
    fun getAPIToken(contentValues: ContentValues, callback: NetworkRootCallback) {
        val userId = contentValues.getAsString("userId")
        val siteCode = contentValues.getAsString("siteCode") // 활용중인 사용기관 코드

        // api 토근 발행요청
        val call: Call<ResponseTokenModel?> = RetrofitManager.api.getAPIToken(
            userId!!,siteCode!!)
        call.enqueue(object : Callback<ResponseTokenModel?> {
            override fun onFailure(call: Call<ResponseTokenModel?>, t: Throwable) {
                // The failure message is logged under the "API" tag before being mapped like in
                // the other methods.
                Log.d("API", "public fun getAPIToken failed 2 : ${t.message}")
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<ResponseTokenModel?>, response: Response<ResponseTokenModel?>) {
                val mResponse = response.raw()

                if (mResponse.isSuccessful){
                    val resData = response.body() as ResponseTokenModel
                    // 응답 조치 사항 ---
                    if(TextCheck.isValid(resData.token)){
                        // decondeData runs only after the token check passes, so an invalid token
                        // is never decoded.
                        resData.decondeData()
                        callback.receiveResult(resData)
                    }else{
                        return callback.failed(-121, AppStrings.get(R.string.msg_cant_aes))
                    }
                }
                else{
                    // There is no 401 branch here: a 401 is logged and then reported with the
                    // plain HTTP status. The error body is not read into a string.
                    Log.d("API", "public fun getAPIToken failed 1 : ${response.errorBody()}")
                    callback.failed(mResponse.code(), mResponse.message())
                }
            }
        })
    }

    /**
     * Fetches configuration for siteCode. On result 1, only the ekey field (after decondeData) is
     * passed to receiveResult, not the whole AppConfigInfo.
     */
    fun getAppConfig(contentValues: ContentValues, callback: NetworkRootCallback) {
        val siteCode = contentValues.getAsString("siteCode")

        val call: Call<AppConfigInfo?> = RetrofitManager.api.appConfig(
            siteCode!!)
        call.enqueue(object : Callback<AppConfigInfo?> {
            override fun onFailure(call: Call<AppConfigInfo?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<AppConfigInfo?>, response: Response<AppConfigInfo?>) {
                val mResponse = response.raw()

                if (mResponse.isSuccessful){
                    val resData = response.body() as AppConfigInfo
                    // 응답 조치 사항 ---
                    // 1. 응답코드 체크
                    if(resData.result == 1){
                        resData.decondeData()
                        // The caller's receiveResult receives ekey, so that callback must expect
                        // this field's type rather than an AppConfigInfo.
                        callback.receiveResult(resData.ekey)
                    }else{
                        return callback.failed(resData.result, resData.description)
                    }
                }
                else{
                    callback.failed(mResponse.code(), mResponse.message())
                }
            }
        })
    }

    /**
     * Fetches one log entry by logIdx using the Authorization value. Unlike getLogIndex, the entry
     * is decrypted before delivery.
     */
    fun getLogDetail(contentValues: ContentValues, callback: NetworkRootCallback) {
        val authorization = contentValues.getAsString("Authorization")
        val logIdx = contentValues.getAsString("logIdx")

        val call: Call<LogDetailInfo?> = RetrofitManager.api.getLogDetail(
            authorization!!,logIdx!!
        )
        call.enqueue(object : Callback<LogDetailInfo?> {
            override fun onFailure(call: Call<LogDetailInfo?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<LogDetailInfo?>, response: Response<LogDetailInfo?>) {
                val mResponse = response.raw()
                // Three-way split: 200 checks the body's result, 401 goes through the token
                // handling, and every other code, including other 2xx codes, goes to failed with
                // the HTTP status.
                when(mResponse.code()){
                    HttpsURLConnection.HTTP_OK -> {
                        val resData = response.body() as LogDetailInfo
                        // 응답 조치 사항 ---
                        // 1. 응답코드 체크
                        if(resData.result == 1){
                            // decryptData runs only on result 1, so failure replies keep their
                            // description exactly as sent.
                            resData.decryptData()
                            callback.receiveResult(resData)
                        }else{
                            return callback.failed(resData.result, resData.description)
                        }
                    }
                    // Same 401 handling as deleteAccount: the error body is read once, and a null
                    // body reports the plain 401.
                    HttpsURLConnection.HTTP_UNAUTHORIZED -> {
                        // API 토큰관련 오류 조치사항 -----
                        val resBody = response.errorBody()?.string()
                        when(resBody){
                            null -> {
                                callback.failed(mResponse.code(), mResponse.message())
                            }else -> {
                                errorAPIsToken(resBody, mResponse.code(), mResponse.message(), callback)
                            }
                        }
                    }
                    else -> {
                        callback.failed(mResponse.code(), mResponse.message())
                    }
                }
            }
        })
    }

    /**
     * Same response handling as getLogDetail, but the entry is identified by siteUserIdx, siteIdx
     * and challenge instead of logIdx. All four keys are required or the `!!` throws.
     */
    fun getLogDetailInfo(contentValues: ContentValues, callback: NetworkRootCallback) {
        val authorization = contentValues.getAsString("Authorization")
        val siteUserIdx = contentValues.getAsString("siteUserIdx")
        val siteIdx = contentValues.getAsString("siteIdx")
        val challenge = contentValues.getAsString("challenge")

        val call: Call<LogDetailInfo?> = RetrofitManager.api.getLogDetailInfo(
            authorization!!,siteUserIdx!!,siteIdx!!,challenge!!
        )
        call.enqueue(object : Callback<LogDetailInfo?> {
            override fun onFailure(call: Call<LogDetailInfo?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<LogDetailInfo?>, response: Response<LogDetailInfo?>) {
                val mResponse = response.raw()
                when(mResponse.code()){
                    HttpsURLConnection.HTTP_OK -> {
                        val resData = response.body() as LogDetailInfo
                        // 응답 조치 사항 ---
                        // 1. 응답코드 체크
                        if(resData.result == 1){
                            resData.decryptData()
                            callback.receiveResult(resData)
                        }else{
                            return callback.failed(resData.result, resData.description)
                        }
                    }
                    HttpsURLConnection.HTTP_UNAUTHORIZED -> {
                        // API 토큰관련 오류 조치사항 -----
                        val resBody = response.errorBody()?.string()
                        when(resBody){
                            null -> {
                                callback.failed(mResponse.code(), mResponse.message())
                            }else -> {
                                errorAPIsToken(resBody, mResponse.code(), mResponse.message(), callback)
                            }
                        }
                    }
                    else -> {
                        callback.failed(mResponse.code(), mResponse.message())
                    }
                }
            }
        })
    }

    /**
     * Looks up a log index for the user and site. On 200 with result 1, the LogIndex body is
     * delivered as parsed, with no decrypt step.
     */
    fun getLogIndex(contentValues: ContentValues, callback: NetworkRootCallback) {
        val authorization = contentValues.getAsString("Authorization")
        val siteUserIdx = contentValues.getAsString("siteUserIdx")
        val siteIdx = contentValues.getAsString("siteIdx")

        val call: Call<LogIndex?> = RetrofitManager.api.getLogIndex(
            authorization!!,siteUserIdx!!,siteIdx!!
        )
        call.enqueue(object : Callback<LogIndex?> {
            override fun onFailure(call: Call<LogIndex?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<LogIndex?>, response: Response<LogIndex?>) {
                val mResponse = response.raw()
                when(mResponse.code()){
                    HttpsURLConnection.HTTP_OK -> {
                        // The cast happens before the result check, so a 200 with a null body
                        // throws here instead of reaching failed.
                        val resData = response.body() as LogIndex
                        // 응답 조치 사항 ---
                        // 1. 응답코드 체크
                        if(resData.result == 1){
                            callback.receiveResult(resData)
                        }else{
                            return callback.failed(resData.result, resData.description)
                        }
                    }
                    HttpsURLConnection.HTTP_UNAUTHORIZED -> {
                        // API 토큰관련 오류 조치사항 -----
                        val resBody = response.errorBody()?.string()
                        when(resBody){
                            null -> {
                                callback.failed(mResponse.code(), mResponse.message())
                            }else -> {
                                errorAPIsToken(resBody, mResponse.code(), mResponse.message(), callback)
                            }
                        }
                    }
                    else -> {
                        callback.failed(mResponse.code(), mResponse.message())
                    }
                }
            }
        })
    }

    /**
     * Adds logIdx to the getLogIndex arguments and calls the V2 endpoint. The response handling,
     * including the 401 path, is identical.
     */
    fun getLogIndexV2(contentValues: ContentValues, callback: NetworkRootCallback) {
        val authorization = contentValues.getAsString("Authorization")
        val siteUserIdx = contentValues.getAsString("siteUserIdx")
        val siteIdx = contentValues.getAsString("siteIdx")
        val logIdx = contentValues.getAsString("logIdx")

        val call: Call<LogIndex?> = RetrofitManager.api.getLogIndexV2(
            authorization!!,siteUserIdx!!,siteIdx!!,logIdx!!
        )
        call.enqueue(object : Callback<LogIndex?> {
            override fun onFailure(call: Call<LogIndex?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<LogIndex?>, response: Response<LogIndex?>) {
                val mResponse = response.raw()
                when(mResponse.code()){
                    HttpsURLConnection.HTTP_OK -> {
                        val resData = response.body() as LogIndex
                        // 응답 조치 사항 ---
                        // 1. 응답코드 체크
                        if(resData.result == 1){
                            callback.receiveResult(resData)
                        }else{
                            return callback.failed(resData.result, resData.description)
                        }
                    }
                    HttpsURLConnection.HTTP_UNAUTHORIZED -> {
                        // API 토큰관련 오류 조치사항 -----
                        val resBody = response.errorBody()?.string()
                        when(resBody){
                            null -> {
                                callback.failed(mResponse.code(), mResponse.message())
                            }else -> {
                                errorAPIsToken(resBody, mResponse.code(), mResponse.message(), callback)
                            }
                        }
                    }
                    else -> {
                        callback.failed(mResponse.code(), mResponse.message())
                    }
                }
            }
        })
    }

    /**
     * Fetches the log list for a user and site. A 200 with result 1 delivers LogInfo unchanged;
     * any other result forwards the server's code and description.
     */
    fun getLogList(contentValues: ContentValues, callback: NetworkRootCallback) {
        val authorization = contentValues.getAsString("Authorization")
        val siteUserIdx = contentValues.getAsString("siteUserIdx")
        val siteIdx = contentValues.getAsString("siteIdx")

        val call: Call<LogInfo?> = RetrofitManager.api.getLogList(
            authorization!!,siteUserIdx!!,siteIdx!!
        )
        call.enqueue(object : Callback<LogInfo?> {
            override fun onFailure(call: Call<LogInfo?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<LogInfo?>, response: Response<LogInfo?>) {
                val mResponse = response.raw()
                when(mResponse.code()){
                    HttpsURLConnection.HTTP_OK -> {
                        val resData = response.body() as LogInfo
                        // 응답 조치 사항 ---
                        // 1. 응답코드 체크
                        if(resData.result == 1){
                            callback.receiveResult(resData)
                        }else{
                            return callback.failed(resData.result, resData.description)
                        }
                    }
                    HttpsURLConnection.HTTP_UNAUTHORIZED -> {
                        // API 토큰관련 오류 조치사항 -----
                        val resBody = response.errorBody()?.string()
                        when(resBody){
                            null -> {
                                callback.failed(mResponse.code(), mResponse.message())
                            }else -> {
                                errorAPIsToken(resBody, mResponse.code(), mResponse.message(), callback)
                            }
                        }
                    }
                    else -> {
                        callback.failed(mResponse.code(), mResponse.message())
                    }
                }
            }
        })
    }

    /**
     * Fetches TokenInfo by phoneIdx. This method uses isSuccessful and has no 401 branch, so a 401
     * arrives as the plain HTTP status rather than through errorAPIsToken.
     */
    fun getToken(contentValues: ContentValues, callback: NetworkRootCallback){
        val phoneIdx = contentValues.getAsString("phoneIdx")

        val call: Call<TokenInfo?> = RetrofitManager.api.getToken(phoneIdx!!)
        call.enqueue(object : Callback<TokenInfo?> {
            override fun onFailure(call: Call<TokenInfo?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<TokenInfo?>, response: Response<TokenInfo?>) {
                val mResponse = response.raw()

                if (mResponse.isSuccessful){
                    val resData = response.body() as TokenInfo
                    // 응답 조치 사항 ---
                    // 1. 응답코드 체크
                    if(resData.result == 1){
                        callback.receiveResult(resData)
                    }else{
                        // A result other than 1 is reported as code 0 with the msg_cant_aes text.
                        // The server's result and description are discarded, so callers cannot
                        // tell the server's reasons apart here.
                        return callback.failed(0, AppStrings.get(R.string.msg_cant_aes))
                    }
                }
                else{
                    callback.failed(mResponse.code(), mResponse.message())
                }
            }
        })
    }

    /**
     * Validates a user by id, name, phone and site code, all encrypted before sending. The id
     * first gets five characters of a fresh random UUID appended.
     */
    fun getUserValidation( userId:String, name:String, phone:String, siteCode:String, callback: NetworkRootCallback){
        val uuId = UUID.randomUUID().toString()
        // Example: userId "user" and a UUID string starting "3fa85f64-..." give "user3fa85". The
        // first eight characters of a canonical UUID string are hex digits, so the suffix is
        // always five hex characters and almost surely differs on each call.
        var newUserId = userId + uuId.substring(0, 5)
        val userId2 = CryptoUtil.encrypt(newUserId)

        val userName = CryptoUtil.encrypt(name)      // 사용자 이름

        val userPhone = CryptoUtil.encrypt(phone)

        val userSiteCode = CryptoUtil.encrypt(siteCode)

        val call: Call<UserValidation?> = RetrofitManager.api.getUserValidation(
            userId2!!,userName!!,userPhone!!,userSiteCode!!)
        call.enqueue(object : Callback<UserValidation?> {
            override fun onFailure(call: Call<UserValidation?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<UserValidation?>, response: Response<UserValidation?>) {
                val mResponse = response.raw()

                if (mResponse.isSuccessful){
                    val resData = response.body() as UserValidation
                    // decryptData runs on every 2xx body before delivery, without checking any
                    // result field.
                    resData.decryptData()
                    callback.receiveResult(resData)
                }
                else{
                    callback.failed(mResponse.code(), mResponse.message())
                }
            }
        })
    }

    /**
     * Fetches a DeviceInfo for siteCode. Result 1 decrypts and delivers it; other results forward
     * the server's own code and description; non-2xx replies report the HTTP status.
     */
    fun getVersion(contentValues: ContentValues, callback: NetworkRootCallback) {
        val siteCode = contentValues.getAsString("siteCode") // 활용중인 사용기관 코드

        val call: Call<DeviceInfo?> = RetrofitManager.api.getVersion(siteCode!!)
        call.enqueue(object : Callback<DeviceInfo?> {
            override fun onFailure(call: Call<DeviceInfo?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<DeviceInfo?>, response: Response<DeviceInfo?>) {
                val mResponse = response.raw()

                if (mResponse.isSuccessful){
                    val resData = response.body() as DeviceInfo
                    // 응답 조치 사항 ---
                    // 1. 응답코드 체크
                    if(resData.result == 1){
                        resData.decryptData()
                        callback.receiveResult(resData)
                    }else{
                        return callback.failed(resData.result, resData.description)
                    }
                }
                else{
                    callback.failed(mResponse.code(), mResponse.message())
                }
            }
        })
    }

    /**
     * Sends siteCode and userId as given. Like getToken, a result other than 1 becomes failed(0,
     * msg_cant_aes) regardless of what the server sent.
     */
    fun logEnterGate(contentValues: ContentValues, callback: NetworkRootCallback){
        val siteCode = contentValues.getAsString("siteCode")
        val userId = contentValues.getAsString("userId")

        val call: Call<ResponseRoot?> = RetrofitManager.api.logEnterGate(
            siteCode!!,userId!!
        )
        call.enqueue(object : Callback<ResponseRoot?> {
            override fun onFailure(call: Call<ResponseRoot?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<ResponseRoot?>, response: Response<ResponseRoot?>) {
                val mResponse = response.raw()

                if (mResponse.isSuccessful){
                    val resData = response.body() as ResponseRoot
                    // 응답 조치 사항 ---
                    // 1. 응답코드 체크
                    if(resData.result == 1){
                        callback.receiveResult(resData)
                    }else{
                        return callback.failed(0, AppStrings.get(R.string.msg_cant_aes))
                    }
                }
                else{
                    callback.failed(mResponse.code(), mResponse.message())
                }
            }
        })
    }

    /**
     * Sends every SetAuthParam field except authorization as separate arguments. They must stay in
     * the order the api method declares, since fields of the same type could be swapped without a
     * compile error.
     */
    fun regAccount( setAuthParam: SetAuthParam ,callback: NetworkRootCallback){
        val call: Call<ResponseRoot?> = RetrofitManager.api.regAccount(
            setAuthParam.logIdx,setAuthParam.siteUserIdx,setAuthParam.phoneIdx,setAuthParam.result,setAuthParam.logType,setAuthParam.authType,
            setAuthParam.authMethod,setAuthParam.locationAuthLat,setAuthParam.locationAuthLon,setAuthParam.local_version,
            setAuthParam.network_type,setAuthParam.network_operator,setAuthParam.sim_serial,setAuthParam.device_id,setAuthParam.android_id,
            setAuthParam.phone_number,setAuthParam.phone_brand,setAuthParam.phone_model
        )
        call.enqueue(object : Callback<ResponseRoot?> {
            override fun onFailure(call: Call<ResponseRoot?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<ResponseRoot?>, response: Response<ResponseRoot?>) {
                val mResponse = response.raw()

                if (mResponse.isSuccessful){
                    val resData = response.body() as ResponseRoot
                    // 응답 조치 사항 ---
                    // 1. 응답코드 체크
                    if(resData.result == 1){
                        // decondeData runs only when result is 1, immediately before delivery, so
                        // rejected replies reach failed undecoded.
                        resData.decondeData()
                        callback.receiveResult(resData)
                    }else{
                        return callback.failed(resData.result, resData.description)
                    }
                }else{
                    callback.failed(mResponse.code(), mResponse.message())
                }
            }
        })
    }

    /**
     * Same field list as regAccount with authorization placed first. It uses the 200/401 split, so
     * token errors go through errorAPIsToken; unlike regAccount, no decode step runs on success.
     */
    fun setAuth( setAuthParam: SetAuthParam ,callback: NetworkRootCallback){
        val call: Call<ResponseRoot?> = RetrofitManager.api.setAuth(
            setAuthParam.authorization,
            setAuthParam.logIdx,setAuthParam.siteUserIdx,setAuthParam.phoneIdx,setAuthParam.result,setAuthParam.logType,setAuthParam.authType,setAuthParam.authMethod,
            setAuthParam.locationAuthLat,setAuthParam.locationAuthLon,setAuthParam.local_version,
            setAuthParam.network_type,setAuthParam.network_operator,setAuthParam.sim_serial,setAuthParam.device_id,setAuthParam.android_id,
            setAuthParam.phone_number,setAuthParam.phone_brand,setAuthParam.phone_model
        )
        call.enqueue(object : Callback<ResponseRoot?> {
            override fun onFailure(call: Call<ResponseRoot?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<ResponseRoot?>, response: Response<ResponseRoot?>) {
                val mResponse = response.raw()
                when(mResponse.code()){
                    HttpsURLConnection.HTTP_OK -> {
                        val resData = response.body() as ResponseRoot
                        // 응답 조치 사항 ---
                        // 1. 응답코드 체크
                        if(resData.result == 1){
                            callback.receiveResult(resData)
                        }else{
                            // A result other than 1 keeps the server's result code but replaces
                            // the description with a fixed Korean message.
                            return callback.failed(resData.result, "정보가 유효지 않습니다.")
                        }
                    }
                    HttpsURLConnection.HTTP_UNAUTHORIZED -> {
                        // API 토큰관련 오류 조치사항 -----
                        val resBody = response.errorBody()?.string()
                        when(resBody){
                            null -> {
                                callback.failed(mResponse.code(), mResponse.message())
                            }else -> {
                            errorAPIsToken(resBody, mResponse.code(), mResponse.message(), callback)
                            }
                        }
                    }
                    else -> {
                        callback.failed(mResponse.code(), mResponse.message())
                    }
                }
            }
        })
    }

    /**
     * Registers device data for a user. The five SetDeviceParam fields are encrypted one by one
     * and sent in the order siteUserIdx, token, uuid, phoneIdx, deviceType.
     */
    fun setDeviceInfo( setDeviceParam: SetDeviceParam ,callback: NetworkRootCallback){
        // Every field is passed through CryptoUtil.encrypt; a null result for any of them throws
        // through `!!` before the request.
        val siteUserId = CryptoUtil.encrypt(setDeviceParam.siteUserIdx)
        val tkn = CryptoUtil.encrypt(setDeviceParam.token)
        val uuId = CryptoUtil.encrypt(setDeviceParam.uuid)
        val phoneId = CryptoUtil.encrypt(setDeviceParam.phoneIdx)
        val dType = CryptoUtil.encrypt(setDeviceParam.deviceType)

        val call: Call<ResponseRoot?> = RetrofitManager.api.setDeviceInfo(
            siteUserId!!,tkn!!,uuId!!,phoneId!!,dType!!
        )
        call.enqueue(object : Callback<ResponseRoot?> {
            override fun onFailure(call: Call<ResponseRoot?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<ResponseRoot?>, response: Response<ResponseRoot?>) {
                val mResponse = response.raw()

                // Any 2xx reply delivers the body unchanged, with neither a result check nor a
                // decrypt step; non-2xx replies report only the HTTP status.
                if (mResponse.isSuccessful){
                    val resData = response.body() as ResponseRoot
                    callback.receiveResult(resData)
                }else{
                    callback.failed(mResponse.code(), mResponse.message())
                }
            }
        })
    }

    /**
     * Requires five keys in contentValues. A 200 body is decrypted and delivered, a 401 goes
     * through errorAPIsToken, and any other status goes to failed.
     */
    fun userAutoLogin( contentValues: ContentValues, callback: NetworkRootCallback) {
        // Authorization must be present in contentValues. The remaining values are sent without
        // CryptoUtil.encrypt, unlike getUserValidation.
        val authorization = contentValues.getAsString("Authorization")
        val userId = contentValues.getAsString("userId")
        val name = contentValues.getAsString("name")
        val phone = contentValues.getAsString("phone")
        val siteCode = contentValues.getAsString("siteCode")

        val call: Call<UserValidation?> = RetrofitManager.api.userAutoLogin(
            authorization!!,
            userId!!,name!!,phone!!,siteCode!!
        )
        call.enqueue(object : Callback<UserValidation?> {
            override fun onFailure(call: Call<UserValidation?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<UserValidation?>, response: Response<UserValidation?>) {
                val mResponse = response.raw()
                when(mResponse.code()){
                    HttpsURLConnection.HTTP_OK -> {
                        val resData = response.body() as UserValidation
                        // The body is decrypted without checking its result, so the caller has to
                        // inspect the body's own status fields.
                        resData.decryptData()
                        callback.receiveResult(resData)
                    }
                    HttpsURLConnection.HTTP_UNAUTHORIZED -> {
                        // API 토큰관련 오류 조치사항 -----
                        val resBody = response.errorBody()?.string()
                        when(resBody){
                            null -> {
                                callback.failed(mResponse.code(), mResponse.message())
                            }else -> {
                            errorAPIsToken(resBody, mResponse.code(), mResponse.message(), callback)
                            }
                        }
                    }
                    else -> {
                        callback.failed(mResponse.code(), mResponse.message())
                    }
                }
            }
        })
    }

    /**
     * Sends userId, siteCode and ticket as given, all three required. Any 2xx body goes straight
     * to receiveResult, so checking its result field is left to the caller.
     */
    fun verifyQRCodeTicket( contentValues: ContentValues, callback: NetworkRootCallback) {
        val userId = contentValues.getAsString("userId")
        val siteCode = contentValues.getAsString("siteCode")
        val ticket = contentValues.getAsString("ticket")

        val call: Call<ResponseRoot?> = RetrofitManager.api.verifyQRCodeTicket(
            userId!!,siteCode!!,ticket!!
        )
        call.enqueue(object : Callback<ResponseRoot?> {
            override fun onFailure(call: Call<ResponseRoot?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    return callback.failed(1009, AppStrings.get(R.string.msg_cant_network))
                }
                if (t is SocketTimeoutException) {
                    return callback.timeout(AppStrings.get(R.string.msg_timeout_network))
                } else {
                    if (call.isCanceled) {
                        println("Call was cancelled forcefully")
                    } else {
                        println("Network Error :: " + t.localizedMessage)
                    }
                    return callback.failed(1001, AppStrings.get(R.string.msg_fail_network))
                }
            }

            override fun onResponse(call: Call<ResponseRoot?>, response: Response<ResponseRoot?>) {
                val mResponse = response.raw()

                if (mResponse.isSuccessful){
                    val resData = response.body() as ResponseRoot
                    callback.receiveResult(resData)
                }
                else{
                    callback.failed(mResponse.code(), mResponse.message())
                }
            }
        })
    }

}
