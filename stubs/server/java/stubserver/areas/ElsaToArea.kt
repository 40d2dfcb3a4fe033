/*
 * STAND-IN (stand-in server, see stubserver/StandInServer.kt): changing the account's email and
 * account protection (api.AccountApiClient, /api/account/v2): identifier.change, recoveryCodes.generate,
 * elsaTo.enable, elsaTo.disable. They take the tokens pinAuthentication.complete (AccountArea) issues
 * for the scopes below; the profile (ProfileArea) shows the result (identifier, elsaTo).
 */
package stubserver.areas

import stubserver.ApiError
import stubserver.Area
import stubserver.Call
import stubserver.StandInServer
import stubserver.array
import stubserver.obj
import stubserver.ok

class ElsaToArea : Area {
    override fun install(server: StandInServer) {
        val account = "/api/account/v2"
        server.handle("$account/identifier.change") { call -> changeEmail(call) }
        server.handle("$account/recoveryCodes.generate") { call -> generateCodes(call) }
        server.handle("$account/elsaTo.enable") { call -> enable(call) }
        server.handle("$account/elsaTo.disable") { call -> disable(call) }
    }

    /** The current email's identifier.change token and the new email's identifier.link token move the account. */
    private fun changeEmail(call: Call) = run {
        val account = call.account
        val current = call.state.authenticatedIdentifier(call.required("identifierChangeAuthenticationToken"), SCOPE_CHANGE, account)
        val future = call.state.authenticatedIdentifier(call.required("identifierLinkAuthenticationToken"), SCOPE_LINK, account)
        if (!current.equals(account.email, ignoreCase = true)) throw ApiError("expired")
        if (call.state.accountByEmail(future)?.let { it !== account } == true) throw ApiError("email_already_in_use")
        call.server.log("account ${account.scid} email changed from ${account.email} to $future")
        account.email = future
        ok()
    }

    /** New recovery codes; they count only once elsaTo.enable is called with their token. */
    private fun generateCodes(call: Call) = run {
        val account = call.account
        val codes = (1..CODE_COUNT).map { call.state.randomDigits(CODE_LENGTH) }
        val token = call.state.sign(obj("typ" to "codes", "scid" to account.scid, "codes" to array(codes)))
        ok(obj("codes" to array(codes), "token" to token))
    }

    private fun enable(call: Call) = run {
        val account = call.account
        val email = call.state.authenticatedIdentifier(call.required("accountAuthenticationToken"), SCOPE_MODIFY, account)
        if (!email.equals(account.email, ignoreCase = true)) throw ApiError("expired")
        val phone = call.state.authenticatedIdentifier(call.required("recoveryIdentifierAuthenticationToken"), SCOPE_RECOVERY, account)
        val codes = call.state.verify(call.required("recoveryCodesToken"))
            ?.takeIf { it.optString("typ") == "codes" && it.optString("scid") == account.scid }
            ?.getJSONArray("codes") ?: throw ApiError("expired")
        account.accountProtection = true
        account.recoveryPhone = phone
        account.extras[ProfileArea.RECOVERY_CODES] = (0 until codes.length()).map { codes.getString(it) }
        call.server.log("account protection on for ${account.scid}, recovery phone $phone")
        ok()
    }

    private fun disable(call: Call) = run {
        val account = call.account
        val email = call.state.authenticatedIdentifier(call.required("accountAuthenticationToken"), SCOPE_DISABLE, account)
        if (!email.equals(account.email, ignoreCase = true)) throw ApiError("expired")
        account.accountProtection = false
        account.recoveryPhone = null
        account.extras.remove(ProfileArea.RECOVERY_CODES)
        call.server.log("account protection off for ${account.scid}")
        ok()
    }

    companion object {
        /** The scopes of api.AccountApiClient. */
        const val SCOPE_CHANGE = "account/identifier.change"
        const val SCOPE_LINK = "account/identifier.link"
        const val SCOPE_MODIFY = "account/elsaTo.modify"
        const val SCOPE_DISABLE = "account/elsaTo.disable"
        const val SCOPE_RECOVERY = "account/recoveryIdentifier.link"
        const val CODE_COUNT = 8
        const val CODE_LENGTH = 8
    }
}
