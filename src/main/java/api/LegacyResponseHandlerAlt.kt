/*
 * Passes each JSON object to the account client's handleResponse, then returns that same object,
 * ignoring any result.
 */
package api

import org.json.JSONObject

internal class LegacyResponseHandlerAlt(private val client: AccountApiClient) : (JSONObject) -> JSONObject {
    override fun invoke(json: JSONObject): JSONObject {
        return json.also { client.handleResponse(json) }
    }
}
