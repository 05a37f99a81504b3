package com.mivenix.msaber.echo.common.network

import com.google.gson.annotations.SerializedName
import crypto.CryptoUtil

/** The site configuration answer, carrying the site's key. */
data class AppConfigInfo(
    @SerializedName("result") var result: Int,
    @SerializedName("description") var description: String,
    @SerializedName("ekey") var ekey: String
) {
    /**
     * Replaces ekey with its decrypted form in place, so call it once per answer.
     */
    fun decondeData() {
        ekey = CryptoUtil.decrypt(ekey)
    }
}
