package com.mivenix.msaber.echo.common.network

import com.google.gson.annotations.SerializedName as FieldName

/**
 * Each annotation maps its property to the serialized field name given, so renaming a property
 * leaves the wire name unchanged.
 */
data class TokenInfo(
    @field:FieldName("result")
    val result: Int,
    @field:FieldName("description")
    val description: String,
    @field:FieldName("token")
    val token: String
)
