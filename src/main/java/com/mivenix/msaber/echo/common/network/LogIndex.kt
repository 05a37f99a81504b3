package com.mivenix.msaber.echo.common.network

import com.google.gson.annotations.SerializedName

/** The user's pending entry request: its log index and the kind of authentication it asks for. */
data class LogIndex(
    @SerializedName("result") var result: Int,
    @SerializedName("description") var description: String,
    @SerializedName("logIdx") var logIdx: Int,
    @SerializedName("authType") var authType: Int
)
