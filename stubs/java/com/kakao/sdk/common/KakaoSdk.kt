// Stand-in for the Kakao SDK v2, which the Maven registry does not serve: only the members the tree calls (KakaoSdk).
package com.kakao.sdk.common

import android.content.Context
import com.kakao.sdk.common.model.ApplicationContextInfo

/**
 * Stand-in for the Kakao SDK v2's KakaoSdk (com.kakao.sdk.common.KakaoSdk): the API hosts and the
 * app's context and key, set by init().
 */
object KakaoSdk {
    /** scheme is https except for a local test server. */
    class Hosts(val kapi: String = "kapi.kakao.com", val scheme: String = "https")

    @JvmStatic
    var hosts: Hosts = Hosts()

    @JvmStatic
    lateinit var applicationContextInfo: ApplicationContextInfo

    @JvmStatic
    @JvmOverloads
    fun init(context: Context, appKey: String, hosts: Hosts = Hosts()) {
        applicationContextInfo = ApplicationContextInfo(context.applicationContext, appKey)
        this.hosts = hosts
    }
}
