/*
 * Response handler that discards the JSON, for calls whose result is not needed.
 */
package api

import org.json.JSONObject

internal object IgnoreResponse : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
    }
}
