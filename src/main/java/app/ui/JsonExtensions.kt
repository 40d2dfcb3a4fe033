/*
 * Typed readers for remote config values, looked up by a RemoteConfigKey's key string. A missing
 * key or non-array value yields null. The string readers drop JSON nulls and non-strings.
 */
package app.ui

import org.json.JSONArray
import org.json.JSONObject

internal fun JSONObject.getBooleanOrNull(key: RemoteConfigKey): Boolean? =
        opt(key.key)?.takeUnless { it == JSONObject.NULL } as? Boolean

/**
 * getInt throws JSONException for an element it cannot convert.
 */
internal fun JSONObject.getListOfIntegers(key: RemoteConfigKey): List<Int>? =
        optJSONArray(key.key)?.run {
            (0 until length()).map { getInt(it) }
        }

internal fun JSONObject.getListOfListOfStrings(key: RemoteConfigKey): List<List<String>>? =
        optJSONArray(key.key)?.run {
            (0 until length()).mapNotNull {
                // Entries that are not arrays are dropped, so the outer list can be shorter than
                // the JSON array.
                optJSONArray(it)?.run {
                    (0 until length()).mapNotNull {
                        opt(it).takeUnless { it == JSONObject.NULL } as? String
                    }
                }
            }
        }

internal fun JSONObject.getListOfStrings(key: RemoteConfigKey): List<String>? =
        optJSONArray(key.key)?.run {
            (0 until length()).mapNotNull {
                opt(it).takeUnless { it == JSONObject.NULL } as? String
            }
        }

internal fun JSONObject.getLongOrNull(key: RemoteConfigKey, vararg params: String): Long? {
    // Params are appended with underscores. For example, MAX_PASSES with "eu" reads
    // "maxPasses_eu".
    val name = if (params.isEmpty()) key.key else key.key + "_" + params.joinToString("_")

    return opt(name)?.takeUnless { it == JSONObject.NULL }?.let {
        // Only Int and Long are accepted, so a Double or a numeric string gives null.
        when (it) {
            is Int -> it.toLong()
            is Long -> it
            else -> null
        }
    }
}
