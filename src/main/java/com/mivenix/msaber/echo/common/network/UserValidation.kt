package com.mivenix.msaber.echo.common.network

import crypto.CryptoUtil as StringCipher

import com.google.gson.annotations.SerializedName as b_2

data class UserValidation(
    @b_2("result") val result: Int,
    @b_2("description") val description: String,
    @b_2("data") val data: UserValidationData
) {
    /**
     * Replaces the six text fields of data in place, so calling this twice decrypts already
     * decrypted values; numeric fields and the remaining strings are left as received.
     */
    fun decryptData() {
        data.name = StringCipher.decrypt(data.name)
        data.phone = StringCipher.decrypt(data.phone)
        data.siteName = StringCipher.decrypt(data.siteName)
        data.siteCode = StringCipher.decrypt(data.siteCode)
        data.userId = StringCipher.decrypt(data.userId)
        data.password = StringCipher.decrypt(data.password)
    }
    /**
     * Valid only when isUser is exactly the string "1" and isBlocked is any value other than 1.
     */
    fun isUserValid() : Boolean {
        return data.isUser == "1" && data.isBlocked != 1
    }
}
