/*
 * Passes a response to the account client's handleResponseData, returning its data or throwing on
 * failure.
 */
package api

import org.json.JSONObject

internal class HandleResponseDataFunction(private val accountClient: AccountApiClient) : (JSONObject) -> JSONObject {
    override fun invoke(json: JSONObject): JSONObject {
        return accountClient.handleResponseData(json)
    }
}
