/*
 * Reads the non-null string entries of "codes" and the string "token" into a pair. If no string
 * codes remain, or the token is missing or not a string, it throws ApiException("generic"); codes
 * [null, 5], for example, throws.
 */
package api

import org.json.JSONObject

internal object CodesAndTokenParser : (JSONObject) -> Pair<List<String>, String> {
    override fun invoke(it: JSONObject): Pair<List<String>, String> {
        return (it.optJSONArray("codes")
                ?.let { array ->
                    (0 until array.length()).mapNotNull { index ->
                        array.opt(index)?.takeUnless { value -> value == JSONObject.NULL } as? String
                    }
                }
                ?.takeIf { codes -> codes.isNotEmpty() }
                ?.let { codes ->
                    Pair(codes, it.opt("token")?.takeUnless { value -> value == JSONObject.NULL } as? String ?: throw ApiException("generic"))
                }
                ?: throw ApiException("generic"))
    }
}
