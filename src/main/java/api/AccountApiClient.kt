/*
 * Wraps the versioned account endpoint, where every call posts to a path under the base URL plus
 * API_VERSION and returns a Deferred. The PIN flows run in a fixed order. First,
 * startPinAuthentication returns a state string. A complete call then exchanges that state and the
 * pin for a token bound to the same scope constant, and a confirm call consumes those tokens. The
 * inner classes EmailChangeApi, EnableElsaToApi and GalreVoApi group these steps per flow and
 * share the outer client's post and response handlers. Separately, getSharedProfiles splits
 * account tokens into batches and merges the per-batch answers into one map keyed by scid.
 */
package api

import app.ui.Either
import app.ui.RemoteConfigKey
import app.ui.mapOfValueNotNull
import app.ui.subscribe
import app.ui.then
import app.ui.thenFail
import weltevel.BotEventType
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.model.ProfileImage
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.json.JSONArray
import org.json.JSONObject

/**
 * [BaseApiClient] for the Account endpoint.
 */
class AccountApiClient(url: String, userAgent: String?) : BaseApiClient("$url/$API_VERSION", userAgent) {

    companion object {
        const val TAG: String = "AccountApiClient"

        /**
         * Appended to the base URL both in the constructor and in update, so a client reconfigured
         * with url u still targets "u/v2".
         */
        const val API_VERSION: String = "v2"

        /**
         * Scopes are sent with pinAuthentication.start, and the matching complete call hands the
         * same scope to TokenExtractor, so a start/complete pair must use the same constant.
         */
        const val SCOPE_ACCOUNT_IDENTIFIER_CHANGE: String = "account/identifier.change"
        const val SCOPE_ACCOUNT_IDENTIFIER_LINK: String = "account/identifier.link"
        const val SCOPE_ACCOUNT_PROTECTION_MODIFY: String = "account/elsaTo.modify"
        const val SCOPE_ACCOUNT_PROTECTION_DISABLE: String = "account/elsaTo.disable"
        const val SCOPE_ACCOUNT_RECOVERY_IDENTIFIER_LINK: String = "account/recoveryIdentifier.link"
    }

    /**
     * Rebuilds the base URL the same way the constructor does, so the version suffix is never lost
     * on reconfiguration.
     */
    fun update(url: String, userAgent: String?) {
        configure("$url/$API_VERSION", userAgent)
    }

    /**
     * APIs when changing current email identifier and adding new email identifier.
     */
    val emailChange: EmailChangeApi = EmailChangeApi()

