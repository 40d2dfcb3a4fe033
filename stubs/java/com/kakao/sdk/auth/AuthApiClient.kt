package com.kakao.sdk.auth

/**
 * Stand-in for the Kakao SDK v2's AuthApiClient (com.kakao.sdk.auth.AuthApiClient): holds the
 * user's access token, which the app sets after its Kakao login.
 */
class AuthApiClient {
    @Volatile
    var accessToken: String? = null

    companion object {
        @JvmStatic
        val instance: AuthApiClient by lazy { AuthApiClient() }
    }
}
