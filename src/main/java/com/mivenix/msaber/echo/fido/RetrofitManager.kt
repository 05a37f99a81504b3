/*
 * Builds the Retrofit client used for the FIDO requests: a default OkHttpClient, a lenient Gson
 * converter, and a base URL from the msaber.fido.url system property or a fixed default.
 */
package com.mivenix.msaber.echo.fido

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {

    /**
     * Caches nothing; each call builds a new OkHttpClient and Retrofit, so requests share no
     * connection pool.
     */
    fun getInstance(): Retrofit {
        val okHttpClient: OkHttpClient = OkHttpClient.Builder().build()
        val gsonBuilder = GsonBuilder()
        // Lenient mode lets Gson accept loosely formed JSON, such as unquoted names, instead of
        // failing.
        gsonBuilder.setLenient() // lenient JSON parsing
        val gson: Gson = gsonBuilder.create()

        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.baseUrl(System.getProperty("msaber.fido.url", "https://api.fido-server.example:21443"))
        retrofitBuilder.client(okHttpClient)
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson)) // 위에서 만들어 놓은 factory를 적용해 달라고 알려줍니다.
        val retrofit = retrofitBuilder.build()

        return retrofit
    }
}
