/*
 * A JSON consumer that ignores its input, for callers that require a handler.
 */
package api

import org.json.JSONObject

internal object NoOpJsonResultHandler : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
    }
}
