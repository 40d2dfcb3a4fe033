package com.kakao.sdk.common.model

import android.content.Context

/** Stand-in for the Kakao SDK v2's ApplicationContextInfo (com.kakao.sdk.common.model): the app's context and key. */
class ApplicationContextInfo(val applicationContext: Context, val appKey: String)