    inner class EmailChangeApi {

        // The current address is verified under the change scope, while the future address below
        // uses the link scope; confirm later needs one token of each.
        fun startPinAuthenticationForCurrentEmail(email: String): Deferred<String> {
            return startPinAuthentication(identifier = email, scope = SCOPE_ACCOUNT_IDENTIFIER_CHANGE)
        }

        fun startPinAuthenticationForFutureEmail(email: String): Deferred<String> {
            return startPinAuthentication(identifier = email, scope = SCOPE_ACCOUNT_IDENTIFIER_LINK)
        }

        // Posts the state from the start call with the pin, unwraps the response with
        // LegacyDataHandler and pulls the token for the change scope; an ApiException "expired"
        // becomes "change_email_expired", and every other failure passes through unchanged.
        fun completePinAuthenticationForCurrentEmail(currentEmailState: String, pin: String): Deferred<String> {
            return post("pinAuthentication.complete", mapOf(
                "state" to currentEmailState,
                "pin" to pin
            )).then(LegacyDataHandler(this@AccountApiClient)).then(TokenExtractor(SCOPE_ACCOUNT_IDENTIFIER_CHANGE)).thenFail { exception ->

                // if clients tries to use an expired state, we return a more specific "change_email_expired" error.
                if (exception is ApiException && exception.error == "expired") {
                    ApiException("change_email_expired")
                } else {
                    exception
                }
            }
        }

        // Same chain as the current-email variant, but the token is extracted for the link scope,
        // so the state must come from startPinAuthenticationForFutureEmail.
        fun completePinAuthenticationForFutureEmail(futureEmailState: String, pin: String): Deferred<String> {
            return post("pinAuthentication.complete", mapOf(
                "state" to futureEmailState,
                "pin" to pin
            )).then(LegacyDataHandler(this@AccountApiClient)).then(TokenExtractor(SCOPE_ACCOUNT_IDENTIFIER_LINK)).thenFail { exception ->

                // if clients tries to use an expired state, we return a more specific "change_email_expired" error.
                if (exception is ApiException && exception.error == "expired") {
                    ApiException("change_email_expired")
                } else {
                    exception
                }
            }
        }

        /**
         * Confirms the identifier change from the current email to the future email.
         */
        fun confirm(currentEmailIdentifierChangeAuthenticationToken: String, futureEmailIdentifierLinkAuthenticationToken: String): Deferred<Unit> {
            // Pairs the change token for the current address with the link token for the future
            // address, each produced by the matching complete call.
            val body = mapOf(
                "identifierChangeAuthenticationToken" to currentEmailIdentifierChangeAuthenticationToken,
                "identifierLinkAuthenticationToken" to futureEmailIdentifierLinkAuthenticationToken
            )

            // NoOpJsonHandler turns a successful response into Unit; only an "expired"
            // ApiException is rewritten, as in the complete calls.
            return post("identifier.change", body).then(LegacyResponseHandler(this@AccountApiClient)).then(
                NoOpJsonHandler
            ).thenFail { exception ->

                // if clients tries to use an expired token, we return a more specific "change_email_expired" error.
                if (exception is ApiException && exception.error == "expired") {
                    ApiException("change_email_expired")
                } else {
                    exception
                }
            }
        }
    }

    /**
     * Shared start step for every flow. A null identifierType is dropped by mapOfValueNotNull, so
     * the key is omitted from the request rather than sent as null.
     */
    fun startPinAuthentication(
        identifier: String,
        scope: String,
        identifierType: String? = null): Deferred<String> {

        val application = SupercellId.sharedServices.configuration.app.app
        // Bridges the callback-style subscribe into a Deferred: it is completed with the start
        // response JSON, or exceptionally with the request's exception, so later steps see both
        // outcomes.
        val deferredBotToken = CompletableDeferred<JSONObject>()
        // The start request is sent once bot detection has produced its token (which may be null).
        SupercellId.sharedServices.welteVel.execute(BotEventType.PinAuthentication).then { recaptchaToken ->
            val recaptchaSiteKey = if (recaptchaToken != null) SupercellId.sharedServices.welteVel.siteKey else null
            post(
                "pinAuthentication.start", mapOfValueNotNull(
                    "scope" to scope,
                    "identifier" to identifier,
                    "identifierType" to identifierType,
                    "application" to application,
                    "recaptchaToken" to recaptchaToken,
                    "recaptchaSiteKey" to recaptchaSiteKey
                )
            ).subscribe({ result -> deferredBotToken.complete(result) }, { exception -> deferredBotToken.completeExceptionally(exception) })
        }

        // A missing state, a JSON null state or a non-string state all fail the result with
        // ApiException("generic") instead of returning an empty value.
        val deferredState: Deferred<String> = deferredBotToken.then(::handleResponseData).then { data ->
            data.opt("state")?.takeIf { it != JSONObject.NULL } as? String
                ?: throw ApiException("generic")
        }

        return deferredState
    }

    /**
     * Judges one per-account entry of a batch response: ok true gives Left(data), otherwise Right
     * with the server's error or "generic". An entry without "ok" makes getBoolean throw, which
     * fails the whole batch chain.
     */
    private fun handleSharedAccountData(response: JSONObject): Either<JSONObject, ApiException> {
        return if (response.getBoolean("ok")) {
            Either.Left(response.getJSONObject("data"))
        } else {
            Either.Right(ApiException(response.optString("error", "generic")))
        }
    }

