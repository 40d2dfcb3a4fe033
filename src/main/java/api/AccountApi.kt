/*
 * Wraps account endpoints. Each call posts a named method, passes the reply through
 * handleResponseData, then into a parser or constructor chained with then, using the URL and token
 * that update can replace.
 */
package api

import app.ui.then
import com.sellerex.id.model.IdInfo
import app.profile2.IdSubscriptions

class AccountApi(url: String, authToken: String?) : BaseApiClient(url, authToken) {

    /**
     * This is a custom getter, so every read of info sends a new request rather than reusing an
     * earlier reply.
     */
    val info get() = post("info.get") then ::handleResponseData then ::IdInfo

    val settings get() = post("settings.get") then ::handleResponseData then IdSubscriptions.Companion::parse

    fun setScopeSettings(scopeId: String, accept: Boolean) =
            post("settings.setConsent", mapOf(
                    "marketing_scope" to scopeId,
                    "marketing_scope_consent" to accept.toString()
            )) then ::handleResponseData then IdSubscriptions.ConsentScope.Companion::parse

    fun setSettings(accept: Boolean) =
            post("settings.set", mapOf("accept_marketing" to accept.toString())) then ::handleResponseData then IdSubscriptions.Companion::parse

    fun update(url: String, token: String?) {
        configure(url, token)
    }
}
