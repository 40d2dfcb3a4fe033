// Stand-in for the Kakao SDK v2, which the Maven registry does not serve: only the members the tree calls (ApiCallback).
package com.kakao.sdk.network

import com.kakao.sdk.common.model.ApiError
import com.kakao.sdk.common.model.ApiErrorCause
import com.kakao.sdk.common.model.ApiErrorResponse
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.common.util.KakaoJson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Stand-in for the Kakao SDK v2's ApiCallback (com.kakao.sdk.network.ApiCallback): a Retrofit
 * callback that ends in onComplete(result, error): the body on success, an ApiError for an error
 * answer, the cause (unwrapped from ExceptionWrapper) for a failed call.
 */
abstract class ApiCallback<T> : Callback<T> {
    abstract fun onComplete(result: T?, error: Throwable?)

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                onComplete(body, null)
            } else {
                onComplete(null, ClientError(ClientErrorCause.Unknown, "empty body"))
            }
            return
        }
        val text = response.errorBody()?.string()
        val errorResponse = text?.let { KakaoJson.fromJson<ApiErrorResponse>(it, ApiErrorResponse::class.java) }
            ?: ApiErrorResponse(response.code(), text)
        val cause = KakaoJson.fromJson<ApiErrorCause>(errorResponse.code.toString(), ApiErrorCause::class.java) ?: ApiErrorCause.Unknown
        onComplete(null, ApiError(response.code(), cause, errorResponse))
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        onComplete(null, if (t is ExceptionWrapper) t.origin else t)
    }
}
