/*
 * Carries the answer for one entry log; decryptData decrypts the detail item in place and does
 * nothing when there is none.
 */
package com.mivenix.msaber.echo.common.network

import com.google.gson.annotations.SerializedName

/** One entry log in detail. */
data class LogDetailInfo(
    @SerializedName("result") var result: Int,
    @SerializedName("description") var description: String,
    @SerializedName("data") var data: LogDetailItem?
) {
    fun decryptData() {
        data?.decryptData()
    }
}
