package com.mivenix.msaber.echo.common.network

import app.log.LogItem
import com.google.gson.annotations.SerializedName

/** The user's entry logs, newest first. */
data class LogInfo(
    @SerializedName("result") var result: Int,
    @SerializedName("description") var description: String,
    @SerializedName("data") var data: List<LogItem>?
)
