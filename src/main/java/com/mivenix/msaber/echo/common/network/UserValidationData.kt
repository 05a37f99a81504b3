package com.mivenix.msaber.echo.common.network

import com.google.gson.annotations.SerializedName

/**
 * Fields are var so decryptData can overwrite them after parsing; each is bound by its
 * SerializedName key, and the picture arrives under "stringPicture" but is exposed as
 * encoded64Picture. isUser is a string while isBlocked is an integer.
 */
data class UserValidationData(
    @SerializedName("userIdx") var userIdx : Int,
    @SerializedName("siteUserIdx") var siteUserIdx: Int,
    @SerializedName("siteIdx") var siteIdx: Int,
    @SerializedName("phoneIdx") var phoneIdx: Int,
    @SerializedName("name") var name: String,
    @SerializedName("phone") var phone: String,
    @SerializedName("siteName") var siteName: String,
    @SerializedName("siteCode") var siteCode: String,
    @SerializedName("userId") var userId: String,
    @SerializedName("password") var password: String,
    @SerializedName("adminType") var adminType: Int,
    @SerializedName("substitute") var substitute: Int,
    @SerializedName("isBlocked") var isBlocked: Int,
    @SerializedName("isUser") var isUser: String,
    @SerializedName("phoneInfo") var phoneInfo: String,
    @SerializedName("startDate") var startDate: String,
    @SerializedName("expireDate") var expireDate: String,
    @SerializedName("phonePriority") var phonePriority: Int,
    @SerializedName("stringPicture") var encoded64Picture: String
)
