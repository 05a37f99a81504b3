package com.mivenix.msaber.echo.common.network

import com.google.gson.annotations.SerializedName as b_2

/**
 * Fields are var so decryptData can overwrite them after parsing; each is bound by its b_2 key,
 * and the picture arrives under "stringPicture" but is exposed as encoded64Picture. isUser is a
 * string while isBlocked is an integer.
 */
data class UserValidationData(
    @b_2("userIdx") var userIdx : Int,
    @b_2("siteUserIdx") var siteUserIdx: Int,
    @b_2("siteIdx") var siteIdx: Int,
    @b_2("phoneIdx") var phoneIdx: Int,
    @b_2("name") var name: String,
    @b_2("phone") var phone: String,
    @b_2("siteName") var siteName: String,
    @b_2("siteCode") var siteCode: String,
    @b_2("userId") var userId: String,
    @b_2("password") var password: String,
    @b_2("adminType") var adminType: Int,
    @b_2("substitute") var substitute: Int,
    @b_2("isBlocked") var isBlocked: Int,
    @b_2("isUser") var isUser: String,
    @b_2("phoneInfo") var phoneInfo: String,
    @b_2("startDate") var startDate: String,
    @b_2("expireDate") var expireDate: String,
    @b_2("phonePriority") var phonePriority: Int,
    @b_2("stringPicture") var encoded64Picture: String
)
