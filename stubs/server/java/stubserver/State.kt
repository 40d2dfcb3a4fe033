/*
 * STAND-IN (stand-in server, see StandInServer.kt): the state every area shares - accounts made by
 * registering, game accounts (the game server's part), signed tokens, and the PINs it "emails".
 * Areas keep their own state in their own files (keyed by scid) or in Account.extras.
 */
package stubserver

import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

class Account(val scid: String, var email: String?) {
    var guest = false
    var youngPlayer = false
    var acceptMarketing = false
    /** Marketing scope id -> consent. */
    val consents = linkedMapOf<String, Boolean>()
    /** app ("game-environment") -> the game account bound to this account in that app. */
    val games = linkedMapOf<String, GameAccount>()
    var name: String? = null
    var avatarImage: String? = null
    var imageUrl: String? = null
    var forcedOffline = false
    var blockIncomingFriendRequests = false
    var accountProtection = false
    var recoveryPhone: String? = null
    /** State other areas attach to the account. */
    val extras = ConcurrentHashMap<String, Any>()
}

/** A player of a game: what a game server knows (the host's game account token names it). */
class GameAccount(val pid: String, val game: String, val environment: String, var name: String?) {
    val app: String get() = "$game-$environment"
    var progress: List<String> = emptyList()
    var score: Int? = null
    /** The scid of the account this game account is bound to. */
    var scid: String? = null
}

/** A PIN the server sent (where a real server emails or texts it). */
class Pin(val to: String, val code: String, val purpose: String) {
    var used = false
}

class State(private val server: StandInServer) {
    val accounts = linkedMapOf<String, Account>()
    val gameAccounts = linkedMapOf<String, GameAccount>()
    /** Every PIN sent, oldest first. */
    val sentPins = CopyOnWriteArrayList<Pin>()
    private val random = SecureRandom()
    private val secret = ByteArray(32).also { random.nextBytes(it) }
    private val revoked = mutableSetOf<String>()
    private var counter = 0

    fun nextId(prefix: String): String = "$prefix${++counter}"

    fun randomDigits(count: Int): String = (1..count).joinToString("") { random.nextInt(10).toString() }

    fun accountByEmail(email: String): Account? = accounts.values.firstOrNull { it.email.equals(email, ignoreCase = true) }

    /** A new account, as registering makes one. */
    fun register(email: String?, guest: Boolean = false): Account {
        // An id of the "<region>-<hex>" form that IdCodeFormatter turns into the player's tag.
        val account = Account(nextId("13-"), email).also { it.guest = guest }
        accounts[account.scid] = account
        server.log("account ${account.scid} registered${email?.let { " for $it" } ?: ""}${if (guest) " (guest)" else ""}")
        return account
    }

    /** A signed scid token: the SDK reads "scid" (and the guest claim) from its body. */
    fun scidToken(account: Account): String =
        sign(obj("typ" to "scid", "scid" to account.scid, "iat" to System.currentTimeMillis() / 1000, "jti" to nextId("t"),
            GUEST_CLAIM to account.guest.takeIf { it }))

    fun accountFor(token: String): Account? =
        verify(token)?.takeIf { it.optString("typ") == "scid" && token !in revoked }?.let { accounts[it.optString("scid")] }

    fun revoke(token: String) {
        revoked.add(token)
    }

    /** A player of a game (the game server's part); gameAccountToken(it) is what the host passes in IdConfiguration. */
    fun newGameAccount(game: String, environment: String, name: String? = null): GameAccount =
        GameAccount(nextId("pid-"), game, environment, name).also { gameAccounts[it.pid] = it }

    fun gameAccountToken(gameAccount: GameAccount): String =
        sign(obj("typ" to "game", "pid" to gameAccount.pid, "game" to gameAccount.game, "env" to gameAccount.environment))

    fun gameAccountFor(token: String): GameAccount? =
        verify(token)?.takeIf { it.optString("typ") == "game" }?.let { gameAccounts[it.optString("pid")] }

    fun bind(account: Account, gameAccount: GameAccount) {
        account.games[gameAccount.app]?.scid = null
        gameAccounts.values.filter { it.scid == account.scid && it.app == gameAccount.app }.forEach { it.scid = null }
        accounts[gameAccount.scid]?.games?.remove(gameAccount.app)
        account.games[gameAccount.app] = gameAccount
        gameAccount.scid = account.scid
        server.log("game account ${gameAccount.pid} (${gameAccount.app}) bound to ${account.scid}")
    }

    /** Sends a 6-digit PIN to an email address or phone number: it lands in sentPins and the log. */
    fun sendPin(to: String, purpose: String): Pin {
        sentPins.filter { it.to.equals(to, ignoreCase = true) && it.purpose == purpose }.forEach { it.used = true }
        return Pin(to, randomDigits(6), purpose).also {
            sentPins.add(it)
            server.log("PIN ${it.code} sent to $to ($purpose)")
        }
    }

    /** The last PIN sent to an address (what a person would read in the email). */
    fun lastPin(to: String): String? = sentPins.lastOrNull { it.to.equals(to, ignoreCase = true) }?.code

    /** Checks and uses up a PIN: "invalid_pin" when it is wrong, "expired" when it was used or replaced. */
    fun usePin(to: String, purpose: String, code: String, keep: Boolean = false): Pin {
        val pin = sentPins.lastOrNull { it.to.equals(to, ignoreCase = true) && it.purpose == purpose } ?: throw ApiError("expired")
        if (pin.used) throw ApiError("expired")
        if (pin.code != code) throw ApiError("invalid_pin")
        if (!keep) pin.used = true
        return pin
    }

    fun sign(claims: JSONObject): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val header = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = encoder.encodeToString(claims.toString().toByteArray())
        return "$header.$body.${encoder.encodeToString(mac("$header.$body"))}"
    }

    /** The claims of a token this server signed, else null. */
    fun verify(token: String): JSONObject? {
        val parts = token.split('.')
        if (parts.size != 3) return null
        val expected = Base64.getUrlEncoder().withoutPadding().encodeToString(mac("${parts[0]}.${parts[1]}"))
        if (expected != parts[2]) return null
        return runCatching { JSONObject(String(Base64.getUrlDecoder().decode(parts[1]))) }.getOrNull()
    }

    private fun mac(text: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(text.toByteArray())

    companion object {
        /** The claim the SDK reads to tell a guest account (app.ui.IdSessionManager). */
        const val GUEST_CLAIM = "https://mitaria.ru/guest"
    }
}
