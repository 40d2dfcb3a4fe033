/*
 * Runs the account client's handleResponse check, which throws on failure, and otherwise returns
 * the same JSON unchanged.
 */
package api

import org.json.JSONObject

internal class HandleResponseFunction(private val accountClient: AccountApiClient) : (JSONObject) -> JSONObject {
    override fun invoke(json: JSONObject): JSONObject {
        accountClient.handleResponse(json)
        return json
    }
}