    internal fun getSharedProfiles(allAccountTokens: List<String>): Deferred<Map<AccountId, SharedProfile>> {
        val app = SupercellId.sharedServices.configuration.app
        // Batch size comes from remote config and defaults to 10; max(1, …) keeps chunked from
        // throwing on zero or negative values. For example, 25 tokens with a limit of 10 give
        // chunks of 10, 10 and 5, so three requests are made.
        val chunkSize: Int = SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigKey.ACCOUNT_BATCH_GET_LIMIT)?.toInt() ?: 10
        val chunks = allAccountTokens.chunked(Math.max(1, chunkSize))
        // One request per chunk, all started at once; the chunk's tokens travel as a single JSON
        // array string.
        val profileChunks: List<Deferred<List<Either<SharedProfile, ApiException>>>> = chunks.map { accountTokens ->

            post("accounts.batchGetByAccountTokens", mapOf(
                        "accountTokens" to JSONArray(accountTokens).toString(),
                        "application" to app.app
                    )
                ).then(::handleResponseData).then { data ->
                    val names = data.names() ?: JSONArray()
                    (0 until names.length()).map { index ->
                        data.getJSONObject(names.getString(index))
                    }.map { singleResponse ->
                        handleSharedAccountData(singleResponse)
                    }.map { singleResult ->
                        val profileResult: Either<SharedProfile, ApiException> = when (singleResult) {
                            is Either.Left<JSONObject> -> {
                                // scid is mandatory, and getString throws if it is absent. Other
                                // fields treat a JSON null as absent, and a missing applications
                                // array becomes an empty list.
                                val profile = singleResult.value
                                Either.Left(
                                    SharedProfile(
                                        AccountId(profile.getString("scid")),
                                        profile.opt("name").takeIf { it != JSONObject.NULL } as? String,
                                        profile.optJSONObject("identifier")?.opt("value")?.takeIf { it != JSONObject.NULL } as? String,
                                        ProfileImage.create(
                                            profile.opt("avatarImage")?.takeIf { it != JSONObject.NULL } as? String,
                                            profile.opt("imageURL")?.takeIf { it != JSONObject.NULL } as? String
                                        ),
                                        profile.optJSONArray("applications")?.let { IdConnectedSystem.parse(it) } ?: emptyList()
                                    )
                                )
                            }
                            is Either.Right<ApiException> -> Either.Right(singleResult.value)
                        }
                        profileResult
                    }
                }
        }

