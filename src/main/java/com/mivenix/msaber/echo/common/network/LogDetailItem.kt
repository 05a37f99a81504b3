package com.mivenix.msaber.echo.common.network

import crypto.CryptoUtil

import com.google.gson.annotations.SerializedName as b_2

import android.content.Context

data class LogDetailItem(

    @b_2("site")
    var site: String, //사이트명

    @b_2("code")
    var code: String, //otp 코드

    @b_2("otp")
    var otp: String,    //otp 일련번호

    @b_2("type")
    var iType: Int, //로그인/로그아웃

    @b_2("authType")
    var authType: Int, // 인증 방식

    @b_2("locationType")
    var locationType: Int,

    @b_2("param1")
    var param1: String,

    @b_2("param2")
    var param2: String,

    @b_2("param3")
    var param3: String,

    @b_2("location1")
    var location1: String,

    @b_2("location2")
    var location2: String,

    @b_2("location3")
    var location3: String,

    @b_2("location4")
    var location4: String,

    @b_2("distance")
    var distance: Double,

    @b_2("authTypeName")
    var authTypeName: String, //authType

    @b_2("locationTypeName")
    var locationTypeName: String, //locationType

    @b_2("networkOperator")
    var networkOperator: String, //통신 사업자명

    @b_2("simSerial")
    var simSerial: String, //SIM 일련번호

    @b_2("networkType")
    var networkType: String, //모바일 네트워크 타입

    @b_2("phoneBrand")
    var phoneBrand: String, //phoneBrand

    @b_2("phoneModel")
    var phoneModel: String, //phoneModel

    @b_2("deviceID")
    var deviceID: String, //기기 고유 번호

    @b_2("androidID")
    var androidID: String, //Android ID


    @b_2("authDate")
    var authDate: String, // 로그인,로그아웃 시간

    @b_2("updateDate")
    var updateDate: String, //(마지막 동작)갱신 시간

    @b_2("result")
    var result: String,

    @b_2("idx")
    var logIdx: Int,

    @b_2("siteUserIdx")
    var siteUserIdx: Int,

    @b_2("siteIdx")
    var siteIdx: Int,

    @b_2("iUsedAuthMethod")
    var iUsedAuthMethod: Int,

    @b_2("locList")
    var locList: List<LocationItem>,
) {

    // Replaces each encrypted field in place, so calling it a second time would decrypt
    // already-plain values; call it exactly once per item after parsing.
    fun decryptData() {
        // Empty strings are skipped and stay empty, because there is nothing to decrypt; code,
        // otp, site and the other fields follow the same rule.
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

        // Uses isNullOrEmpty unlike the other fields, but the declared type is non-null String, so
        // this behaves the same as isNotEmpty here.
        if (!deviceID.isNullOrEmpty()) {
            deviceID = CryptoUtil.decrypt(deviceID)
        }

        if (!androidID.isNullOrEmpty()) {
            androidID = CryptoUtil.decrypt(androidID)
        }

        if (authDate.isNotEmpty()) {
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
        // With no update time the method returns "-" before looking at iUsedAuthMethod, so even a
        // valid method value shows as "-".
        if (updateDate.isNullOrEmpty() == true) {
            return "-"
        }
        // 인증수단별 문자열 리소스 ID
        return when (iUsedAuthMethod) {
            // Values 5 and 6 have no branch and fall to else, which returns the same string as 1.
            1 -> context.getString(2131951886)
            2 -> context.getString(2131951891)
            3 -> context.getString(2131951890)
            4 -> context.getString(2131951892)

            7 -> context.getString(2131951889)

            8 -> context.getString(2131951888)
            9 -> context.getString(2131951893)

            else -> context.getString(2131951886)

        }
    }

    // 로그인과 로그아웃으로 타입 가져옴
    fun getiTypeName(context: Context): String {
        // Only iType 1 gets its own string; every other value, including 0 or negative, maps to
        // the second resource.
        return context.getString(
            when (iType) {
                1 -> {
                    2131951804
                }

                else -> {
                    2131951727
                }
            }
        )
    }

}
