package com.mivenix.msaber.echo.common.network

import okhttp3.OkHttpClient

/**
 * The OkHttp builder of both Retrofit clients; a server's certificate and host name are checked
 * against the platform's trusted certificates.
 */
object UnsafeOkHttpClient {
    fun getUnsafeOkHttpClientBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
    }
}