        // Awaits the chunks in order and drops per-account failures through left. If any whole
        // chunk request fails, await rethrows and the combined Deferred fails. If the same scid
        // appears twice, associateBy keeps the later profile.
        return GlobalScope.async { profileChunks.map { it.await() } }.then { result ->
            result.flatten().mapNotNull { it.left }.associateBy { profile -> profile.scid }
        }
    }

    /**
     * APIs when enabling the Account Protection.
     */
    val enableElsaTo: EnableElsaToApi = EnableElsaToApi()

    inner class EnableElsaToApi {

        // The email step of enabling uses the modify scope; its token becomes
        // accountAuthenticationToken in confirm.
        fun startPinAuthenticationForEmail(email: String): Deferred<String> {
            return startPinAuthentication(identifier = email, scope = SCOPE_ACCOUNT_PROTECTION_MODIFY)
        }

        // The phone is verified under the recovery-identifier link scope with type PHONE; its
        // token becomes recoveryIdentifierAuthenticationToken in confirm.
        fun startPinAuthenticationForPhone(phone: String): Deferred<String> {
            return startPinAuthentication(identifier = phone, scope = SCOPE_ACCOUNT_RECOVERY_IDENTIFIER_LINK, identifierType = "PHONE")
        }

        // An "expired" state maps to "enable_account_protection_expired"; the phone variant below
        // does the same with the recovery link scope.
        fun completePinAuthenticationForEmail(emailState: String, pin: String): Deferred<String> {
            return post("pinAuthentication.complete", mapOf(
                "state" to emailState,
                "pin" to pin
            )).then(LegacyDataHandler(this@AccountApiClient)).then(TokenExtractor(SCOPE_ACCOUNT_PROTECTION_MODIFY)).thenFail { exception ->

                // if clients tries to use an expired state, we return a more specific "enable_account_protection_expired" error.
                if (exception is ApiException && exception.error == "expired") {
                    ApiException("enable_account_protection_expired")
                } else {
                    exception
                }
            }
        }

        fun completePinAuthenticationForPhone(phoneState: String, pin: String): Deferred<String> {
            return post("pinAuthentication.complete", mapOf(
                "state" to phoneState,
                "pin" to pin
            )).then(LegacyDataHandler(this@AccountApiClient)).then(TokenExtractor(SCOPE_ACCOUNT_RECOVERY_IDENTIFIER_LINK)).thenFail { exception ->

                // if clients tries to use an expired state, we return a more specific "enable_account_protection_expired" error.
                if (exception is ApiException && exception.error == "expired") {
                    ApiException("enable_account_protection_expired")
                } else {
                    exception
                }
            }
        }

        // Sends no body; CodesAndTokenParser yields the codes together with the token that confirm
        // expects as recoveryCodesToken.
        fun generateRecoveryCodes(): Deferred<Pair<List<String>, String>> {
            return post("recoveryCodes.generate").then(HandleResponseDataFunction(this@AccountApiClient)).then(
                CodesAndTokenParser
            )
        }

        // Needs all three tokens from this class (email complete, phone complete,
        // generateRecoveryCodes); IgnoreResponse reduces success to Unit.
        fun confirm(authenticationToken: String, recoveryPhoneToken: String, recoveryCodesToken: String): Deferred<Unit> {
            return post("elsaTo.enable", mapOf(
                "accountAuthenticationToken" to authenticationToken,
                "recoveryIdentifierAuthenticationToken" to recoveryPhoneToken,
                "recoveryCodesToken" to recoveryCodesToken
            )).then(HandleResponseFunction(this@AccountApiClient)).then(
                IgnoreResponse
            )
        }
    }

    /**
     * APIs when disabling the Account Protection.
     */
    val galreVo: GalreVoApi = GalreVoApi()

    inner class GalreVoApi {

        // Disabling verifies only an email, under the disable scope.
        fun startPinAuthenticationForEmail(email: String): Deferred<String> {
            return startPinAuthentication(identifier = email, scope = SCOPE_ACCOUNT_PROTECTION_DISABLE)
        }

        // An "expired" state maps to "disable_account_protection_expired".
        fun completePinAuthenticationForEmail(emailState: String, pin: String): Deferred<String> {
            return post("pinAuthentication.complete", mapOf(
                "state" to emailState,
                "pin" to pin
            )).then(LegacyDataHandler(this@AccountApiClient)).then(TokenExtractor(SCOPE_ACCOUNT_PROTECTION_DISABLE)).thenFail { exception ->

                // if clients tries to use an expired state, we return a more specific "disable_account_protection_expired" error.
                if (exception is ApiException && exception.error == "expired") {
                    ApiException("disable_account_protection_expired")
                } else {
                    exception
                }
            }
        }

        // Unlike the other confirm calls, no expiry mapping is applied, so every ApiException
        // reaches the caller as the server sent it.
        fun confirm(authenticationToken: String): Deferred<Unit> {
            val body: Map<String, String> = mapOf<String, String>(
                "accountAuthenticationToken" to authenticationToken
            )

            return post("elsaTo.disable", body).then(LegacyResponseHandlerAlt(this@AccountApiClient)).then(
                NoOpJsonResultHandler
            )
        }
    }
}
