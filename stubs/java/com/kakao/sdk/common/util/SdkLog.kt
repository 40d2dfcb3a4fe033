package com.kakao.sdk.common.util

import android.util.Log

/** Stand-in for the Kakao SDK v2's SdkLog (com.kakao.sdk.common.util.SdkLog): writes to android.util.Log. */
class SdkLog {
    companion object {
        fun e(message: Any?) {
            Log.e("KakaoSdk", message.toString())
        }
    }
}
