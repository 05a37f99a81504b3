package com.mivenix.msaber.echo.common.network

import crypto.CryptoUtil
import com.google.gson.annotations.SerializedName

data class ResponseTokenModel (

    @SerializedName("t")
    var token:String
){
    /**
     * Replaces token in place, so call this once per response; a second call runs decrypt on
     * already-decrypted text.
     */
    fun decondeData(){
        // Gson may leave the field null despite the non-null type
        @Suppress("SENSELESS_COMPARISON")
        if (token != null) {
            token = CryptoUtil.decrypt(token)
        }
    }
}
