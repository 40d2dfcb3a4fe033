/*
 * Holds the state of one session for a configuration and an optional account. The API clients,
 * asset caches, sound player and websocket are built once, while the observable stores (profile,
 * shop, friends, presences, client state, badge) are rebuilt whenever the account's supercellId
 * changes. The constructor runs initializeState and then update, which stores the new
 * configuration and account, recreates account storage when the environment changes and pushes
 * fresh URLs and tokens into every client. initializeState registers a listener on each new store
 * that forwards its state to static setters, and each listener ignores updates once its store has
 * been replaced.
 */
package app.ui

import android.content.Context
import app.ui.RemoteConfigKey.FRIENDS_CACHE_LIFETIME
import app.ui.RemoteConfigKey.REMOTE_CONF_KEY_SSO_ENABLED
import app.ui.RemoteConfigKey.SHOP_ITEMS_CACHE_LIFETIME
import analytics.Analytics
import api.AccountApi
import api.AccountApiClient
import api.ApiV1Client
import api.ApiV2Client
import api.AuthClient
import api.NotificationClient
import api.ShopApi
import api.SocialApi
import api.WebSocketClient
import app.audio.SoundPlayer
import app.cache.AssetManager2
import app.cache.RemoteAssetClient
import app.cache.TemporaryAssetCache
import app.cache.ViewBindings
import app.profile.ClientStateStore
import app.profile.FriendsRepository
import app.profile.GlobalStateStore
import app.profile.NotificationBadgeData
import app.profile.NotificationBadgeStore
import app.profile.PresenceStore
import app.profile.ProfileState
import app.profile.ProfileStore
import app.profile.ShopData
import app.profile.ShopStore
import app.profile2.IdPresenceStatus
import app.profile2.ShopItemStatus
import weltevel.WelteVelClient
import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import com.sellerex.id.IdPresence
import com.sellerex.id.IdShopClaimInProgress
import com.sellerex.id.IdShopDonation
import com.sellerex.id.IdShopProduct
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdAppAccount
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.util.Locale

/**
 * All lateinit stores, storages and welteVel are assigned by the init block, so none of them can
 * be read before construction finishes.
 */
