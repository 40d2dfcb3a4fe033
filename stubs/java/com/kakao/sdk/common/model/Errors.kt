package com.kakao.sdk.common.model

import com.google.gson.annotations.SerializedName

/** Stand-in for the Kakao SDK v2's error types (com.kakao.sdk.common.model): the base of SDK errors. */
sealed class KakaoSdkError(message: String?) : RuntimeException(message)

/** Stand-in (com.kakao.sdk.common.model.ClientError): an error on the app's side. */
class ClientError @JvmOverloads constructor(val reason: ClientErrorCause, val msg: String = reason.name) : KakaoSdkError(msg)

/** Stand-in (com.kakao.sdk.common.model.ClientErrorCause). */
enum class ClientErrorCause { Cancelled, IllegalState, Unknown }

/** Stand-in (com.kakao.sdk.common.model.ApiError): an error answer of a Kakao API. */
class ApiError(val statusCode: Int, val reason: ApiErrorCause, val response: ApiErrorResponse) : KakaoSdkError(response.msg)

/** Stand-in (com.kakao.sdk.common.model.ApiErrorCause): the API error codes the tree handles. */
enum class ApiErrorCause {
    @SerializedName("-402") InsufficientScope,
    @SerializedName("-405") RequiredAgeVerification,
    @SerializedName("-401") InvalidToken,
    Unknown
}

/** Stand-in (com.kakao.sdk.common.model.ApiErrorResponse): the JSON body of an API error. */
class ApiErrorResponse(val code: Int, val msg: String?, val requiredScopes: List<String>? = null)
