// Stand-in for the Kakao SDK v2, which the Maven registry does not serve: only the members the tree calls (ApiFactory).
package com.kakao.sdk.network

import android.util.Log
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.common.util.KakaoJson
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Stand-in for the Kakao SDK v2's ApiFactory (com.kakao.sdk.network.ApiFactory): Retrofit
 * instances for the Kakao API host, with KakaoJson's Gson as converter.
 */
object ApiFactory {
    /** Logs each request's method, address and answer status. */
    @JvmStatic
    val loggingInterceptor: Interceptor = Interceptor { chain ->
        val request = chain.request()
        val response = chain.proceed(request)
        Log.d("KakaoSdk", "${request.method} ${request.url} -> ${response.code}")
        response
    }

    /** The Kakao API without user authorization. */
    @JvmStatic
    val kapi: Retrofit
        get() = withClientAndAdapter(
            "${KakaoSdk.hosts.scheme}://${KakaoSdk.hosts.kapi}",
            OkHttpClient.Builder().addInterceptor(KakaoAgentInterceptor()).addInterceptor(loggingInterceptor)
        )

    @JvmStatic
    fun withClientAndAdapter(url: String, clientBuilder: OkHttpClient.Builder): Retrofit =
        Retrofit.Builder()
            .baseUrl(if (url.endsWith("/")) url else "$url/")
            .client(clientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(KakaoJson.base))
            .build()
}
