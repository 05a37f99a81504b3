/*
 * Gson fills these fields from the result, description and token keys; @field: places each name on
 * the backing field that Gson reads.
 */
package com.mivenix.msaber.echo.common.network

import com.google.gson.annotations.SerializedName

data class TokenInfo(
    @field:SerializedName("result")
    val result: Int,
    @field:SerializedName("description")
    val description: String,
    @field:SerializedName("token")
    val token: String
)
