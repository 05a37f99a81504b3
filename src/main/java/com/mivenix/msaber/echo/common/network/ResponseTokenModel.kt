package com.mivenix.msaber.echo.common.network

import C4.a_2 as DataDecoder
import O3.b_2 as SerializedName

data class ResponseTokenModel (

    @SerializedName("t")
    var token:String
){
    fun decondeData(){
        // Gson may leave the field null despite the non-null type
        @Suppress("SENSELESS_COMPARISON")
        if (token != null) {
            token = DataDecoder.a(token)
        }
    }
}
