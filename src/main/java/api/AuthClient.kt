/*
 * Builds request parameters for account creation, login, PIN confirmation or validation, and token
 * login. It posts them with the inherited post and chains the JSON through handleResponse or
 * handleResponseData into typed results. The create and login paths first ask the shared welteVel
 * service for a token for the matching BotEventType, and post only after it arrives. Every method
 * that takes a nullable email returns an already-failed Deferred with ApiException("generic") when
 * the email is null, before any request is made.
 */
package api

import app.profile2.IdLoginValidateResponse
import app.ui.subscribe
import app.ui.then
import weltevel.BotEventType
import com.sellerex.id.SupercellId
import app.profile2.ScidToken as IdSystemConnection
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import org.json.JSONObject

class AuthClient(url: String, token: String?) : BaseApiClient(url, token) {

    /**
     * accept_marketing is sent as the string "true" or "false", and g-recaptcha-response is always
     * the literal string "null". The actual bot-check token, if there is one, is added later by
     * createWithCaptcha.
     */
    fun create(email: String?, acceptMarketing: Boolean) : Deferred<Boolean> {
        if (email == null) {
            return CompletableDeferred<Boolean>().apply {
                completeExceptionally(ApiException("generic"))
            }
        }

        return createWithCaptcha(mapOf(
                "lang" to SupercellId.sharedServices.localAssets.getLanguage(),
                "accept_marketing" to if (acceptMarketing) "true" else "false",
                "g-recaptcha-response" to "null",
                "email" to email))
    }

    /**
     * Takes the same route as create, with marketing fixed to "false" and young_player added. The
     * email is non-null here, so there is no early-failure branch.
     */
    fun createYoungPlayer(email: String) : Deferred<Boolean> {
        return createWithCaptcha(
            mapOf(
                "lang" to SupercellId.sharedServices.localAssets.getLanguage(),
                "accept_marketing" to "false",
                "g-recaptcha-response" to "null",
                "email" to email,
                "young_player" to "true"
            )
        )
    }

    /**
     * Returns at once. The intermediate CompletableDeferred turns the subscribe callbacks into a
     * Deferred, so the result settles only after the bot-check token arrives and the create post
     * finishes.
     */
    fun createWithCaptcha(params: Map<String, String>) : Deferred<Boolean> {
        val deferred = CompletableDeferred<JSONObject>()

        val recaptchaSiteKey = SupercellId.sharedServices.welteVel.siteKey
        SupercellId.sharedServices.welteVel.execute(BotEventType.Register).then { token ->
            val paramsForRequest = if (token != null) {
                params + mapOf(
                    "recaptchaToken" to token,
                    "recaptchaSiteKey" to recaptchaSiteKey
                )
            } else {
                params
            }

            post("create", paramsForRequest).subscribe({
                deferred.complete(it)
            }, {
                deferred.completeExceptionally(it)
            })
        }

        // handleResponse's value is replaced by true, so callers learn only success or failure,
        // not the response body.
        return deferred.then(::handleResponse).then { true }

    }

    /**
     * Mirrors createWithCaptcha but uses BotEventType.Login and the login endpoint, and also
     * passes a token argument to post.
     */
    fun loginWithCaptcha(params: Map<String, String>,  sendEmptyToken: Boolean) : Deferred<Boolean> {
        val deferred = CompletableDeferred<JSONObject>()

        val recaptchaSiteKey = SupercellId.sharedServices.welteVel.siteKey
        SupercellId.sharedServices.welteVel.execute(BotEventType.Login).then { token ->
            val paramsForRequest = if (token != null) {
                params + mapOf(
                    "recaptchaToken" to token,
                    "recaptchaSiteKey" to recaptchaSiteKey
                )
            } else {
                params
            }

            // When sendEmptyToken is set, an empty string is passed as post's token argument
            // instead of null. loginConfirm and loginValidate use the same switch.
            post("login", if (sendEmptyToken) "" else null, paramsForRequest).subscribe({
                deferred.complete(it)
            }, {
                deferred.completeExceptionally(it)
            })
        }

        return deferred.then(::handleResponse).then { true }
    }

