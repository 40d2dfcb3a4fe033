/*
 * STAND-IN (stand-in server, see stubserver/StandInServer.kt): the social service's profiles, friends,
 * friend requests, invites to play, chat feeds, reports (/api/social/v3, api.SocialApi) and the presence
 * state (/api/presence/v1/state.get, api.ApiV1Client), plus the QR code images that profiles link to.
 * profile.get for another player comes here through ProfileArea (PublicProfiles). Answers follow the relations this area holds; a player is online while a web socket of theirs is open
 * (or after setOnline), unless they chose to appear offline.
 */
package stubserver.areas

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sellerex.websocket.proxy.protocol.ServerMessage
import com.sellerex.websocket.proxy.protocol.presence.AppStatus
import com.sellerex.websocket.proxy.protocol.presence.Presence
import com.sellerex.websocket.proxy.protocol.presence.PresenceMessage
import com.sellerex.websocket.proxy.protocol.presence.StatusCode
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.json.JSONObject
import stubserver.Account
import stubserver.ApiError
import stubserver.Area
import stubserver.Call
import stubserver.GameAccount
import stubserver.StandInServer
import stubserver.array
import stubserver.bytes
import stubserver.obj
import stubserver.ok

class SocialArea : Area, SessionPart, PublicProfiles {
    class Report(val by: String, val scid: String, val kind: String, val value: String)
    class InviteToPlay(val from: String, val to: String, val type: String, val payload: String)
    class ChatMessage(val id: String, val senderId: String, val time: Long, val text: String)

    /** (sender scid, receiver scid) -> when the friend request was sent. */
    val requests = linkedMapOf<Pair<String, String>, Long>()
    /** Requests to a game account ("app:account") whose player has no account yet: (sender scid, it) -> time. */
    val appAccountRequests = linkedMapOf<Pair<String, String>, Long>()
    /** Friendships: the two scids, in order -> since when. */
    val friendships = linkedMapOf<Pair<String, String>, Long>()
    /** scid -> the game account the player is online in. */
    val online = linkedMapOf<String, GameAccount>()
    val reports = mutableListOf<Report>()
    val invitesToPlay = mutableListOf<InviteToPlay>()
    /** feedId -> its messages; the senders are the feed's members. */
    val feeds = linkedMapOf<String, MutableList<ChatMessage>>()
    private lateinit var server: StandInServer

    override fun install(server: StandInServer) {
        this.server = server
        val social = "/api/social/v3"
        server.handle("$social/profiles.list") { call -> profilesList(call) }
        server.handle("$social/friends.list") { call -> friendsList(call) }
        server.handle("$social/friends.createRequest") { call -> createRequests(call) }
        server.handle("$social/friends.cancelRequest") { call -> cancelRequest(call) }
        server.handle("$social/friends.acceptRequest") { call -> acceptRequests(call) }
        server.handle("$social/friends.rejectRequest") { call -> requests.remove(other(call).scid to call.account.scid) ?: throw ApiError("not_found"); ok() }
        server.handle("$social/friends.remove") { call -> friendships.remove(pair(call.account.scid, other(call).scid)) ?: throw ApiError("not_found"); ok() }
        server.handle("$social/friends.sendInviteToPlay") { call -> inviteToPlay(call) }
        server.handle("$social/friends.rejectInviteToPlay") { call ->
            val from = other(call).scid
            if (!invitesToPlay.removeAll { it.from == from && it.to == call.account.scid }) throw ApiError("not_found")
            ok()
        }
        server.handle("$social/chat/feed.messages") { call -> feedMessages(call) }
        server.handle("$social/chat/feed.send") { call ->
            val text = call.required("message").trim().ifEmpty { throw ApiError("generic") }
            feeds.getOrPut(call.required("feedId")) { mutableListOf() }
                .add(ChatMessage(call.state.nextId("msg-"), call.account.scid, System.currentTimeMillis(), text))
            ok()
        }
        server.handle("$social/profile.report") { call -> report(call, "name", call.required("name")) }
        server.handle("$social/profile-image.report") { call -> report(call, "image", call.required("imageURL")) }
        server.handle("/api/presence/v1/state.get") { call -> bytes(presenceState(call.account).toByteArray()) }
        server.handlePrefix("/qr/") { call -> qrCode(call) }
        server.socketListeners.add { _, account, token ->
            val gameAccount = synchronized(server.state) { server.state.gameAccountFor(token.appToken) }
            if (account != null && gameAccount != null) synchronized(server.state) { setOnline(account, gameAccount) }
        }
    }

