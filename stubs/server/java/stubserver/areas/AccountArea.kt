/*
 * STAND-IN (stand-in server, see stubserver/StandInServer.kt): sign-in and registration.
 * /api/ingame/account (api.AuthClient with the game account token, api.AccountApi with the scid token),
 * /api/account/v2 PIN authentication, guest accounts and sibling-account look-up (api.AccountApiClient,
 * api.ApiV2Client), and /api/social/v3/session.init (api.SocialApi.getProfileInfo).
 */
package stubserver.areas

import org.json.JSONObject
import stubserver.Account
import stubserver.ApiError
import stubserver.Area
import stubserver.Call
import stubserver.GameAccount
import stubserver.StandInServer
import stubserver.State
import stubserver.Unauthorized
import stubserver.array
import stubserver.obj
import stubserver.ok

/** An area that adds its part (friends, items ...) to the session.init answer for an account. */
interface SessionPart {
    fun addTo(call: Call, account: Account, data: JSONObject)
}

/** A PIN authentication started by pinAuthentication.start, answered by pinAuthentication.complete. */
class PinAuthentication(val state: String, val scope: String, val identifier: String, val identifierType: String, val scid: String)

/**
 * The identifier a pinAuthentication.complete token stands for, when it was issued for this scope and
 * account ("expired" otherwise). For the areas that take those tokens (identifier.change, elsaTo.*).
 */
fun State.authenticatedIdentifier(token: String, scope: String, account: Account): String {
    val claims = verify(token)?.takeIf { it.optString("typ") == "auth" } ?: throw ApiError("expired")
    if (claims.optString("scope") != scope || claims.optString("scid") != account.scid) throw ApiError("expired")
    return claims.getString("identifier")
}

class AccountArea : Area {
    /** Marketing scopes the service offers: id -> localized name (the stand-in's own). */
    val marketingScopes = linkedMapOf("news" to "News", "events" to "Events")
    /** email -> the game account that asked for the login/registration PIN (null without one). */
    private val pendingLogins = mutableMapOf<String, Pair<String, GameAccount?>>()
    private val pendingRegistrations = mutableMapOf<String, Triple<Boolean, Boolean, GameAccount?>>()
    private val pinAuthentications = mutableMapOf<String, PinAuthentication>()

    override fun install(server: StandInServer) {
        val ingame = "/api/ingame/account"
        server.handle("$ingame/login") { call -> login(call) }
        server.handle("$ingame/login.validate") { call -> loginValidate(call) }
        server.handle("$ingame/login.confirm") { call -> loginConfirm(call) }
        server.handle("$ingame/create") { call -> create(call) }
        server.handle("$ingame/create.confirm") { call -> createConfirm(call) }
        server.handle("$ingame/tokenLogin.validate") { call -> tokenLoginValidate(call) }
        server.handle("$ingame/tokenLogin.confirm") { call -> tokenLoginConfirm(call) }
        server.handle("$ingame/info.get") { call -> ok(info(call.state, call.account)) }
        server.handle("$ingame/settings.get") { call -> ok(subscriptions(call.account)) }
        server.handle("$ingame/settings.set") { call ->
            call.account.acceptMarketing = call.required("accept_marketing") == "true"
            ok(subscriptions(call.account))
        }
        server.handle("$ingame/settings.setConsent") { call ->
            val scope = call.required("marketing_scope")
            val name = marketingScopes[scope] ?: throw ApiError("generic")
            call.account.consents[scope] = call.required("marketing_scope_consent") == "true"
            ok(consent(scope, name, call.account))
        }
        server.handle("/api/account/v2/pinAuthentication.start") { call -> pinAuthenticationStart(call) }
        server.handle("/api/account/v2/pinAuthentication.complete") { call -> pinAuthenticationComplete(call) }
        server.handle("/api/account/v2/guestAccount.acquire") { call -> guestAccount(call) }
        server.handle("/api/account/v2/accounts.batchGetByAccountTokens") { call -> batchGet(call) }
        server.handle("/api/social/v3/session.init") { call -> sessionInit(call) }
    }

