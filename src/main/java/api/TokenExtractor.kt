/*
 * Extracts the token string from the "authentication" object when its "scope" is a String equal to
 * expectedScope. A missing object, a wrong scope such as "a" when "b" is expected, or a non-String
 * token each throw ApiException("generic").
 */
package api

import org.json.JSONObject

internal class TokenExtractor(private val expectedScope: String) : (JSONObject) -> String {
    override fun invoke(data: JSONObject): String {
        return data.optJSONObject("authentication")?.let { authentication ->
            authentication.opt("scope").takeIf { it is String }?.takeIf { it == expectedScope }?.let {
                authentication.opt("token").takeIf { it is String }?.let { it as String }
            }
        } ?: throw ApiException("generic")
    }
}
