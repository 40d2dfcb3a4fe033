/*
 * Adapts a SocialApi to a JSON-to-JSON function by returning its handleResponseData result.
 */
package api

import org.json.JSONObject

internal class DataResponseHandler(private val client: SocialApi) : (JSONObject) -> JSONObject {
    override fun invoke(json: JSONObject): JSONObject {
        return client.handleResponseData(json)
    }
}
