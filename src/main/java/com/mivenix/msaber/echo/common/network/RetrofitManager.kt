/*
 * Builds the Retrofit client that supplies the app's RestAPI implementation. Both apiClient and
 * api are computed getters, so each read of api creates a new OkHttpClient, Gson and Retrofit;
 * keep the returned RestAPI to reuse one.
 */
package com.mivenix.msaber.echo.common.network

import com.google.gson.GsonBuilder

import okhttp3.OkHttpClient

import com.mivenix.msaber.echo.view.MSaberApp

import retrofit2.Retrofit

import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {
    private val apiClient: Retrofit
        get() {
            val clientBuilder = OkHttpClient.Builder()
            // The interceptor takes MSaberApp.INSTANCE.applicationContext, so api must not be read
            // before that instance exists.
            clientBuilder.addInterceptor(
                NetworkConnectionInterceptor(
                    MSaberApp.INSTANCE
                        .applicationContext
                )
            )
            val okHttpClient: OkHttpClient = clientBuilder.build()
            val gsonBuilder = GsonBuilder()
            // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted
            // strings.
            gsonBuilder.setLenient()
            val gson = gsonBuilder.create()
            val builder = Retrofit.Builder()
            // The msaber.rest.url system property overrides the default. Retrofit requires a base
            // URL that ends in "/", and it appends the RestAPI paths to it.
            builder.baseUrl(System.getProperty("msaber.rest.url", "https://server.example:21443/restAPI/")) // End-Point
            builder.client(okHttpClient)
            builder.addConverterFactory(GsonConverterFactory.create(gson)) // Parser
            return builder.build()
        }

    val api: RestAPI
        get() = apiClient.create(RestAPI::class.java)
}
