package com.mivenix.msaber.echo.common.network

import com.google.gson.annotations.SerializedName
import crypto.CryptoUtil

/** The answer to a certification code request; the code itself goes to the user's phone. */
data class GenCertCode(
    @SerializedName("result") var result: Int,
    @SerializedName("description") var description: String,
    @SerializedName("phone") var phone: String?
) {
    /**
     * A null or empty phone is left as is; otherwise it is decrypted in place, once.
     */
    fun decryptData() {
        if (!phone.isNullOrEmpty()) {
            phone = CryptoUtil.decrypt(phone!!)
        }
    }
}
