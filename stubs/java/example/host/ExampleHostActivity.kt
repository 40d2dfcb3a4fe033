/*
 * STAND-IN for the game that hosts the SDK (README's example): an Activity implementing
 * SupercellIdDelegate that sets the SDK up, presents it and records what the SDK hands it. It supplies
 * only a host's settings (from the intent: the game account token its game server gave, nickname,
 * game, environment, young-player mode, the game's own friends, whether its player is online in the game);
 * no licence or purchase check, no server. Not the launcher (GameApp is).
 */
package example.host

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.sellerex.id.IdConfiguration
import com.sellerex.id.IdConnectedGame
import com.sellerex.id.IdFriend
import com.sellerex.id.IdIngameFriend
import com.sellerex.id.IdPresence
import com.sellerex.id.IdShopClaimInProgress
import com.sellerex.id.IdShopDonation
import com.sellerex.id.IdShopProduct
import com.sellerex.id.SupercellId
import com.sellerex.id.SupercellIdDelegate
import java.util.concurrent.CopyOnWriteArrayList

class ExampleHostActivity : Activity(), SupercellIdDelegate {
    companion object {
        const val GAME_ACCOUNT_TOKEN = "gameAccountToken"
        const val NICKNAME = "nickname"
        const val GAME = "game"
        const val ENVIRONMENT = "environment"
        const val FORCED_VIEW = "forcedView"
        const val LINK = "link"
        const val YOUNG_PLAYER = "youngPlayer"
        /** In-game friends, each "appAccount|name" (the game's own friends list). */
        const val INGAME_FRIENDS = "ingameFriends"
        /** The player is in the game, online: live events (presence, in-app notifications) reach it. */
        const val ONLINE = "online"
    }

    /** What the SDK handed the host, in order: "loadAccount" to its arguments, ... */
    val received = CopyOnWriteArrayList<Pair<String, List<Any?>>>()

    private fun record(name: String, vararg args: Any?) {
        received.add(name to args.toList())
        Log.i("ExampleHost", "$name(${args.joinToString { if (it is Array<*>) it.contentToString() else it.toString() }})")
    }

    override val zenleLin: Array<IdIngameFriend> by lazy {
        intent.getStringArrayExtra(INGAME_FRIENDS).orEmpty().map {
            IdIngameFriend(it.substringBefore('|'), null, it.substringAfter('|', "").ifEmpty { null }, null, null, false)
        }.toTypedArray()
    }
    override val isZenleLinEnabled: Boolean get() = zenleLin.isNotEmpty()
    override val isPersonalisedOffersEnabled = true
    override val isSelfHelpPortalAvailable = false
    override val config: IdConfiguration by lazy {
        IdConfiguration.NONE.copy(
            _gameAccountToken = intent.getStringExtra(GAME_ACCOUNT_TOKEN).orEmpty(),
            gameAccountNickname = intent.getStringExtra(NICKNAME).orEmpty(),
            game = intent.getStringExtra(GAME) ?: "examplegame",
            environment = intent.getStringExtra(ENVIRONMENT) ?: "dev",
            _isYoungPlayer = intent.getBooleanExtra(YOUNG_PLAYER, false),
            useWebSocket = true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SupercellId.setupWithDelegate(this, this)
        if (intent.getBooleanExtra(ONLINE, false)) {
            SupercellId.setOnline(true)
            SupercellId.setNotificationsAllowed(this, true)
        }
        if (savedInstanceState == null) {
            SupercellId.present(this, intent.getStringExtra(FORCED_VIEW), intent.getStringExtra(LINK))
        }
    }

    override fun presentingActivity(): Activity? = this

    override fun loadAccount(email: String?, scidToken: String, rememberMe: Boolean) = record("loadAccount", email, scidToken, rememberMe)

    /** The game server would bind its player to the account here; the example accepts at once. */
    override fun bindAccount(token: String, scidToken: String, email: String?, rememberMe: Boolean) {
        record("bindAccount", token, scidToken, email, rememberMe)
        SupercellId.accountBound(token, scidToken, email, rememberMe)
    }

    override fun acquireGuestAccountResult(error: String?) = record("acquireGuestAccountResult", error)
    override fun profileInfoFailed() = record("profileInfoFailed")
    override fun setProfile(name: String?, image: String?, status: Int) = record("setProfile", name, image, status)
    override fun friends(friends: Array<IdFriend>) = record("friends", friends)
    override fun invitedToPlay(messageIds: Array<String>) = record("invitedToPlay", messageIds)
    override fun friendsChanged(friends: Array<IdFriend>) = record("friendsChanged", friends)
    override fun inviteToPlayRejected(inviteToken: String) = record("inviteToPlayRejected", inviteToken)
    override fun connectedGames(games: Array<IdConnectedGame>) = record("connectedGames", games)
    override fun openSelfHelpPortal() = record("openSelfHelpPortal")
    override fun updatePresences(games: Array<IdPresence>) = record("updatePresences", games)
    override fun connectedGamesFailed() = record("connectedGamesFailed")
    override fun windowDidDismiss() = record("windowDidDismiss")
    override fun inviteToPlayFailed(messageIds: Array<String>) = record("inviteToPlayFailed", messageIds)
    override fun backgroundTimeout() = record("backgroundTimeout")
    override fun setShopItems(inventory: Array<IdShopProduct>, donations: Array<IdShopDonation>, claimsInProgress: Array<IdShopClaimInProgress>) =
        record("setShopItems", inventory, donations, claimsInProgress)
    override fun purchasesReceivedNotification(purchases: Array<IdShopProduct>) = record("purchasesReceivedNotification", purchases)
    override fun claimShopItemResult(productId: String, claimToken: String?, error: String?) = record("claimShopItemResult", productId, claimToken, error)
    override fun completeClaimShopItemResult(claimToken: String, error: String?) = record("completeClaimShopItemResult", claimToken, error)
    override fun avatarImageData(gifData: ByteArray?, frameWidth: Int, frameHeight: Int, numFrames: Int, avatar: String?) =
        record("avatarImageData", gifData?.size, frameWidth, frameHeight, numFrames, avatar)
    override fun logOut() = record("logOut")
    override fun resetPresences(games: Array<IdPresence>) = record("resetPresences", games)
    override fun setNotificationBadge(visible: Boolean, count: Int) = record("setNotificationBadge", visible, count)

    override fun consumeLink(text: String): Boolean {
        record("consumeLink", text)
        return false
    }
}
