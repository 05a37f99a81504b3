package com.mivenix.msaber.echo.common.network

import com.google.gson.annotations.SerializedName
import crypto.CryptoUtil

/** The common answer of the REST backend: a result code, its description and an encoded payload. */
data class ResponseRoot(
    @SerializedName("result") var result: Int,
    @SerializedName("description") var description: String,
    @SerializedName("data") var data: String?
) {
    /**
     * A null or empty payload is left as is; otherwise data is replaced by its decrypted form, so
     * call it once.
     */
    fun decondeData() {
        if (!data.isNullOrEmpty()) {
            data = CryptoUtil.decrypt(data!!)
        }
    }
}
