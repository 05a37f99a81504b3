package com.mivenix.msaber.echo.common.network

import N3.o_2 as GsonBuilder

import X6.w_2 as OkHttpClient

import com.mivenix.msaber.echo.view.MSaberApp

import r7.S_2 as RetrofitBuilder
import r7.T_2 as Retrofit

import s7.a_2 as GsonConverterFactory

object RetrofitManager {
    private val apiClient: Retrofit
        get() {
            val clientBuilder = UnsafeOkHttpClient.getUnsafeOkHttpClientBuilder()
            clientBuilder.c.add(
                NetworkConnectionInterceptor(
                    MSaberApp.INSTANCE
                        .applicationContext
                )
            )
            val okHttpClient = OkHttpClient(clientBuilder)
            val gsonBuilder = GsonBuilder()
            gsonBuilder.k = 1
            val gson = gsonBuilder.a()
            val builder = RetrofitBuilder()
            builder.a("https://server.example:21443/restAPI/") // End-Point
            builder.d = okHttpClient
            builder.f.add(GsonConverterFactory(gson)) // Parser
            return builder.b()
        }

    fun getApi(): RestAPI {
        return apiClient.b(RestAPI::class.java)
    }
}