    private fun login(call: Call) = run {
        val email = call.required("email").trim()
        val account = call.state.accountByEmail(email) ?: throw ApiError("not_found")
        val app = "${call.required("game")}-${call.required("env")}"
        pendingLogins[email.lowercase()] = app to call.gameAccount
        call.state.sendPin(email, "login")
        ok()
    }

    /** The account and app of a login whose PIN was sent; "expired" when none is pending. */
    private fun pendingLogin(call: Call, keepPin: Boolean): Triple<Account, String, GameAccount?> {
        val email = call.required("email").trim()
        val (app, gameAccount) = pendingLogins[email.lowercase()] ?: throw ApiError("expired")
        call.state.usePin(email, "login", call.required("pin"), keep = keepPin)
        val account = call.state.accountByEmail(email) ?: throw ApiError("expired")
        if (!keepPin) pendingLogins.remove(email.lowercase())
        return Triple(account, app, gameAccount)
    }

    private fun loginValidate(call: Call) = run {
        val (account, app, gameAccount) = pendingLogin(call, keepPin = true)
        ok(validation(account, app, gameAccount))
    }

    private fun loginConfirm(call: Call) = run {
        val (account, app, gameAccount) = pendingLogin(call, keepPin = false)
        ok(confirmation(call.state, account, app, gameAccount))
    }

    /**
     * isBound: the account already has a game account in this app (the game loads it); else the
     * system shown is the game account the host plays now (it will be connected).
     */
    private fun validation(account: Account, app: String, current: GameAccount?): JSONObject {
        val bound = account.games[app]
        return obj("isBound" to (bound != null), "system" to (bound ?: current)?.let(::system))
    }

    /** Bound in this app: the scid token only (the game loads that account); else also a bind token. */
    private fun confirmation(state: State, account: Account, app: String, current: GameAccount?): JSONObject {
        val data = obj("scidToken" to state.scidToken(account))
        if (account.games[app] == null && current != null) {
            state.bind(account, current)
            data.put("bindToken", state.sign(obj("typ" to "bind", "scid" to account.scid, "pid" to current.pid)))
        }
        return data
    }

    private fun system(gameAccount: GameAccount) = obj(
        "application" to gameAccount.app, "username" to gameAccount.name,
        "progress" to gameAccount.progress.takeIf { it.isNotEmpty() }?.let(::array), "score" to gameAccount.score)

    private fun create(call: Call) = run {
        val email = call.required("email").trim()
        if (call.state.accountByEmail(email) != null) throw ApiError("already_registered")
        pendingRegistrations[email.lowercase()] = Triple(call.flag("accept_marketing"), call.flag("young_player"), call.gameAccount)
        call.state.sendPin(email, "register")
        ok()
    }

    private fun createConfirm(call: Call) = run {
        val email = call.required("email").trim()
        val (acceptMarketing, youngPlayer, gameAccount) = pendingRegistrations[email.lowercase()] ?: throw ApiError("expired")
        call.state.usePin(email, "register", call.required("pin"))
        if (call.state.accountByEmail(email) != null) throw ApiError("already_registered")
        pendingRegistrations.remove(email.lowercase())
        val account = call.state.register(email)
        account.acceptMarketing = acceptMarketing
        account.youngPlayer = youngPlayer
        ok(boundToken(call.state, account, gameAccount))
    }

    /** scidToken and bindToken (ScidToken.BoundScidToken); the game account, if any, is bound. */
    private fun boundToken(state: State, account: Account, gameAccount: GameAccount?): JSONObject {
        gameAccount?.let { state.bind(account, it) }
        return obj("scidToken" to state.scidToken(account),
            "bindToken" to state.sign(obj("typ" to "bind", "scid" to account.scid, "pid" to gameAccount?.pid)))
    }

    /** A login with the scid token another game of the device shared (loginflow/, TokenLoginFlowFragment). */
    private fun sharedAccount(call: Call): Account =
        call.state.accountFor(call.required("scid_token")) ?: throw ApiError("expired")

    private fun tokenLoginValidate(call: Call) = run {
        ok(validation(sharedAccount(call), call.gameAccount?.app ?: call.required("application"), call.gameAccount))
    }

