package com.kakao.sdk.network

import java.io.IOException

/** Stand-in for the Kakao SDK v2's ExceptionWrapper (com.kakao.sdk.network): carries an SDK error through OkHttp as an IOException. */
class ExceptionWrapper(val origin: Throwable) : IOException(origin)
