// Stand-in for the Kakao SDK v2, which the Maven registry does not serve: only the members the tree calls (PartnerAuth).
@file:JvmName("PartnerAuth")

package com.kakao.sdk.partner.auth

import android.content.Context
import com.kakao.sdk.auth.AuthApiClient
import com.kakao.sdk.auth.network.kapiWithOAuth
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.network.ApiCallback
import com.kakao.sdk.network.ApiFactory
import com.kakao.sdk.partner.user.model.AgeAuthInfo
import retrofit2.Call
import retrofit2.http.GET

/** The age verification status call of the Kakao API. */
interface AgeAuthApi {
    @GET("v1/user/age_auth")
    fun ageAuth(): Call<AgeAuthInfo>
}

/**
 * Stand-in for the Kakao SDK v2's partner verifyAge (com.kakao.sdk.partner.auth): the Kakao
 * verification web flow is not part of this build; this asks the Kakao API for the user's age
 * verification status and reports null when the user is verified, ClientError(Cancelled) when not,
 * or the call's error.
 */
fun AuthApiClient.verifyAge(context: Context, callback: (Throwable?) -> Unit) {
    ApiFactory.kapiWithOAuth.create(AgeAuthApi::class.java).ageAuth().enqueue(object : ApiCallback<AgeAuthInfo>() {
        override fun onComplete(result: AgeAuthInfo?, error: Throwable?) {
            when {
                error != null -> callback(error)
                result?.authLevel == null -> callback(ClientError(ClientErrorCause.Cancelled, "age not verified"))
                else -> callback(null)
            }
        }
    })
}
