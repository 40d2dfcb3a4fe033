/*
 * Buffers each response body so that an error body can be read without using up the response. If
 * the error decodes to the RequiredAgeVerification cause, the interceptor starts
 * AuthApiClient.verifyAge and blocks the calling thread until its callback fires. It then sends
 * the original request once more. A callback error is rethrown inside an ExceptionWrapper, and
 * every other response passes through unchanged.
 */
package com.kakao.sdk.partner.user.network

import com.kakao.sdk.auth.AuthApiClient
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.common.model.ApiError
import com.kakao.sdk.common.model.ApiErrorCause
import com.kakao.sdk.common.model.ApiErrorResponse
import com.kakao.sdk.common.model.ApplicationContextInfo
import com.kakao.sdk.common.util.KakaoJson
import com.kakao.sdk.network.ExceptionWrapper
import com.kakao.sdk.partner.auth.verifyAge
import java.io.IOException
import java.util.concurrent.CountDownLatch
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class RequiredAgeVerificationInterceptor(private val contextInfo: ApplicationContextInfo = KakaoSdk.applicationContextInfo) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // string() consumes the body, so the response is rebuilt from the buffered text, and a
        // missing body becomes an empty one.
        val newResponseBody = response.body?.string()
        val newResponse = response.newBuilder()
            .body((newResponseBody ?: "").toResponseBody(response.body?.contentType()))
            .build()

        if (!newResponse.isSuccessful) {
            val errorResponse = newResponseBody?.let { KakaoJson.fromJson<ApiErrorResponse>(it, ApiErrorResponse::class.java) }
            // The numeric error code is turned into a string and parsed again as an ApiErrorCause.
            val errorCause = errorResponse?.code?.let {
                KakaoJson.fromJson<ApiErrorCause>(it.toString(), ApiErrorCause::class.java)
            }
            if (errorCause != null
                && (ApiError(newResponse.code, errorCause, errorResponse)).reason == ApiErrorCause.RequiredAgeVerification) {
                // Block until the age verification flow finishes, then retry the original request
                var error: Throwable? = null
                val latch = CountDownLatch(1)
                AuthApiClient.instance.verifyAge(contextInfo.applicationContext) {
                    error = it
                    latch.countDown()
                }
                // await has no timeout, so this thread waits until verifyAge calls back.
                latch.await()
                error?.let {
                    throw ExceptionWrapper(it)
                }
                // The retried response is returned as it is, with no second check for an age
                // verification error.
                return chain.proceed(newResponse.request)
            }
        }
        return newResponse
    }
}