    // --- seeding, for runs and tests ---

    fun befriend(a: Account, b: Account) {
        requests.remove(a.scid to b.scid)
        requests.remove(b.scid to a.scid)
        friendships[pair(a.scid, b.scid)] = System.currentTimeMillis()
    }

    fun request(from: Account, to: Account) {
        requests[from.scid to to.scid] = System.currentTimeMillis()
    }

    /** Online in a game account, or offline with null; the player's friends connected by web socket are told (how many sockets). */
    fun setOnline(account: Account, gameAccount: GameAccount?): Int {
        if (gameAccount == null) online.remove(account.scid) else online[account.scid] = gameAccount
        val presence = ServerMessage.newBuilder().setPresence(PresenceMessage.newBuilder().addPresences(presenceOf(account))).build()
        return friendsOf(account.scid).mapNotNull { server.state.accounts[it] }.sumOf { server.push(it, presence) }
    }

    fun post(feedId: String, sender: Account, text: String) {
        feeds.getOrPut(feedId) { mutableListOf() }.add(ChatMessage(server.state.nextId("msg-"), sender.scid, System.currentTimeMillis(), text))
    }

    // --- relations ---

    private fun pair(a: String, b: String) = if (a < b) a to b else b to a

    fun areFriends(a: String, b: String) = pair(a, b) in friendships

    /** Requests sent to a game account become requests to its player once it is bound to an account. */
    private fun resolveAppAccountRequests() {
        appAccountRequests.entries.toList().forEach { (key, time) ->
            val scid = server.state.gameAccounts.values.firstOrNull { "${it.app}:${it.pid}" == key.second }?.scid ?: return@forEach
            appAccountRequests.remove(key)
            if (!areFriends(key.first, scid) && key.first != scid) requests.putIfAbsent(key.first to scid, time)
        }
    }

    private fun relationship(viewer: String, other: String): JSONObject {
        resolveAppAccountRequests()
        friendships[pair(viewer, other)]?.let { return obj("status" to "friend", "timestamp" to it) }
        requests[viewer to other]?.let { return obj("status" to "request_sent", "timestamp" to it) }
        requests[other to viewer]?.let { return obj("status" to "request_received", "timestamp" to it) }
        return obj("status" to "stranger")
    }

    fun friendsOf(scid: String): List<String> =
        friendships.keys.mapNotNull { (a, b) -> if (a == scid) b else if (b == scid) a else null }

    private fun onlineIn(account: Account): GameAccount? = online[account.scid]?.takeUnless { account.forcedOffline }

    // --- shapes (read by app.profile2 / com.sellerex.id.model parsers) ---

    /** The id a profile's link and QR code carry (ProfileArea's own profile links to the same). */
    fun profileId(account: Account): String = account.scid

    private fun universalLink(account: Account) = "${server.baseUrl}/p?p=${profileId(account)}"

    private fun qrCodeUrl(account: Account) = "${server.baseUrl}/qr/${profileId(account)}.png"

    private fun availableSystems() = array(server.state.gameAccounts.values.map { it.game }.distinct().map { obj("system" to it) })

    private fun connectedSystems(account: Account) = array(account.games.values.map {
        obj("system" to it.game, "username" to it.name, "progress" to it.progress.takeIf { p -> p.isNotEmpty() }?.let(::array), "score" to it.score)
    })

    /** Another player's profile as the viewer sees it (app.profile2.IdPublicProfile, Friend2, IdPublicProfilePartial). */
    private fun publicProfile(viewer: Account, account: Account) = obj(
        "scid" to account.scid,
        "name" to account.name,
        "avatarImage" to account.avatarImage,
        "imageURL" to account.imageUrl,
        "qrCodeURL" to qrCodeUrl(account),
        "universalLink" to universalLink(account),
        "relationship" to relationship(viewer.scid, account.scid),
        "mutualFriends" to (friendsOf(viewer.scid) intersect friendsOf(account.scid).toSet()).size,
        "blockIncomingFriendRequests" to account.blockIncomingFriendRequests,
        "availableSystems" to availableSystems(),
        "connectedSystems" to connectedSystems(account),
        "presence" to onlineIn(account)?.let { obj("system" to it.game, "username" to it.name) })

    /** A friends-list entry: the public profile with the connected games as names. */
    private fun friendEntry(viewer: Account, account: Account) =
        publicProfile(viewer, account).put("connectedSystems", array(account.games.values.map { it.game }))

