/*
 * Exposes an API client for the kapi host as an extension property on ApiFactory. Its OkHttp
 * client adds agent, access token, required scopes and age verification interceptors, then
 * logging.
 */
package com.kakao.sdk.partner.user.network

import com.kakao.sdk.auth.network.AccessTokenInterceptor
import com.kakao.sdk.auth.network.RequiredScopesInterceptor
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.network.ApiFactory
import com.kakao.sdk.network.KakaoAgentInterceptor
import okhttp3.OkHttpClient

val ApiFactory.signupKapiWithOAuth
    get() = signupKapiWithOAuthDelegate

/**
 * The lazy delegate builds the client on first access, using the host value KakaoSdk holds at that
 * moment.
 */
private val signupKapiWithOAuthDelegate by lazy {
    ApiFactory.withClientAndAdapter("https://${KakaoSdk.hosts.kapi}",
        OkHttpClient.Builder()
            .addInterceptor(KakaoAgentInterceptor())
            .addInterceptor(AccessTokenInterceptor())
            .addInterceptor(RequiredScopesInterceptor())
            .addInterceptor(RequiredAgeVerificationInterceptor())
            .addInterceptor(ApiFactory.loggingInterceptor)
    )
}
