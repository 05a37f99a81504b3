package com.mivenix.msaber.echo.fido

import N3.n_2
import N3.o_2
import X6.w_2
import com.mivenix.msaber.echo.common.network.UnsafeOkHttpClient
import java.util.ArrayList
import r7.S_2
import r7.T_2
import s7.a_2

object RetrofitManager {

    fun getInstance(): T_2 {
        val okHttpClient = w_2(UnsafeOkHttpClient.getUnsafeOkHttpClientBuilder())
        val gsonBuilder = o_2()
        gsonBuilder.k = 1 // lenient JSON parsing
        val gson: n_2 = gsonBuilder.a()

        val retrofitBuilder = S_2()
        retrofitBuilder.a("https://api.fido-server.example:21443")
        retrofitBuilder.d = okHttpClient
        (retrofitBuilder.f as ArrayList<Any>).add(a_2(gson)) // 위에서 만들어 놓은 factory를 적용해 달라고 알려줍니다.
        val retrofit = retrofitBuilder.b()

        return retrofit
    }
}