internal class IdSessionManager(
    val context: Context,
    configuration: IdConfiguration,
    account: IdAccount?
) {
    /**
     * configuration and currentAccount change only through update, which also pushes their tokens
     * into the clients.
     */
    var configuration = configuration
        private set

    var currentAccount = account
        private set
    var apiUrls = ApiUrls(configuration.productionScidEnabled)
        private set
    val analytics = Analytics()
    /**
     * These clients start with the constructor's tokens and URLs; later tokens and URLs reach them
     * only through the update calls in update().
     */
    val ingameSettingsApi = AccountApi(apiUrls.ingameSettingsApiUrl, account?.scidToken)
    val socialApi = SocialApi(apiUrls.socialApiUrl, account, configuration)
    val presenceApi = ApiV1Client(apiUrls.presenceApiUrl, account?.scidToken)
    val eventApi = NotificationClient(apiUrls.eventApiUrl, account?.scidToken)
    val ingameAccountApi = AuthClient(apiUrls.ingameAccountApiUrl, configuration.gameAccountToken)
    val inventoryApi = ShopApi(apiUrls.inventoryApiUrl, account?.scidToken)
    val loginAccountApi = ApiV2Client(apiUrls.accountApiUrl, configuration.gameAccountToken)
    val accountApi = AccountApiClient(apiUrls.accountApiUrl, account?.scidToken)
    val localAssets = AssetManager2(context)
    val temporaryAssetCache = TemporaryAssetCache(context)
    val assetApi = RemoteAssetClient(apiUrls.assetsUrl, configuration.productionScidEnabled)
    /**
     * An empty game-account token or an empty access token is passed as null, so the socket never
     * receives an empty string as a credential.
     */
    val webSocket = WebSocketClient(
        apiUrls.webSocketUrl,
        configuration.gameAccountToken.ifEmpty {
            null
        },
        account?.scidToken?.ifEmpty {
            null
        })
    val audioPlayer = SoundPlayer()
    val notificationQueue = NotificationQueue(context)
    lateinit var welteVel: WelteVelClient
        private set
    lateinit var sharedAccountStorage: AccountStore
        private set
    /**
     * Trimmed nickname paired with its validation result, kept so that repeated reads of
     * validatedGameAccountNickname for the same nickname share one result.
     */
    private var validatedNickname: Pair<String, Deferred<String>>? = null
    lateinit var persistentAccountStorage: AccountStorage
        private set
    lateinit var profile: ProfileStore
        private set
    lateinit var shop: ShopStore
        private set
    lateinit var friends: FriendsRepository
        private set
    lateinit var presences: PresenceStore
        private set
    lateinit var clientState: ClientStateStore
        private set
    lateinit var itemStorage: PendingRequestStore
        private set
    lateinit var globalState: GlobalStateStore
        private set
    lateinit var notificationBadge: NotificationBadgeStore
        private set
    /**
     * Listeners registered on the current stores; each initializeState call replaces them together
     * with the stores they watch.
     */
    private lateinit var notificationBadgeListener: (NotificationBadgeData?) -> Unit
    private lateinit var profileListener: (ProfileState?) -> Unit
    private lateinit var shopListener: (ShopData?) -> Unit
    private lateinit var presencesListener: (Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>?) -> Unit

    /**
     * Returns an empty list whenever the SSO remote flag is off. Otherwise it drops accounts
     * listed as hidden in the global state, and nothing is hidden while that state is unloaded;
     * for example, stored accounts A and B with hidden {B} give [A].
     */
    val sharedAccounts: List<IdAccount>
        get() {
            val accounts = sharedAccountStorage.sharedAccounts
            return if (SupercellId.getRemoteConfigurationBoolean(REMOTE_CONF_KEY_SSO_ENABLED)) {
                val hiddenSharedAccounts = globalState.state?.hiddenSharedAccounts ?: emptySet()
                accounts.filter {
                    !hiddenSharedAccounts.contains(it.accountId)
                }
            } else emptyList()
        }

    val email: String?
        get() {
            // Null until the profile store has loaded a profile.
            return profile.state?.profile?.email
        }

    /**
     * Registered means a game-account token is present, the access token is non-blank, and the
     * token's guest claim is not true. A body that JwtUtils cannot parse counts as registered, and
     * so does a claim that is missing or not a Boolean, because the safe cast yields null and null
     * != true.
     */
    val isLoggedInWithRegisteredAccount: Boolean
        get() {
            if (!configuration.hasGameAccountToken) {
                return false
            }
            val accessToken = currentAccount?.scidToken
            if (accessToken.isNullOrBlank()) {
                return false
            }
            val payload = JwtUtils.getBody(accessToken) ?: return true
            return payload.opt("https://mitaria.ru/guest") as? Boolean != true
        }

    /**
     * Same first two checks as isLoggedInWithRegisteredAccount without the guest claim, so a guest
     * account counts as logged in here.
     */
    val isLoggedIn: Boolean
        get() {
            if (!configuration.hasGameAccountToken) {
                return false
            }
            val accessToken = currentAccount?.scidToken
            return !accessToken.isNullOrBlank()
        }

    /**
     * Counts ZenleLin entries whose app account is not marked seen and whose account is neither a
     * friend nor already sent a request; for example, three entries with one seen and one already
     * a friend give 1. Returns 0 until both the friends and client-state stores have data.
     */
    val unseenZenleLinCount: Int
        get() {
            val friendsList = SupercellId.sharedServices.friends.state?.left ?: return 0
            val clientState = SupercellId.sharedServices.clientState.state ?: return 0
            val friends = SupercellId.getZenleLin()
            val seenAccounts = clientState.seenZenleLin
            return friends.count {
                !seenAccounts.contains(it.appAccount) &&
                        !friendsList.alreadyFriendsOrSent.contains(it.account)
            }
        }

    /**
     * A nickname that fails the local check gets an already-failed deferred and makes no network
     * call; otherwise the remote validateProfile result is used. Failures are cached as well, so
     * the same failed deferred comes back until the trimmed nickname changes.
     */
    val validatedGameAccountNickname: Deferred<String>
        get() {
            val nickname = configuration.gameAccountNickname.trim()
            // Reuse the pending or finished validation for an unchanged nickname
            validatedNickname?.let {
                if (it.first == nickname) {
                    return it.second
                }
            }

            val deferred = ProfileAvatars.validationErrorForProfileName(nickname)?.let { error ->
                CompletableDeferred<String>().also {
                    it.completeExceptionally(error)
                }
            } ?: SupercellId.sharedServices.socialApi.validateProfile(nickname)
            validatedNickname = nickname to deferred
            return deferred
        }

    /**
     * Turns one account's per-app statuses into presences for this configuration's app. With no
     * entry for this app, a single offline presence is built whose game and status text come from
     * the account's most recently updated online app, or null if none is online. Otherwise there
     * is one presence per same-app account.
     */
    private fun Map.Entry<AccountId, Map<IdAppAccount, IdPresenceStatus>>.toPresence(): List<IdPresence> {
        val sameApps = this.value.filterKeys { it.app == configuration.app }
        // Most recently updated online app of this account
        fun latestOnlineApp() = value.filter { it.value.online }
            .maxByOrNull { it.value._status!!.timestamp }
        return if (sameApps.isEmpty()) {
            val fallbackGame = latestOnlineApp()
            listOf(
                IdPresence(
                    this.key.scid,
                    fallbackGame?.key?.app?.game,
                    fallbackGame?.let { (account, _) ->
                        localAssets.instantString("account_friend_status_playing")
                            ?.let { template ->
                                ViewBindings.replaceExpressions(
                                    template,
                                    GameNameAppender(this@IdSessionManager, account.app.game)
                                )?.toString()
                            }
                    },
                    false,
                    null,
                    null
                )
            )
        } else {
            sameApps.map { appEntry ->
                val status = appEntry.value
                // An offline account of this app borrows the latest online app elsewhere, so its
                // game and text show where the player is, while the online flag stays false.
                val statusApp = if (status.online) {
                    appEntry
                } else {
                    latestOnlineApp()
                }
                IdPresence(
                    this.key.scid,
                    statusApp?.key?.app?.game,
                    statusApp?.let {
                        localAssets.instantString("account_friend_status_playing")
                            ?.let { template ->
                                ViewBindings.replaceExpressions(
                                    template,
                                    GameNameAppender(this@IdSessionManager, statusApp.key.app.game)
                                )?.toString()
                            }
                    },
                    status.online,
                    appEntry.key.account,
                    status.data?.map {
                        IdPresence.CustomDataEntry(
                            it.key,
                            it.value
                        )
                    }?.toTypedArray()
                )
            }
        }
    }

    /**
     * Sent for accounts that dropped out of the presence map: only the scid is set and the account
     * is reported offline.
     */
    private fun AccountId.toRemovedPresence(): IdPresence {
        return IdPresence(
            this.scid,
            null,
            null,
            false,
            null,
            null
        )
    }

    /**
     * Rebuilds every store with the same configuration and account, which discards in-memory
     * state; listeners of the old stores stop forwarding because of their identity checks.
     */
    fun clearMemoryCaches() {
        initializeState(configuration, currentAccount)
    }

    /**
     * Creates a fresh set of stores for the account and wires their listeners. Each listener
     * captures the store built here and returns early once the field points to a newer store, so
     * late updates from discarded stores never reach the static setters.
     */
    fun initializeState(configuration: IdConfiguration, account: IdAccount?) {
        val accountId = account?.supercellId
        profile = ProfileStore(context, accountId)
        shop = ShopStore()
        // The remote lifetime overrides the store default only when the key has a value.
        SupercellId.getRemoteConfigurationLongOrNull(SHOP_ITEMS_CACHE_LIFETIME)?.let {
            shop.localCacheLifetimeInMillis = it
        }
        friends = FriendsRepository()
        SupercellId.getRemoteConfigurationLongOrNull(FRIENDS_CACHE_LIFETIME)?.let {
            friends.localCacheLifetimeInMillis = it
        }
        presences = PresenceStore()
        clientState = ClientStateStore(context, accountId)
        itemStorage = PendingRequestStore(context, configuration.app, accountId)
        globalState = GlobalStateStore(context)
        notificationBadge = NotificationBadgeStore()
        val currentBadge = notificationBadge
        val notificationBadgeListener: (NotificationBadgeData?) -> Unit = onBadge@{
            if (notificationBadge !== currentBadge) return@onBadge
            // A null badge is forwarded as not important with a count of 0.
            SupercellId.setNotificationBadge(it?.important ?: false, it?.count ?: 0)
        }
        notificationBadge.onNextUi(notificationBadgeListener)
        this.notificationBadgeListener = notificationBadgeListener
        // The queue is reset before it is attached to the new friends and shop stores, so it
        // starts empty with them.
        notificationQueue.reset()
        friends.addPublicProfileChangedListener(notificationQueue)
        shop.addShopItemChangedListener(notificationQueue)
        val currentProfile = profile
        val profileListener: (ProfileState?) -> Unit = onProfile@{
            if (profile !== currentProfile) return@onProfile
            // imageURL is preferred over avatarImage, and supportTier defaults to 0.
            SupercellId.setProfile(
                it?.profile?.name,
                it?.profile?.imageURL ?: it?.profile?.avatarImage,
                it?.profile?.supportTier ?: 0
            )
        }
        profile.onNextUi(profileListener)
        this.profileListener = profileListener
        // Captured so that donation counts go to the badge store built in this same call.
        val badge = notificationBadge
        val currentShop = shop
        val shopListener: (ShopData?) -> Unit = onShop@{
            if (shop !== currentShop) return@onShop
            // Only items whose applications include this game are kept. Inventory is grouped by
            // productId into counts, so three items of P and one of Q give [P:3, Q:1]. Donations
            // and claims keep only items whose status has the matching type, and missing shop data
            // gives three empty lists.
            SupercellId.setShopItems(
                it?.shopItems?.left?.inventory
                    ?.filter { it.applications.contains(configuration.game) }
                    ?.groupBy { it.productId }
                    ?.map { t ->
                        IdShopProduct(t.key, t.value.size)
                    } ?: emptyList(),
                it?.shopItems?.left?.donationsReceived
                    ?.filter { it.applications.contains(configuration.game) }
                    ?.mapNotNull { item ->
                        (item.status as? ShopItemStatus.StatusDonationReceived)?.let { d ->
                            IdShopDonation(
                                item.id,
                                item.productId,
                                d.fromScid.scid,
                                d.name,
                                d.image
                            )
                        }
                    } ?: emptyList(),
                it?.shopItems?.left?.claimsInProgress
                    ?.filter { it.applications.contains(configuration.game) }
                    ?.mapNotNull { item ->
                        (item.status as? ShopItemStatus.StatusClaimInProgress)?.let { c ->
                            IdShopClaimInProgress(
                                item.id,
                                item.productId,
                                c.claimToken
                            )
                        }
                    } ?: emptyList()
            )
            // This count uses every received donation, without the game filter applied above.
            badge.setReceivedDonationsTo(
                it?.shopItems?.left?.donationsReceived?.size ?: 0)
        }
        shop.onNextUi(shopListener)
        this.shopListener = shopListener
        if (configuration.webSocketPresenceEnable) {
            var previousPresences: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>? = null

            // The first update resets all presences, later ones report only changes and removals
            val currentPresences = this.presences
            // Compares each update with the previous map kept in the closure to decide between a
            // full reset and a list of changes.
            val presencesListener: (Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>?) -> Unit = onPresences@{ p ->
                if (this@IdSessionManager.presences !== currentPresences) return@onPresences
                // Accounts with an empty app map are treated as absent, so they count as removed.
                val current = p?.filterValues {
                    it.isNotEmpty()
                }
                val previous = previousPresences
                previousPresences = current
                // A null update leaves previousPresences null, so the next update also arrives as
                // a full reset.
                if (previous == null) {
                    SupercellId.resetPresences(
                        current.orEmpty().entries.flatMap {
                            it.toPresence()
                        }
                    )
                } else {
                    // An account is changed when it is present now and its map differs, which
                    // includes new accounts because previous[key] is null. Removed accounts are
                    // those in previous but not in current; for example, {A:x, B:y} followed by
                    // {A:x', C:z} reports A and C as changed and B as removed.
                    val changedPresences = current?.filter {
                        previous[it.key] != it.value
                    } ?: emptyMap()
                    val removedPresences = previous.filter {
                        current?.get(it.key) == null
                    }.keys
                    val presences = changedPresences.entries.flatMap { presence ->
                        presence.toPresence()
                    } + removedPresences.map { it.toRemovedPresence() }
                    // Nothing is sent when the two maps match.
                    if (presences.isNotEmpty()) {
                        SupercellId.updatePresences(
                            presences
                        )
                    }
                }
            }
            this.presences.onNextUi(presencesListener)
            this.presencesListener = presencesListener
        } else {
            // With websocket presence disabled, no listener is registered and the field holds a
            // no-op.
            presencesListener = {}
        }
    }

    /**
     * Requires sharedAccountStorage, which only update creates, and does nothing while the SSO
     * flag is off.
     */
    fun loadSharedAccounts() {
        if (SupercellId.getRemoteConfigurationBoolean(REMOTE_CONF_KEY_SSO_ENABLED)) {
            sharedAccountStorage.loadSharedAccounts()
        }
    }

    fun update(configuration: IdConfiguration, account: IdAccount?) {
        // Computed before currentAccount is overwritten. The same supercellId with a new token is
        // not a change, so the stores are kept while the new token still reaches the clients
        // below.
        val accountChanged = currentAccount?.supercellId != account?.supercellId
        this.configuration = configuration
        currentAccount = account
        // The shared storage is recreated on the first call or on an environment change. When
        // internal storage is not in use, the remembered accounts are written into it.
        if (!::sharedAccountStorage.isInitialized || configuration.environment != sharedAccountStorage.environment) {
            sharedAccountStorage = AccountStore(context, configuration.environment)
            if (!SupercellId.useInternalAccountStorage) {
                sharedAccountStorage.saveAccounts(SupercellId.accounts.toList().filter { it.rememberMe })
            }
        }

        // The persistent storage is recreated under the same rule and loads its accounts only when
        // internal storage is in use.
        if (!::persistentAccountStorage.isInitialized || configuration.environment != persistentAccountStorage.environment) {
            persistentAccountStorage = AccountStorage(context, configuration.environment)
            if (SupercellId.useInternalAccountStorage) {
                persistentAccountStorage.loadAccounts()
            }
        }

        // The remembered accounts are saved again before the stores are rebuilt for the new
        // account.
        if (accountChanged) {
            if (!SupercellId.useInternalAccountStorage) {
                sharedAccountStorage.saveAccounts(SupercellId.accounts.toList().filter { it.rememberMe })
            }
            initializeState(configuration, account)
        }

        analytics.setDimension(1, "true")
        // Rebuilt from the configuration and ApiUrls.baseUrl, so the clients below follow both.
        apiUrls = ApiUrls(configuration.productionScidEnabled)
        ingameSettingsApi.update(apiUrls.ingameSettingsApiUrl, account?.scidToken)
        eventApi.update(apiUrls.eventApiUrl, account?.scidToken)
        socialApi.update(apiUrls.socialApiUrl, account, configuration)
        presenceApi.update(apiUrls.presenceApiUrl, account?.scidToken)
        inventoryApi.update(apiUrls.inventoryApiUrl, account?.scidToken)
        ingameAccountApi.update(apiUrls.ingameAccountApiUrl, configuration.gameAccountToken)
        loginAccountApi.update(apiUrls.accountApiUrl, configuration.gameAccountToken)
        accountApi.update(apiUrls.accountApiUrl, account?.scidToken)
        assetApi.update(apiUrls.assetsUrl, configuration.productionScidEnabled)
        webSocket.update(
            apiUrls.webSocketUrl,
            configuration.gameAccountToken.ifEmpty { null },
            account?.scidToken?.ifEmpty { null })
        welteVel.update(configuration.productionScidEnabled)
        // Lowercasing with Locale.ENGLISH keeps the language code independent of the device
        // locale; the Turkish locale, for example, would change how "I" is lowercased.
        localAssets.languageUpdated(configuration.language.lowercase(Locale.ENGLISH))
    }

    /**
     * Order matters here. At construction currentAccount already equals account, so update() sees
     * no account change and never calls initializeState; the stores must be built first.
     * welteVel must be assigned before update() calls welteVel.update, and update()
     * creates sharedAccountStorage, which loadSharedAccounts needs.
     */
    init {
        initializeState(configuration, account)
        welteVel = WelteVelClient(context, configuration.productionScidEnabled)
        update(configuration, account)
        loadSharedAccounts()
        analytics.setDimension(2, SupercellId.versionString)
        // Passes the remote configuration's version, or null when there is no configuration or its
        // state is null.
        assetApi.updateRemoteConfigurationIfNeeded(SupercellId.remoteConfiguration?.let {
            it.state as RemoteConfiguration?
        }?.let { it.version })
        // Each later remote-configuration emission reapplies the cache lifetimes. The fields are
        // read at emission time, so the values reach whichever shop and friends stores are
        // current, including stores rebuilt after this registration.
        SupercellId.remoteConfiguration?.onNext { _ ->
            SupercellId.getRemoteConfigurationLongOrNull(SHOP_ITEMS_CACHE_LIFETIME)?.let {
                shop.localCacheLifetimeInMillis = it
            }
            SupercellId.getRemoteConfigurationLongOrNull(FRIENDS_CACHE_LIFETIME)?.let {
                friends.localCacheLifetimeInMillis = it
            }
        }
    }
}
