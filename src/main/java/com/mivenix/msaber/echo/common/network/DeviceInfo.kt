package com.mivenix.msaber.echo.common.network

import com.google.gson.annotations.SerializedName
import crypto.CryptoUtil

/** The newest app version of the site and where to get it. */
data class DeviceInfo(
    @SerializedName("result") var result: Int,
    @SerializedName("description") var description: String,
    @SerializedName("version") var version: String,
    @SerializedName("url") var url: String
) {
    /**
     * Both fields are decrypted in place; a second call would decrypt the plain text again.
     */
    fun decryptData() {
        version = CryptoUtil.decrypt(version)
        url = CryptoUtil.decrypt(url)
    }
}
