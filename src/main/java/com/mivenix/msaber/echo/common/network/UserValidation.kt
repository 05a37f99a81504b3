/*
 * Wraps a Gson-parsed validation response whose nested user record can be decrypted in place with
 * decryptData. isUserValid reads only isUser and isBlocked, so its answer does not depend on
 * decryption.
 */
package com.mivenix.msaber.echo.common.network

import crypto.CryptoUtil

import com.google.gson.annotations.SerializedName

data class UserValidation(
    @SerializedName("result") val result: Int,
    @SerializedName("description") val description: String,
    @SerializedName("data") val data: UserValidationData
) {
    /**
     * Overwrites six string fields with CryptoUtil.decrypt output; the numeric fields, isUser,
     * isBlocked and the picture stay as received.
     */
    fun decryptData() {
        data.name = CryptoUtil.decrypt(data.name)
        data.phone = CryptoUtil.decrypt(data.phone)
        data.siteName = CryptoUtil.decrypt(data.siteName)
        data.siteCode = CryptoUtil.decrypt(data.siteCode)
        data.userId = CryptoUtil.decrypt(data.userId)
        data.password = CryptoUtil.decrypt(data.password)
    }
    fun isUserValid() : Boolean {
        // Only true when isUser is exactly "1" and isBlocked is anything but 1. For example,
        // isUser "1" with isBlocked 0 gives true, and isBlocked 1 gives false.
        return data.isUser == "1" && data.isBlocked != 1
    }
}
