package com.mivenix.msaber.echo.common.network

import com.google.gson.annotations.SerializedName

/** A place that an entry log was checked against. */
data class LocationItem(
    @SerializedName("name") var name: String,
    @SerializedName("lat") var lat: Double,
    @SerializedName("lon") var lon: Double,
    @SerializedName("distance") var distance: Double
)