    private fun tokenLoginConfirm(call: Call) = run {
        ok(confirmation(call.state, sharedAccount(call), call.gameAccount?.app ?: call.required("application"), call.gameAccount))
    }

    private fun info(state: State, account: Account): JSONObject {
        val games = state.gameAccounts.values.map { it.game }.distinct()
        return obj("availableSystems" to array(games.map { obj("system" to it) }),
            "connectedSystems" to array(account.games.values.map { obj("system" to it.game) }.distinctBy { it.toString() }))
    }

    private fun subscriptions(account: Account) = obj(
        "email_marketing_permission" to account.acceptMarketing,
        "marketing_scope_consents" to array(marketingScopes.map { (id, name) -> consent(id, name, account) }))

    private fun consent(id: String, name: String, account: Account) =
        obj("scope_id" to id, "scope_localized_name" to name, "scope_consent" to (account.consents[id] ?: false))

    /** Sends a PIN to an identifier of the signed-in account's (email, or a phone for PHONE). */
    private fun pinAuthenticationStart(call: Call) = run {
        val account = call.account
        val identifier = call.required("identifier").trim()
        val type = call.param("identifierType") ?: "EMAIL"
        val scope = call.required("scope")
        val authentication = PinAuthentication(call.state.nextId("pin-state-"), scope, identifier, type, account.scid)
        pinAuthentications[authentication.state] = authentication
        call.state.sendPin(identifier, scope)
        ok(obj("state" to authentication.state))
    }

    /** The PIN of a started authentication gives a token for its scope ("expired" for an unknown state). */
    private fun pinAuthenticationComplete(call: Call) = run {
        val account = call.account
        val authentication = pinAuthentications[call.required("state")]?.takeIf { it.scid == account.scid }
            ?: throw ApiError("expired")
        call.state.usePin(authentication.identifier, authentication.scope, call.required("pin"))
        pinAuthentications.remove(authentication.state)
        val token = call.state.sign(obj("typ" to "auth", "scope" to authentication.scope, "scid" to account.scid,
            "identifier" to authentication.identifier, "identifierType" to authentication.identifierType))
        ok(obj("authentication" to obj("scope" to authentication.scope, "token" to token)))
    }

    /** A guest account for the game account of the bearer (SupercellId.acquireGuestAccount). */
    private fun guestAccount(call: Call) = run {
        val gameAccount = call.gameAccount ?: throw Unauthorized()
        val account = call.state.register(null, guest = true)
        account.youngPlayer = call.flag("youngPlayer")
        ok(boundToken(call.state, account, gameAccount))
    }

    /** The profiles of the accounts whose scid tokens sibling apps shared, one answer per token. */
    private fun batchGet(call: Call) = run {
        val data = JSONObject()
        call.list("accountTokens").forEach { token ->
            val account = call.state.accountFor(token)
            data.put(token, if (account == null) obj("ok" to false, "error" to "expired") else obj("ok" to true, "data" to obj(
                "scid" to account.scid, "name" to account.name, "identifier" to account.email?.let { obj("value" to it) },
                "avatarImage" to account.avatarImage, "imageURL" to account.imageUrl,
                "applications" to array(account.games.values.map(::system)))))
        }
        ok(data)
    }

    /**
     * The profile info at the start of a session. applicationAccountToken names the game account
     * playing; other areas add their parts (SessionPart).
     */
    private fun sessionInit(call: Call) = run {
        val account = call.account
        call.param("applicationAccountToken")?.let { call.state.gameAccountFor(it) }?.let { gameAccount ->
            if (gameAccount.scid == null && account.games[gameAccount.app] == null) call.state.bind(account, gameAccount)
        }
        val data = obj("scid" to account.scid,
            "name" to account.name?.let { obj("name" to it) },
            "avatarImage" to account.avatarImage?.let { obj("image" to it) },
            "imageURL" to account.imageUrl?.let { obj("URL" to it) },
            "forcedOfflineStatus" to account.forcedOffline,
            "blockIncomingFriendRequests" to account.blockIncomingFriendRequests)
        call.server.areas.filterIsInstance<SessionPart>().forEach { it.addTo(call, account, data) }
        ok(data)
    }
}