    private fun accountOf(scid: String) = server.state.accounts[scid] ?: throw ApiError("not_found")

    /** The account a request names by "scid", or by "appAccount" and "app" (a game account bound to it). */
    private fun other(call: Call): Account {
        call.param("scid")?.let { return accountOf(it) }
        val app = call.param("app")
        val appAccount = call.param("appAccount") ?: throw ApiError("generic")
        val scid = server.state.gameAccounts.values.firstOrNull { it.pid == appAccount && (app == null || it.app == app) }?.scid
        return accountOf(scid ?: throw ApiError("not_found"))
    }

    // --- handlers ---

    /** profile.get for another player (ProfileArea answers the own profile and asks PublicProfiles for others). */
    override fun publicProfile(call: Call): JSONObject? {
        val account = call.param("profileId")?.let { id -> server.state.accounts.values.firstOrNull { profileId(it) == id } }
            ?: runCatching { other(call) }.getOrNull() ?: return null
        return publicProfile(call.account, account)
    }

    private fun profilesList(call: Call) = run {
        val viewer = call.account
        val byScid = call.list("scids").mapNotNull { server.state.accounts[it] }.map { publicProfile(viewer, it) }
        val byAppAccount = call.list("appAndAppAccounts").mapNotNull { appAndAccount ->
            val (app, pid) = appAndAccount.split(":", limit = 2).takeIf { it.size == 2 } ?: return@mapNotNull null
            val account = server.state.gameAccounts[pid]?.takeIf { it.app == app }?.scid?.let { server.state.accounts[it] } ?: return@mapNotNull null
            // Keyed as asked (app account), so the client matches it to its in-game friend.
            publicProfile(viewer, account).apply { remove("scid"); put("app", app); put("appAccount", pid) }
        }
        ok(obj("profiles" to array(byScid + byAppAccount)))
    }

    private fun friendsList(call: Call) = run {
        val viewer = call.account
        resolveAppAccountRequests()
        val of = call.param("scid")
        val entries = if (of != null && of != viewer.scid) {
            friendsOf(accountOf(of).scid).map { friendEntry(viewer, accountOf(it)) }
        } else {
            val sent = requests.keys.filter { it.first == viewer.scid }.map { it.second }
            val received = requests.keys.filter { it.second == viewer.scid }.map { it.first }
            (friendsOf(viewer.scid) + sent + received).map { friendEntry(viewer, accountOf(it)) } +
                appAccountRequests.filterKeys { it.first == viewer.scid }.map { (key, time) ->
                    val (app, pid) = key.second.split(":", limit = 2)
                    obj("app" to app, "appAccount" to pid, "name" to server.state.gameAccounts[pid]?.name,
                        "relationship" to obj("status" to "request_sent", "timestamp" to time))
                }
        }
        ok(obj("friends" to array(entries)))
    }

    /** A request to one player: "ok", or the reason it can't be sent. */
    private fun requestTo(from: Account, to: Account): JSONObject = when {
        from.scid == to.scid -> obj("ok" to false, "error" to "generic")
        areFriends(from.scid, to.scid) -> obj("ok" to false, "error" to "already_friends")
        requests.containsKey(to.scid to from.scid) -> { befriend(from, to); obj("ok" to true) }
        to.blockIncomingFriendRequests -> obj("ok" to false, "error" to "friend_requests_blocked")
        else -> { requests.putIfAbsent(from.scid to to.scid, System.currentTimeMillis()); obj("ok" to true) }
    }

    private fun createRequests(call: Call) = run {
        val from = call.account
        val scids = JSONObject()
        call.list("scids").forEach { scid ->
            scids.put(scid, server.state.accounts[scid]?.let { requestTo(from, it) } ?: obj("ok" to false, "error" to "not_found"))
        }
        val appAccounts = JSONObject()
        val app = server.state.gameAccounts.values.firstOrNull { it.scid == from.scid }?.app
        call.list("appAccounts").forEach { pid ->
            val gameAccount = server.state.gameAccounts[pid]?.takeIf { app == null || it.app == app }
            val to = gameAccount?.scid?.let { server.state.accounts[it] }
            appAccounts.put(pid, when {
                gameAccount == null -> obj("ok" to false, "error" to "not_found")
                to != null -> requestTo(from, to)
                else -> { appAccountRequests.putIfAbsent(from.scid to "${gameAccount.app}:$pid", System.currentTimeMillis()); obj("ok" to true) }
            })
        }
        ok(obj("scids" to scids, "appAccounts" to appAccounts))
    }