    fun login(email: String?, remember: Boolean, sendEmptyToken: Boolean) : Deferred<Boolean> {
        if (email == null) {
            return CompletableDeferred<Boolean>().apply {
                completeExceptionally(ApiException("generic"))
            }
        }

        val params = mapOf(
                "lang" to SupercellId.sharedServices.localAssets.getLanguage(),
                "email" to email,
                "remember" to if (remember) "true" else "false",
                "game" to SupercellId.sharedServices.configuration.game,
                "env" to SupercellId.sharedServices.configuration.environment)

        return loginWithCaptcha(params, sendEmptyToken)
    }

    /**
     * Unlike login, the email cannot be null and young_player is added. Otherwise it builds the
     * same params and takes the same loginWithCaptcha path.
     */
    fun loginYoungPlayer(email: String, remember: Boolean, sendEmptyToken: Boolean): Deferred<Boolean> {
        val params = mapOf(
            "lang" to SupercellId.sharedServices.localAssets.getLanguage(),
            "email" to email,
            "remember" to if (remember) "true" else "false",
            "game" to SupercellId.sharedServices.configuration.game,
            "env" to SupercellId.sharedServices.configuration.environment,
            "young_player" to "true"
        )

        return loginWithCaptcha(params, sendEmptyToken)
    }


    /**
     * There is no bot check here: the PIN is posted directly and the response data is parsed with
     * IdSystemConnection.Companion.parse.
     */
    fun loginConfirm(email: String?, pin: String, sendEmptyToken: Boolean) : Deferred<IdSystemConnection> {
        if (email == null) {
            return CompletableDeferred<IdSystemConnection>().apply {
                completeExceptionally(ApiException("generic"))
            }
        }

        val params = mapOf("email" to email, "pin" to pin)

        var token: String? = if (sendEmptyToken) "" else null

        return post("login.confirm", token,params).then(::handleResponseData).then(IdSystemConnection.Companion::parse)
    }

    /**
     * Sends the same request shape as loginConfirm, to login.validate. The data is wrapped in
     * IdLoginValidateResponse instead of being parsed.
     */
    fun loginValidate(email: String?, pin: String, sendEmptyToken: Boolean) : Deferred<IdLoginValidateResponse> {
        if (email == null) {
            return CompletableDeferred<IdLoginValidateResponse>().apply {
                completeExceptionally(ApiException("generic"))
            }
        }

        val params = mapOf("email" to email, "pin" to pin)
        var token: String? = if (sendEmptyToken) "" else null

        return post("login.validate", token, params).then(::handleResponseData).then {
            IdLoginValidateResponse(it)
        }
    }

    /**
     * Calls post without a token argument. The application value comes from configuration.app.app.
     */
    fun tokenLoginConfirm(scidToken: String) : Deferred<IdSystemConnection> {
        val params = mapOf(
                "scid_token" to scidToken,
                "application" to SupercellId.sharedServices.configuration.app.app)

        return post("tokenLogin.confirm", params).then(::handleResponseData).then(IdSystemConnection.Companion::parse)
    }

    fun tokenLoginValidate(scidToken: String) : Deferred<IdLoginValidateResponse> {
        val params = mapOf(
                "scid_token" to scidToken,
                "application" to SupercellId.sharedServices.configuration.app.app)

        return post("tokenLogin.validate", params).then(::handleResponseData).then { IdLoginValidateResponse(it) }
    }

    /**
     * The result is built from the response data by the BoundScidToken constructor nested in
     * IdSystemConnection.
     */
    fun createConfirm(email: String?, pin: String) : Deferred<IdSystemConnection.BoundScidToken> {
        if (email == null) {
            return CompletableDeferred<IdSystemConnection.BoundScidToken>().apply {
                completeExceptionally(ApiException("generic"))
            }
        }

        val params = mapOf("email" to email, "pin" to pin)
        return post("create.confirm", params).then(::handleResponseData).then(IdSystemConnection::BoundScidToken)
    }

    /**
     * The URL is used as given. NotificationClient, by contrast, appends its API version.
     */
    fun update(url: String, token: String?) {
        configure(url, token)
    }
}
