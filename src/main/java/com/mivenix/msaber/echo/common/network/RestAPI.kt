/*
 * Declares the server's HTTP endpoints as a Retrofit interface: each method is a form-encoded POST
 * whose relative path is resolved against the base URL set in RetrofitManager. Callers get an
 * implementation from RetrofitManager.api, and nothing is sent until the returned Call is executed
 * or enqueued, with each Call usable once. Arguments travel as form fields, several calls also
 * send an Authorization header, and the Gson converter parses each response into the declared
 * model. The ResponseTokenModel from getAPIToken keeps its token as received until decondeData is
 * called, which replaces it with the CryptoUtil.decrypt result.
 */
package com.mivenix.msaber.echo.common.network

import retrofit2.Call

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface RestAPI {

    //출입로거 생성
    @FormUrlEncoded
    @POST("logEnterGate")
    fun logEnterGate(
        @Field("siteCode") siteCode: String,
        @Field("userId") userId: String
    ): Call<ResponseRoot?>

    /**
     * Sends the same eighteen form fields as regAccount and adds an Authorization header. The
     * authMethod argument goes out under the field name usedAuthMethod here but as authMethod in
     * regAccount. Every argument is a non-null String, so the caller must turn coordinates and
     * other values into text first.
     */
    @FormUrlEncoded
    @POST("setAuth")
    fun setAuth(
        @Header("Authorization") auth: String,
        @Field("logIdx") logIdx: String, //출입로그 고유번호
        @Field("siteUserIdx") siteUserIdx: String, //기관출사유저 고유번호
        @Field("phoneIdx") phoneIdx: String, //디바이스 고유번호
        @Field("result") result: String,
        @Field("logType") logType: String,
        @Field("authType") authType: String,
        @Field("usedAuthMethod") authMethod: String,
        @Field("locationAuthLat") locationAuthLat: String,
        @Field("locationAuthLon") locationAuthLon: String,
        @Field("local_version") local_version: String,
        @Field("network_type") network_type: String,
        @Field("network_operator") network_operator: String,
        @Field("sim_serial") sim_serial: String,
        @Field("device_id") device_id: String,
        @Field("android_id") android_id: String,
        @Field("phone_number") phone_number: String,
        @Field("phone_brand") phone_brand: String,
        @Field("phone_model") phone_model: String,
        ): Call<ResponseRoot?>

    /**
     * Unlike setAuth, this call sends no Authorization header, and its auth method travels as the
     * field authMethod.
     */
    @FormUrlEncoded
    @POST("regAccount")
    fun regAccount(
        @Field("logIdx") logIdx: String, //출입로그 고유번호
        @Field("siteUserIdx") siteUserIdx: String, //기관출사유저 고유번호
        @Field("phoneIdx") phoneIdx: String, //디바이스 고유번호
        @Field("result") result: String,
        @Field("logType") logType: String,
        @Field("authType") authType: String,
        @Field("authMethod") authMethod: String,
        @Field("locationAuthLat") locationAuthLat: String,
        @Field("locationAuthLon") locationAuthLon: String,
        @Field("local_version") local_version: String,
        @Field("network_type") network_type: String,
        @Field("network_operator") network_operator: String,
        @Field("sim_serial") sim_serial: String,
        @Field("device_id") device_id: String,
        @Field("android_id") android_id: String,
        @Field("phone_number") phone_number: String,
        @Field("phone_brand") phone_brand: String,
        @Field("phone_model") phone_model: String,
    ): Call<ResponseRoot?>

    //디바이스 기기 등록
    @FormUrlEncoded
    @POST("setDeviceInfo")
    fun setDeviceInfo(
        @Field("siteUserIdx") siteUserIdx: String,
        @Field("token") token: String?,
        @Field("uuid") uuid: String?,
        @Field("phoneIdx") phoneIdx: String,
        @Field("deviceType") deviceType: String
    ): Call<ResponseRoot?>

    //회원 가입 정보 가져오기
    @FormUrlEncoded
    @POST("getUserValidation")
    fun getUserValidation(
        @Field("id") userId: String,
        @Field("name") name: String,
        @Field("phone") phone: String,
        @Field("siteCode") siteCode: String
    ): Call<UserValidation?>

    //자동 로그인 가져오기
    @FormUrlEncoded
    @POST("userAutoLogin")
    fun userAutoLogin(
        @Header("Authorization") auth: String,
        @Field("id") userId: String,
        @Field("name") name: String,
        @Field("phone") phone: String,
        @Field("siteCode") siteCode: String
    ): Call<UserValidation?>

    //계정 삭제 하기
    @FormUrlEncoded
    @POST("deleteAccount")
    fun deleteAccount(
        @Header("Authorization") auth: String,
        @Field("siteUserIdx") siteUserIdx: String,
        @Field("phoneIdx") phoneIdx: String,
        @Field("token") token: String?,
        @Field("uuid") uuid: String?,
        @Field("deviceType") deviceType: String
    ): Call<ResponseRoot?>

    //Gen cert code
    @FormUrlEncoded
    @POST("genCertCode")
    fun generateCertCode(
        @Field("siteUserIdx") siteUserIdx: String,
        @Field("phoneIdx") phoneIdx: String,
        @Field("phone") phone: String
    ): Call<GenCertCode?>

    //Token 생성
    @FormUrlEncoded
    @POST("token/get")
    fun getAPIToken(
        @Field("id") id: String,
        @Field("siteCode") siteCode: String
    ): Call<ResponseTokenModel?>

    //auth/qrcode/verify
    @FormUrlEncoded
    @POST("auth/qrcode/verify")
    fun verifyQRCodeTicket(
        @Field("userId") userId: String,
        @Field("siteCode") siteCode: String,
        @Field("ticket") ticket: String
    ): Call<ResponseRoot?>

    /**
     * The response is declared as a bare String, so the Gson converter reads the body as a string
     * value rather than mapping it onto an object.
     */
    @FormUrlEncoded
    @POST("token/hmac/get")
    fun getAPIHMac(
        @Field("message") message: String
    ): Call<String?>

    /**
     * This is the first of three certificate-number checks that send the same two fields and
     * differ only in path and response type.
     */
    @FormUrlEncoded
    @POST("checkCertNum")
    fun checkCertNum(
        @Field("siteUserIdx") siteUserIdx: String,
        @Field("certNum") certNum: String
    ): Call<ResponseRoot?>

    /**
     * The v2 and v4 paths share ResponseRootV2, so moving between them needs no parsing change.
     */
    @FormUrlEncoded
    @POST("checkCertNum/v2")
    fun checkCertNumV2(
        @Field("siteUserIdx") siteUserIdx: String,
        @Field("certNum") certNum: String
    ): Call<ResponseRootV2?>

    /**
     * Only the path differs from checkCertNumV2.
     */
    @FormUrlEncoded
    @POST("checkCertNum/v4")
    fun checkCertNumV4(
        @Field("siteUserIdx") siteUserIdx: String,
        @Field("certNum") certNum: String
    ): Call<ResponseRootV2?>
    /**
     * Sends the same fields as getLogIndex plus logIdx, and parses into the same LogIndex type.
     */
    @FormUrlEncoded
    @POST("getLogIndexV2")
    fun getLogIndexV2(
        @Header("Authorization") auth: String,
        @Field("siteUserIdx") siteUserIdx: String,
        @Field("siteIdx") siteIdx: String,
        @Field("logIdx") logIdx: String): Call<LogIndex?>


    /**
     * Identifies the log only by user and site, with no log number.
     */
    @FormUrlEncoded
    @POST("getLogIndex")
    fun getLogIndex(
        @Header("Authorization") auth: String,
        @Field("siteUserIdx") siteUserIdx: String,
        @Field("siteIdx") siteIdx: String): Call<LogIndex?>

    /**
     * Takes only siteCode and sends no Authorization header.
     */
    @FormUrlEncoded
    @POST("appConfig")
    fun appConfig(
        @Field("siteCode") siteCode: String): Call<AppConfigInfo?>

    /**
     * Takes only siteCode, like appConfig, but parses the reply into DeviceInfo.
     */
    @FormUrlEncoded
    @POST("getVersion")
    fun getVersion(
        @Field("siteCode") siteCode: String): Call<DeviceInfo?>

    /**
     * Looks a log up by logIdx alone, whereas getLogDetailInfo returns the same LogDetailInfo type
     * keyed by user and site.
     */
    @FormUrlEncoded
    @POST("getLogDetail")
    fun getLogDetail(
        @Header("Authorization") auth: String,
        @Field("logIdx") logIdx: String): Call<LogDetailInfo?>


    @FormUrlEncoded
    @POST("getLogList")
    fun getLogList(
        @Header("Authorization") auth: String,
        @Field("siteUserIdx") siteUserIdx: String,
        @Field("siteIdx") siteIdx: String): Call<LogInfo?>

    /**
     * When challenge is null it is dropped from the form, so the request then carries only the
     * user and site fields.
     */
    @FormUrlEncoded
    @POST("getLogDetailInfo")
    fun getLogDetailInfo(
        @Header("Authorization") auth: String,
        @Field("siteUserIdx") siteUserIdx: String,
        @Field("siteIdx") siteIdx: String,
        @Field("challenge") challenge: String?): Call<LogDetailInfo?>

    /**
     * Keyed by phoneIdx and parsed into TokenInfo, this is a separate call from getAPIToken, which
     * returns ResponseTokenModel.
     */
    @FormUrlEncoded
    @POST("getToken")
    fun getToken(
        @Field("phoneIdx") phoneIdx: String): Call<TokenInfo?>
}
