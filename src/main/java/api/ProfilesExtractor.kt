/*
 * Returns the "profiles" array; org.json's getJSONArray throws JSONException when it is missing or
 * not an array.
 */
package api

import org.json.JSONArray
import org.json.JSONObject

object ProfilesExtractor : (JSONObject) -> JSONArray {
    override fun invoke(json: JSONObject): JSONArray {
        return json.getJSONArray("profiles")
    }
}
