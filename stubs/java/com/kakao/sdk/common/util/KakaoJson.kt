// Stand-in for the Kakao SDK v2, which the Maven registry does not serve: only the members the tree calls (KakaoJson).
package com.kakao.sdk.common.util

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

/**
 * Stand-in for the Kakao SDK v2's KakaoJson (com.kakao.sdk.common.util.KakaoJson): Gson with the
 * APIs' snake_case field names.
 */
object KakaoJson {
    @JvmStatic
    val base: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    @JvmStatic
    fun toJson(value: Any?): String = base.toJson(value)

    /** Null for text that does not parse into the type. */
    @JvmStatic
    fun <T> fromJson(json: String, type: Type): T? = try {
        base.fromJson<T>(json, type)
    } catch (e: RuntimeException) {
        null
    }
}
