/*
 * STARTS: the SDK as a game hosts it - the example host (example.host.ExampleHostActivity)
 * sets it up and presents it, the stand-in server answers - under Robolectric, shown and driven by
 * Driver. Run by starts.Start ("mvn -P start-sdk test", README "Starts"); not a test.
 */
package starts

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.graphics.Bitmap
import android.graphics.Color
import app.cache.Density
import app.ui.ApiUrls
import com.sellerex.id.IdAccount
import com.sellerex.id.SupercellId
import com.sellerex.id.toColonHex
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.sellerex.id.ui.MainActivity
import example.host.ExampleHostActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo
import org.robolectric.util.ReflectionHelpers
import stubserver.Account
import stubserver.StandInServer
import stubserver.areas.AssetArea
import stubserver.areas.EventArea
import stubserver.areas.ShopArea
import stubserver.areas.SocialArea
import whitelist.Whitelist

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SdkStart {
    private lateinit var host: ExampleHostActivity
    private var main: ActivityController<MainActivity>? = null
    private lateinit var server: StandInServer
    /** The other players of the service, by name. */
    private val others = linkedMapOf<String, Account>()

    private inline fun <reified T> area(): T = server.areas.filterIsInstance<T>().single()

    private fun setting(name: String): String? = System.getProperty("start.$name")?.takeIf { it.isNotBlank() }

    /** Starts the activity the host (or the SDK) asked for last, if it is the SDK's screen. */
    private fun follow() {
        val intent = shadowOf(host).nextStartedActivity ?: return
        if (intent.component?.className == MainActivity::class.java.name) {
            main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        }
    }

    /** The SDK's screen while it is open, else the game; a finished screen is ended, as the system ends it. */
    private fun top(): Activity {
        main?.takeIf { it.get().isFinishing && !it.get().isDestroyed }?.pause()?.stop()?.destroy()
        return main?.get()?.takeUnless { it.isFinishing || it.isDestroyed } ?: host
    }

    /** The directory of this screen's density on the asset host ("mdpi" ...). */
    private val density by lazy { Density.getBucket(RuntimeEnvironment.getApplication().resources.displayMetrics.densityDpi).directoryName }

    /** Every string literal of the sources (layouts, and the keys the stand-in server names) that matches. */
    private fun literals(pattern: Regex): Set<String> =
        listOf(File("src/main/java"), File("src/main/res"), File("stubs/server/java/stubserver")).flatMap { root ->
            root.walk().filter { it.isFile && it.extension in setOf("kt", "java", "xml") }
                .flatMap { file -> pattern.findAll(file.readText()).map { it.groupValues[1] } }.toList()
        }.toSortedSet()

    /**
     * The keys the code builds from a game's name (and an item's type): "game_name_$game",
     * "pass_$game.png", "account_messages_donation_" + game + "_" + type ..., for each game.
     */
    private fun perGame(games: Collection<String>, image: Boolean): Set<String> {
        val expression = "\\$(?:\\{[^}\"]*}|[A-Za-z]+)"
        val templates = literals(Regex("\"([A-Za-z][A-Za-z0-9_]*_(?:$expression[A-Za-z0-9_]*)+${if (image) "\\.png" else ""})\""))
            .filter { (it.endsWith(".png") == image) && listOf("api_error_", "server_", "SCID_", "JPEG_").none(it::startsWith) }
        val joined = if (image) emptySet() else
            literals(Regex("(\"[a-z][a-z0-9_]*_\"\\s*\\+\\s*[A-Za-z.()]*(?:game|Game|application)[A-Za-z.()]*(?:\\s*\\+\\s*\"_\")?)"))
            .map { Regex("\"([a-z0-9_]+)\"").find(it)!!.groupValues[1] + "\$game" + if (it.endsWith("\"_\"")) "_\$type" else "" }
        return (templates + joined).flatMap { key ->
            games.map { key.replaceFirst(Regex(expression), it).replace(Regex(expression), "season_pass") }
        }.toSet()
    }

    /**
     * The stand-in server's localization: each text key shows as {key} where the game's text would be
     * (the product's texts aren't in the tree; "[...]" would read as a placeholder and drop). The keys are
     * the ones the sources name, and those the code builds at run time: per game, a few FAQ entries
     * (numbered, one with a link) and the texts of each error the stand-in server answers or the code shows by name.
     */
    private fun localization(games: Collection<String>): ByteArray {
        val keys = literals(Regex("\"([a-z][a-z0-9]*(?:_[a-z0-9]+)+)\"")) + perGame(games, image = false)
        val errors = File("stubs/server/java/stubserver").walk().filter { it.isFile }
            .flatMap { Regex("(?:ApiError\\(|\"error\" to )\"([a-z_]+)\"").findAll(it.readText()).map { match -> match.groupValues[1] } }
            .toSet() + "generic" + literals(Regex("showErrorMessagePopup\\(\\s*\"([a-z_]+)\""))
        val faq = (1..3).flatMap { listOf("faq_topics_v2_item_heading_$it", "faq_topics_v2_item_description_$it") }
        val texts = (keys + faq + errors.flatMap { error -> listOf("heading", "description", "btn").map { "api_error_${error}_$it" } })
            .associateWith { "{$it}" } + ("faq_topics_v2_item_link_2" to "${server.baseUrl}/faq")
        return texts.entries.joinToString("\n") { "\"${it.key}\" = \"${it.value}\";" }.toByteArray()
    }

    /** A plain one-colour placeholder (its colour from its name) for each image key the sources name. */
    private fun placeholderImages(games: Collection<String>): Map<String, ByteArray> =
        (literals(Regex("\"([A-Za-z0-9_][A-Za-z0-9_.-]*\\.png)\"")) + perGame(games, image = true)).associate { name ->
            val color = Color.HSVToColor(0xC0, floatArrayOf((name.hashCode() and 0xFFFF) % 360f, 0.5f, 0.85f))
            val png = ByteArrayOutputStream().also {
                Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            "/Android/$density/$name" to png.toByteArray()
        }

    /** The remote configuration: the features the SDK gates behind flags are on, with a few avatars and backgrounds. */
    private fun configure(conf: JSONObject) {
        listOf("ssoLogin", "showEmailChange", "showElsaTo", "elsaToDeactivate", "allowUploadingProfileImages",
            "showNotConnectedZenleLin", "webSocketPresence").forEach { conf.put(it, true) }
        listOf("smsRegions", "flagRegions").forEach { conf.put(it, JSONArray(listOf("US", "GB", "FI", "DE", "FR"))) }
        listOf("showGamePass", "showGameDonatePass", "showGameFriendsRanking").forEach { conf.put(it, JSONArray(listOf("examplegame"))) }
        conf.put("names", JSONArray(listOf("archer", "knight", "wizard", "goblin")))
        conf.put("gradients", JSONArray(listOf(listOf("#E9E9E9", "#C0C0C0"), listOf("#FF8A00", "#FFD200"), listOf("#2E8BFF", "#7CD3FF"),
            listOf("#3DBE5A", "#B4F06E")).map(::JSONArray)))
    }

    /** A player of the service who plays a game, as another user of a real service would be. */
    private fun otherPlayer(name: String, game: String, avatar: String): Account =
        server.state.register("${name.lowercase()}@example.test").also {
            it.name = name
            it.avatarImage = avatar
            server.state.bind(it, server.state.newGameAccount(game, "dev", "$name in game"))
            others[name] = it
        }

    /**
     * A sibling game on the device (installed, signed, on the whitelist) in which [account] is signed
     * in: it answers the SDK's shared-data request with that account.
     */
    private fun installSiblingGame(account: Account) {
        val app = RuntimeEnvironment.getApplication()
        val sibling = "com.example.siblinggame"
        val signature = Signature(ByteArray(64) { it.toByte() })
        val signingInfo = ReflectionHelpers.callConstructor(SigningInfo::class.java)
        Shadow.extract<ShadowSigningInfo>(signingInfo).setSignatures(arrayOf(signature))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = sibling
            this.signingInfo = signingInfo
            applicationInfo = ApplicationInfo().apply { packageName = sibling }
        })
        Whitelist.getInstance(app).update(JSONObject().put(sibling,
            MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()).toColonHex()))
        val data = JSONArray(listOf(IdAccount(account.scid, account.email, null, server.state.scidToken(account), null, true).toJsonObject()))
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                intent.getParcelableExtra<PendingIntent>("sender")!!.send(context, 0, Intent().putExtra("result", data.toString()))
            }
        }, IntentFilter("com.sellerex.id.GetSharedData").apply { priority = 1000 })
    }

    /** The player the SDK is signed in with now (else the registered one). */
    private fun me(fallback: Account): Account =
        SupercellId.sharedServices.currentAccount?.scidToken?.let { server.state.accountFor(it) } ?: fallback

    /** Another player (or the service) makes something happen that reaches this player live. */
    private fun event(kind: String, name: String?, me: Account) {
        val events = area<EventArea>()
        val other = others[name ?: mapOf("invite" to "Fred", "donation" to "Gina", "online" to "Fred", "offline" to "Fred")[kind] ?: "Olga"]
            ?: return println("no other player is called $name; they are ${others.keys}")
        val image = { key: String -> "${server.baseUrl}/scid-assets/Android/$density/$key" }
        val pushed = when (kind) {
            "request" -> events.friendRequest(other, me)
            "invite" -> events.inviteToPlay(other, me, "${server.baseUrl}/play?from=${other.scid}")
            "online", "offline" -> events.setOnline(other, other.games.values.first().takeIf { kind == "online" })
            "donation" -> events.donationReceived(synchronized(server.state) {
                area<ShopArea>().give(other, "pass_s1", "examplegame").apply { receiver = me.scid; donatedAt = System.currentTimeMillis() }
            })
            "purchase" -> events.purchasesReceived(me, listOf(synchronized(server.state) { area<ShopArea>().give(me, "pass_s1", "examplegame") }),
                "Season pass", image("pass_examplegame.png"))
            // Without a button the notification itself opens the link.
            "custom" -> events.custom(me, "ingame_invite_to_play_notification", "", "${server.baseUrl}/news",
                "supercell_id_logo_black.png", "AppIcon_examplegame.png")
            "promotion" -> events.promotion(me, "${server.baseUrl}/offer", image("item_flare.png"), "A promotion of the game", "Open", "Later")
            else -> return println("events: request|invite|donation|online|offline [player], purchase, custom, promotion")
        }
        println("$kind pushed to ${me.email} ($pushed open web sockets)")
    }

    @Test
    fun run() {
        server = StandInServer().start(setting("port")?.toIntOrNull() ?: StandInServer.jvmPort)
        server.trustInThisProcess()
        ApiUrls.baseUrl = server.baseUrl
        val state = server.state
        // The game server's part: this device's player, and a registered account whose game is on another device.
        val player = state.newGameAccount("examplegame", "dev", "DevicePlayer")
        val email = "player@example.test"
        val registered = state.register(email).also { it.name = "Player"; it.avatarImage = "0,archer,#E9E9E9,#C0C0C0" }
        state.bind(registered, state.newGameAccount("examplegame", "dev", "Player on another device"))
        println("Registered on the stand-in server: $email (log in with it; the PIN it sends shows here as 'PIN ... sent')")
        // The service's other users: a friend online in the game, one who sent a friend request, a friend who
        // donated a season pass, and a stranger who plays another game; the player owns two season passes.
        val social = area<SocialArea>()
        val shop = area<ShopArea>()
        otherPlayer("Fred", "examplegame", "0,knight,#2E8BFF,#7CD3FF").also {
            social.befriend(registered, it)
            social.setOnline(it, it.games.values.first())
        }
        otherPlayer("Stan", "examplegame", "0,wizard,#FF8A00,#FFD200").also { social.request(it, registered) }
        otherPlayer("Gina", "examplegame", "0,goblin,#3DBE5A,#B4F06E").also {
            social.befriend(registered, it)
            shop.give(it, "pass_s1", "examplegame").apply { receiver = registered.scid; donatedAt = System.currentTimeMillis() }
        }
        otherPlayer("Olga", "othergame", "0,knight,#FF8A00,#FFD200")
        repeat(2) { shop.give(registered, "pass_s1", "examplegame") }
        others.forEach { (name, account) -> println("Other player: $name (${account.email}), public profile link ?p=${social.profileId(account)}") }

        val games = state.gameAccounts.values.map { it.game }.toSet()
        val assets = area<AssetArea>()
        configure(assets.conf)
        placeholderImages(games).forEach { (path, png) -> assets.assets[path] = png }
        assets.put("/Localizations/en/SupercellID.strings", localization(games))
        if (setting("sibling") == "true") {
            val shared = state.register("shared@example.test").also { it.name = "Sharer"; it.avatarImage = "0,wizard,#2E8BFF,#7CD3FF" }
            state.bind(shared, state.newGameAccount("othergame", "dev", "Sharer in game"))
            installSiblingGame(shared)
            println("A sibling game on this device shares its signed-in account: ${shared.email}")
        }
        // The game's own friends: the other players' accounts in this game, and one who has no account.
        val ingameFriends = (state.gameAccounts.values.filter { it.game == "examplegame" && it.scid in others.values.map(Account::scid) } +
            state.newGameAccount("examplegame", "dev", "Nina in game")).map { "${it.pid}|${it.name}" }

        val intent = Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity::class.java)
            .putExtra(ExampleHostActivity.GAME_ACCOUNT_TOKEN, state.gameAccountToken(player))
            .putExtra(ExampleHostActivity.NICKNAME, player.name)
            .putExtra(ExampleHostActivity.FORCED_VIEW, setting("view"))
            .putExtra(ExampleHostActivity.LINK, setting("link"))
            .putExtra(ExampleHostActivity.YOUNG_PLAYER, setting("youngPlayer") == "true")
            .putExtra(ExampleHostActivity.ONLINE, setting("online") == "true")
        if (setting("ingameFriends") == "true") intent.putExtra(ExampleHostActivity.INGAME_FRIENDS, ingameFriends.toTypedArray())
        // The device has a camera, which the player lets the game use (the code scanner's; "scan" shows it a code).
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        host = Robolectric.buildActivity(ExampleHostActivity::class.java, intent).setup().get()
        follow()
        try {
            var shown = 0
            Driver("sdk", ::top, mapOf(
                "pin" to ("[address]: the last PIN the server sent" to { args: List<String> ->
                    println(if (args.isEmpty()) state.sentPins.lastOrNull()?.let { "${it.code} (to ${it.to})" } else state.lastPin(args[0]))
                }),
                "host" to ("- what the SDK handed the host" to { _: List<String> ->
                    host.received.drop(shown).forEach { (name, args) -> println("host got $name${args.map { if (it is Array<*>) it.contentToString() else it }}") }
                    shown = host.received.size
                }),
                "present" to ("[login|add-friends|friend-requests|profile-selector] [link, e.g. ?p=<profile id>]: present the SDK again" to { args: List<String> ->
                    SupercellId.present(host, args.firstOrNull { '?' !in it }, args.firstOrNull { '?' in it })
                    follow()
                }),
                "scan" to ("<text>: the camera of the code scanner sees a QR code with this text" to { args: List<String> ->
                    val camera = Screen.find(top(), "camera_view").firstOrNull() ?: return@to println("no code scanner on screen")
                    val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(camera) as? BarcodeCallback
                    callback?.barcodeResult(BarcodeResult(Result(args.joinToString(" "), null, null, BarcodeFormat.QR_CODE), null))
                        ?: println("the code scanner isn't scanning")
                }),
                "event" to ("<request|invite|donation|online|offline> [player] | <purchase|custom|promotion>: live events reach the player" to { args: List<String> ->
                    event(args.firstOrNull().orEmpty(), args.getOrNull(1), me(registered))
                }),
            ), substitute = { it.replace("{pin}", state.sentPins.lastOrNull()?.code ?: "") },
                changing = { (top() as? MainActivity)?.backStack?.transitionInProgress == true }).run()
        } finally {
            server.shutdown()
        }
    }
}
