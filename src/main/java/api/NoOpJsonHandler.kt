/*
 * A JSON consumer that ignores its input, for callers that require a handler.
 */
package api

import org.json.JSONObject

internal object NoOpJsonHandler : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
    }
}
