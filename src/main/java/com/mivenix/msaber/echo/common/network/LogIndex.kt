package com.mivenix.msaber.echo.common.network

import com.google.gson.annotations.SerializedName

/** The index of the user's open entry log. */
data class LogIndex(
    @SerializedName("result") var result: Int,
    @SerializedName("description") var description: String,
    @SerializedName("logIdx") var logIdx: Int
)
