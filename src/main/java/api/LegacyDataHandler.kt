/*
 * Adapts an AccountApiClient to a JSON-to-JSON function by returning its handleResponseData
 * result.
 */
package api

import org.json.JSONObject

internal class LegacyDataHandler(private val client: AccountApiClient) : (JSONObject) -> JSONObject {
    override fun invoke(json: JSONObject): JSONObject {
        return client.handleResponseData(json)
    }
}
