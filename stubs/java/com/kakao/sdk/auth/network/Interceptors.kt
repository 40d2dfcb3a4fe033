// Stand-in for the Kakao SDK v2, which the Maven registry does not serve: only the members the tree calls (Interceptors).
package com.kakao.sdk.auth.network

import com.kakao.sdk.auth.AuthApiClient
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.network.ApiFactory
import com.kakao.sdk.network.ExceptionWrapper
import com.kakao.sdk.network.KakaoAgentInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit

/**
 * Stand-in for the Kakao SDK v2's AccessTokenInterceptor (com.kakao.sdk.auth.network): sends the
 * user's token; without one the call fails with ClientError(IllegalState).
 */
class AccessTokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = AuthApiClient.instance.accessToken
            ?: throw ExceptionWrapper(ClientError(ClientErrorCause.IllegalState, "no access token"))
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}

/**
 * Stand-in for the Kakao SDK v2's RequiredScopesInterceptor (com.kakao.sdk.auth.network): the
 * extra-consent flow is not part of this build, so an insufficient-scope answer (403) is passed
 * on to the caller as the API error it is.
 */
class RequiredScopesInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}

/** Stand-in for the Kakao SDK v2's kapiWithOAuth: the Kakao API with the user's token. */
val ApiFactory.kapiWithOAuth: Retrofit
    get() = ApiFactory.withClientAndAdapter(
        "${KakaoSdk.hosts.scheme}://${KakaoSdk.hosts.kapi}",
        OkHttpClient.Builder()
            .addInterceptor(KakaoAgentInterceptor())
            .addInterceptor(AccessTokenInterceptor())
            .addInterceptor(RequiredScopesInterceptor())
            .addInterceptor(ApiFactory.loggingInterceptor)
    )
