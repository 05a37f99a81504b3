/*
 * Holds one authentication log entry that Gson fills from JSON through the SerializedName keys,
 * with most text fields arriving encrypted. decryptData overwrites those text fields in place with
 * the output of CryptoUtil.decrypt. getUsedAuthMethod and getiTypeName turn the integer codes
 * iUsedAuthMethod and iType into localized strings through the given Context. The vars hold
 * decoded text only after decryptData has run, so display code needs to call it once before
 * reading them.
 */
package com.mivenix.msaber.echo.common.network

import crypto.CryptoUtil

import com.google.gson.annotations.SerializedName

import android.content.Context
import com.mivenix.msaber.echo.R

/**
 * Properties are var so that decryptData can overwrite them in place. The JSON key "idx" is stored
 * in logIdx, so there is no property named idx.
 */
data class LogDetailItem(

    @SerializedName("site")
    var site: String, //사이트명

    @SerializedName("code")
    var code: String, //otp 코드

    @SerializedName("otp")
    var otp: String,    //otp 일련번호

    @SerializedName("type")
    var iType: Int, //로그인/로그아웃

    @SerializedName("authType")
    var authType: Int, // 인증 방식

    @SerializedName("locationType")
    var locationType: Int,

    @SerializedName("param1")
    var param1: String,

    @SerializedName("param2")
    var param2: String,

    @SerializedName("param3")
    var param3: String,

    @SerializedName("location1")
    var location1: String,

    @SerializedName("location2")
    var location2: String,

    @SerializedName("location3")
    var location3: String,

    @SerializedName("location4")
    var location4: String,

    @SerializedName("distance")
    var distance: Double,

    @SerializedName("authTypeName")
    var authTypeName: String, //authType

    @SerializedName("locationTypeName")
    var locationTypeName: String, //locationType

    @SerializedName("networkOperator")
    var networkOperator: String, //통신 사업자명

    @SerializedName("simSerial")
    var simSerial: String, //SIM 일련번호

    @SerializedName("networkType")
    var networkType: String, //모바일 네트워크 타입

    @SerializedName("phoneBrand")
    var phoneBrand: String, //phoneBrand

    @SerializedName("phoneModel")
    var phoneModel: String, //phoneModel

    @SerializedName("deviceID")
    var deviceID: String, //기기 고유 번호

    @SerializedName("androidID")
    var androidID: String, //Android ID


    @SerializedName("authDate")
    var authDate: String, // 로그인,로그아웃 시간

    @SerializedName("updateDate")
    var updateDate: String, //(마지막 동작)갱신 시간

    @SerializedName("result")
    var result: String,

    @SerializedName("idx")
    var logIdx: Int,

    @SerializedName("siteUserIdx")
    var siteUserIdx: Int,

    @SerializedName("siteIdx")
    var siteIdx: Int,

    @SerializedName("iUsedAuthMethod")
    var iUsedAuthMethod: Int,

    @SerializedName("locList")
    var locList: List<LocationItem>,
) {

    // Each non-empty text field is replaced by its decrypted form. Empty strings are left
    // unchanged, so an absent value stays empty and never goes through CryptoUtil.decrypt. The Int
    // and Double fields, result and locList are not touched. A second call would pass
    // already-decrypted text back into CryptoUtil.decrypt, so this should run only once per item.
    fun decryptData() {
        if (site.isNotEmpty()) {
            site = CryptoUtil.decrypt(site)
        }
        if (code.isNotEmpty()) {
            code = CryptoUtil.decrypt(code)
        }
        if (otp.isNotEmpty()) {
            otp = CryptoUtil.decrypt(otp)
        }
        if (param1.isNotEmpty()) {
            param1 = CryptoUtil.decrypt(param1)
        }
        if (param2.isNotEmpty()) {
            param2 = CryptoUtil.decrypt(param2)
        }
        if (param3.isNotEmpty()) {
            param3 = CryptoUtil.decrypt(param3)
        }
        if (location1.isNotEmpty()) {
            location1 = CryptoUtil.decrypt(location1)
        }

        if (location2.isNotEmpty()) {
            location2 = CryptoUtil.decrypt(location2)
        }

        if (location3.isNotEmpty()) {
            location3 = CryptoUtil.decrypt(location3)
        }

        if (location4.isNotEmpty()) {
            location4 = CryptoUtil.decrypt(location4)
        }

        if (authTypeName.isNotEmpty()) {
            authTypeName = CryptoUtil.decrypt(authTypeName)
        }

        if (locationTypeName.isNotEmpty()) {
            locationTypeName = CryptoUtil.decrypt(locationTypeName)
        }

        if (networkOperator.isNotEmpty()) {
            networkOperator = CryptoUtil.decrypt(networkOperator)
        }
        if (simSerial.isNotEmpty()) {
            simSerial = CryptoUtil.decrypt(simSerial)
        }
        if (networkType.isNotEmpty()) {
            networkType = CryptoUtil.decrypt(networkType)
        }

        // deviceID and androidID are checked with isNullOrEmpty, which skips a null value as well
        // as an empty one before decrypting.
        if (!deviceID.isNullOrEmpty()) {
            deviceID = CryptoUtil.decrypt(deviceID)
        }

        if (!androidID.isNullOrEmpty()) {
            androidID = CryptoUtil.decrypt(androidID)
        }

        if (authDate.isNotEmpty()) {
            // The two dates are decrypted in the same way as the other text fields. They stay as
            // strings, so no date parsing happens here.
            authDate = CryptoUtil.decrypt(authDate)
        }

        if (updateDate.isNotEmpty()) {
            updateDate = CryptoUtil.decrypt(updateDate)
        }

        if (phoneBrand.isNotEmpty()) {
            phoneBrand = CryptoUtil.decrypt(phoneBrand)
        }
        if (phoneModel.isNotEmpty()) {
            phoneModel = CryptoUtil.decrypt(phoneModel)
        }
    }

    //iUsedAuthMethod 로 사용 인증수단명 가져오기
    fun getUsedAuthMethod(context: Context): String {
        // An empty updateDate returns "-" before iUsedAuthMethod is read, whatever method code is
        // stored. After decryptData has run, this check sees the decrypted date.
        if (updateDate.isNullOrEmpty() == true) {
            return "-"
        }
        // 인증수단별 문자열 리소스 ID
        return when (iUsedAuthMethod) {
            // Codes 5 and 6 have no branch of their own. Like 0 or any other unlisted value, they
            // fall to else and get the same string as code 1.
            1 -> context.getString(R.string.tips_user_invalid)
            2 -> context.getString(R.string.fingerprint_bio_operation_no_bio_hardware)
            3 -> context.getString(R.string.go_settings)
            4 -> context.getString(R.string.fingerprint_bio_operation_no_bio_hardware_content)

            7 -> context.getString(R.string.dismiss)

            8 -> context.getString(R.string.pin_wrong)
            9 -> context.getString(R.string.fingerprint_bio_operation_no_bio_hardware_continue)

            else -> context.getString(R.string.tips_user_invalid)

        }
    }

    // 로그인과 로그아웃으로 타입 가져옴
    fun getiTypeName(context: Context): String {
        // Only an iType of 1 maps to log_type_login. Every other value, including 0 and negative
        // numbers, is shown as log_type_logout.
        return context.getString(
            when (iType) {
                1 -> {
                    R.string.log_type_login
                }

                else -> {
                    R.string.log_type_logout
                }
            }
        )
    }

}
