/*
 * Posts notification acknowledgements to the given URL plus "/v1". The version is applied both at
 * construction and on update.
 */
package api

import app.ui.then
import com.sellerex.id.SupercellId
import kotlinx.coroutines.Deferred
import org.json.JSONObject

class NotificationClient(url: String, token: String?) : BaseApiClient("$url/$API_VERSION", token) {

    fun setAcknowledged(event: String, token: String) : Deferred<JSONObject> {
        val params = mapOf("event" to event, "token" to token)
        val gameAccountToken = SupercellId.sharedServices.configuration.gameAccountToken
        // Uses the shared configuration's gameAccountToken as post's token argument and returns
        // the response data as JSON.
        return post("notification.ack", gameAccountToken, params).then(::handleResponseData)
    }

    fun update(url: String, token: String?) {
        configure("$url/$API_VERSION", token)
    }

    companion object {
        const val API_VERSION = "v1"
    }

}
