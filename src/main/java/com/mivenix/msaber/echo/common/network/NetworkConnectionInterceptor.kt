package com.mivenix.msaber.echo.common.network

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.Interceptor
import okhttp3.Response

/** Fails a request with NoConnectivityException before it is sent when no network is connected. */
class NetworkConnectionInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Missing network info counts as disconnected. The exception is an IOException, so OkHttp
        // reports it as a failed call, not a crash.
        if (manager.activeNetworkInfo?.isConnected != true) {
            throw NoConnectivityException()
        }
        return chain.proceed(chain.request())
    }
}
