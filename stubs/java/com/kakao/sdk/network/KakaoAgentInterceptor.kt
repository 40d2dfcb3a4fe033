// Stand-in for the Kakao SDK v2, which the Maven registry does not serve: only the members the tree calls (KakaoAgentInterceptor).
package com.kakao.sdk.network

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

/** Stand-in for the Kakao SDK v2's KakaoAgentInterceptor (com.kakao.sdk.network): names the SDK and platform in a "KA" header. */
class KakaoAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("KA", "sdk/2 os/android-${Build.VERSION.SDK_INT}").build())
}