    private fun cancelRequest(call: Call) = run {
        val from = call.account.scid
        val pid = call.param("appAccount")
        val removedAppRequest = call.param("scid") == null && pid != null &&
            appAccountRequests.keys.removeAll { it.first == from && it.second.substringAfter(':') == pid }
        if (!removedAppRequest) requests.remove(from to other(call).scid) ?: throw ApiError("not_found")
        ok()
    }

    private fun acceptRequests(call: Call) = run {
        val viewer = call.account
        val scids = JSONObject()
        call.list("scids").forEach { scid ->
            val from = server.state.accounts[scid]
            scids.put(scid, if (from == null || requests.remove(scid to viewer.scid) == null) {
                obj("ok" to false, "error" to "not_found")
            } else {
                befriend(viewer, from)
                obj("ok" to true, "data" to publicProfile(viewer, from))
            })
        }
        ok(obj("scids" to scids))
    }

    private fun inviteToPlay(call: Call) = run {
        val from = call.account
        val type = call.required("inviteType")
        val payload = call.required("invitePayload")
        val scids = JSONObject()
        call.list("scids").forEach { scid ->
            scids.put(scid, if (!areFriends(from.scid, scid)) obj("ok" to false, "error" to "not_friends") else {
                invitesToPlay.add(InviteToPlay(from.scid, scid, type, payload))
                obj("ok" to true)
            })
        }
        ok(obj("scids" to scids))
    }

    private fun feedMessages(call: Call) = run {
        call.account
        val messages = feeds[call.required("feedId")].orEmpty()
        val members = JSONObject()
        messages.map { it.senderId }.distinct().forEach { id ->
            val account = server.state.accounts[id]
            members.put(id, obj("id" to id, "scid" to account?.scid, "name" to (account?.name ?: account?.scid ?: id),
                "avatarImage" to account?.avatarImage, "imageURL" to account?.imageUrl))
        }
        ok(obj("members" to members, "messages" to array(messages.map {
            obj("id" to it.id, "senderId" to it.senderId, "timestamp" to it.time, "message" to it.text)
        })))
    }

    private fun report(call: Call, kind: String, value: String) = run {
        reports.add(Report(call.account.scid, accountOf(call.required("scid")).scid, kind, value))
        server.log("${call.account.scid} reported the $kind of ${call.param("scid")}: $value")
        ok()
    }

    /** The presence of the account's friends who are online. */
    private fun presenceState(viewer: Account): PresenceMessage {
        val message = PresenceMessage.newBuilder()
        friendsOf(viewer.scid).mapNotNull { server.state.accounts[it] }.filter { onlineIn(it) != null }.forEach { message.addPresences(presenceOf(it)) }
        return message.build()
    }

    /** A player's status in the game they play (offline: the status of their last game, or none). */
    private fun presenceOf(account: Account): Presence {
        val gameAccount = onlineIn(account) ?: account.games.values.firstOrNull()
        val presence = Presence.newBuilder().setAccount(account.scid)
        if (gameAccount != null) presence.addStatus(AppStatus.newBuilder().setApplication(gameAccount.app).setApplicationAccount(gameAccount.pid)
            .setStatus(if (onlineIn(account) != null) StatusCode.STATUS_IN_OPEN_WORLD else StatusCode.STATUS_OFFLINE)
            .setStatusTimestamp(System.currentTimeMillis()).setSequenceNumber(server.state.nextId("").toLong()))
        return presence.build()
    }

    /** The QR code of a profile's universal link, as a PNG. */
    private fun qrCode(call: Call) = run {
        val id = call.path.removePrefix("/qr/").removeSuffix(".png")
        val account = server.state.accounts.values.firstOrNull { profileId(it) == id } ?: throw ApiError("not_found")
        val matrix = QRCodeWriter().encode(universalLink(account), BarcodeFormat.QR_CODE, 256, 256)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        bytes(ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray(), "image/png")
    }

    override fun addTo(call: Call, account: Account, data: JSONObject) {
        data.put("friends", array(friendsOf(account.scid).mapNotNull { server.state.accounts[it] }.map {
            obj("scid" to it.scid, "name" to it.name, "avatarImage" to it.avatarImage, "imageURL" to it.imageUrl)
        }))
        data.put("incomingFriendRequestsCount", requests.keys.count { it.second == account.scid })
    }
}
