/*
 * Acts as the single entry point between the host game and the account UI. The host calls
 * setupWithDelegate first, which stores a weak application context, the delegate and an optional
 * account storage, and later calls read those fields. The IdSessionManager is built lazily on
 * first access from that state, and many request methods call updateSharedServices first so it
 * carries the delegate's current configuration and account. Asynchronous results come back through
 * successUi/failUi and reach the delegate only if a token or bearer captured at call time still
 * matches, so answers meant for a previous account are dropped. Remote configuration, account
 * binding and the background timeout are tracked as pending deferreds held in mutable fields of
 * the object.
 */
package com.sellerex.id

import app.chat.ChatDialog
import app.ui.IdSessionManager
import app.ui.ProfileAvatars
import app.ui.RemoteConfiguration
import app.ui.RemoteConfigKey
import app.ui.TextFixInterceptor
import app.ui.ViewAttributeInterceptor
import app.ui.DensityInitializer
import app.ui.safeLazy
import app.ui.failUi
import app.ui.successUi
import app.ui.thenAsyncUi
import app.ui.task
import app.ui.ofDelay
import app.ui.getBooleanOrNull
import app.ui.getListOfIntegers
import app.ui.getListOfListOfStrings
import app.ui.getListOfStrings
import app.ui.getLongOrNull
import app.ui.NetworkAssetCache
import app.profile.ClientStateStore
import app.profile.GlobalStateStore
import app.profile.ProfileStore
import app.profile.ConfigurationStore
import app.profile2.IdShopItems
import io.github.inflationx.viewpump.ViewPump
import mute.MuteInvitesDialog
import app.cache.RemoteAssetsInterceptor
import api.ApiException
import errordialog.ErrorDialog
import whitelist.Whitelist
import whitelist.nullIfEmpty
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdAppAccount
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.util.NormalizedError
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.UrlQuerySanitizer
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference
import java.util.Locale
import org.json.JSONObject

/**
 * As a Kotlin object, every field below is shared by all callers for the whole process, and no
 * lock guards the mutable ones.
 */
object SupercellId {

    /**
     * Returned unchanged by versionString.
     */
    private val versionName = "5072-A"

    /**
     * Held through a WeakReference. When it is unset or cleared, getContext yields null, and
     * methods guarded by "getContext() ?: return" do nothing.
     */
    private var appContext: WeakReference<Context>? = null
    /**
     * Every callback to the host goes through safe calls on this field. With no delegate set,
     * notifications are skipped and flags such as isZenleLinEnabled read false.
     */
    private var delegate: SupercellIdDelegate? = null

    /**
     * Host-provided storage passed to setupWithDelegate. When it is null, the session manager's
     * persistentAccountStorage is used instead, which is what useInternalAccountStorage reports.
     */
    private var accountStorage: SupercellIdAccountStorage? = null

    internal val useInternalAccountStorage: Boolean
        get() {
            return accountStorage == null
        }

    val currentAccount: IdAccount?
        get() {
            // Only the internal storage is consulted. When the host supplies its own storage, this
            // property returns null regardless of what that storage holds.
            return if (useInternalAccountStorage) {
                sharedServices.persistentAccountStorage.currentAccount
            } else {
                null
            }
        }

    val presentingActivity: Activity?
        get() {
            return delegate?.presentingActivity()
        }

    /**
     * Reads from whichever storage getAccountStorage picks and passes each entry through
     * copyWithEmptyStringsAsNulls. An empty storage gives an empty array, and each read builds a
     * new array.
     */
    val accounts: Array<IdAccount>
        get() = getAccountStorage()
            .accounts
            .map {
                it.copyWithEmptyStringsAsNulls()
            }
            .toTypedArray()

    /**
     * Pending email change and the Elsa/ElsaTo items live in the session manager's itemStorage
     * whatever account storage is active. Pending login and registration instead follow
     * getAccountStorage.
     */
    internal val pendingEmailChange: IdChangeEmailDetails?
        get() {
            return sharedServices.itemStorage.getPendingEmailChange()
        }

    internal fun setPendingEmailChange(changeEmailDetails: IdChangeEmailDetails) {
        sharedServices.itemStorage.setPendingEmailChange(changeEmailDetails)
    }

    internal fun clearPendingEmailChange() {
        sharedServices.itemStorage.clearPendingEmailChange()
    }

    internal val pendingLogin: IdLoginDetails? get() {
        // Returns a data-class copy in which only the email is replaced by email.nullIfEmpty().
        // The stored object itself is not modified, and the result is null when nothing is
        // pending.
        return getAccountStorage().getPendingLogin()?.let {
            it.copy(email = it.email.nullIfEmpty())
        }
    }

    internal fun setPendingLoginWithEmail(email: String, rememberMe: Boolean) {
        getAccountStorage().setPendingLoginWithEmail(email, rememberMe)
    }

    internal fun clearPendingLogin() {
        getAccountStorage().clearPendingLogin()
    }

    internal val pendingRegistration: IdPendingRegistration? get() {
        return getAccountStorage().getPendingRegistration()?.let {
            it.copy(email = it.email.nullIfEmpty())
        }
    }

    internal fun setPendingRegistrationWithEmail(email: String, rememberMe: Boolean) {
        getAccountStorage().setPendingRegistrationWithEmail(email, rememberMe)
    }

    internal fun clearPendingRegistration() {
        getAccountStorage().clearPendingRegistration()
    }

    internal val pendingElsaToDeactivate: IdGalreVoDetails?
        get() {
            return sharedServices.itemStorage.getPendingElsaToDeactivate()
        }

    internal fun setPendingElsaToDeactivate(details: IdGalreVoDetails) {
        sharedServices.itemStorage.setPendingElsaToDeactivate(details)
    }

    internal fun clearPendingElsaToDeactivate() {
        sharedServices.itemStorage.clearPendingElsaToDeactivate()
    }

    internal val pendingElsaToModification: IdEnableElsaToDetails?
        get() {
            return sharedServices.itemStorage.getPendingElsaToModification()
        }

    internal fun setPendingElsaToModification(details: IdEnableElsaToDetails) {
        sharedServices.itemStorage.setPendingElsaToModification(details)
    }

    internal fun clearPendingElsaToModification() {
        sharedServices.itemStorage.clearPendingElsaToModification()
    }

    /**
     * Last value passed to setOnline. The callback there reads it again when remote configuration
     * arrives, so the most recent setOnline call decides the socket state.
     */
    private var online = false

    /**
     * Follows getAccountStorage, so with host storage the host decides whether the tutorial counts
     * as complete.
     */
    internal val isTutorialComplete: Boolean get() {
        return getAccountStorage().isTutorialComplete()
    }

    internal fun setTutorialComplete() {
        getAccountStorage().setTutorialComplete()
    }

    fun clearTutorialComplete() {
        sharedServices.persistentAccountStorage.clearTutorialComplete()
    }

    // The game's own storage wins over the internal one
    private fun getAccountStorage(): SupercellIdAccountStorage {
        return accountStorage ?: sharedServices.persistentAccountStorage
    }

    /**
     * Runs on the first read of sharedServices and throws IllegalStateException until
     * setupWithDelegate has stored a context. Kotlin's lazy does not cache a thrown exception, so
     * a failed attempt is retried on the next access. The initial account comes only from host
     * storage; with internal storage it starts as null and is filled in later by
     * updateSharedServices.
     */
    private val sharedServicesLazy = lazy {
        val context = appContext?.get()
        if (context != null) {
            val config = delegate?.config ?: IdConfiguration.NONE
            val currentAccount = accountStorage?.currentAccount
            IdSessionManager(
                context,
                config,
                currentAccount?.copyWithEmptyStringsAsNulls()
            )
        } else {
            throw IllegalStateException("No context available")
        }
    }

    /**
     * Delegated to sharedServicesLazy so that getProfileConfiguration can check isInitialized()
     * without forcing construction.
     */
    internal val sharedServices: IdSessionManager by sharedServicesLazy

    // The getter form that Kotlin callers use; Java callers keep getSharedServices$supercellId_release.
    @JvmName("sharedServicesOf")
    internal fun getSharedServices(): IdSessionManager = sharedServices

    /**
     * Builds the ConfigurationStore from the stored context on first access through
     * remoteConfiguration. The block throws when no context has been set.
     */
    private val remoteConfigurationLazy = safeLazy {
        val context = appContext?.get()
        if (context != null) {
            return@safeLazy ConfigurationStore(context)
        } else {
            throw IllegalStateException("No context available")
        }
    }

    /**
     * Handed out by remoteConfigurationPromise while the store has no state. It is completed and
     * then cleared by updateRemoteConfiguration.
     */
    private var remoteConfigurationDeferred: CompletableDeferred<RemoteConfiguration>? = null
    /**
     * Holds the promise of the latest bindAccount call. accountBound, accountBindingFailed and
     * accountAlreadyBound complete whatever promise is stored here and then clear it, so a second
     * result for the same binding is ignored.
     */
    private var accountBindingPromise: CompletableDeferred<String>? = null
    /**
     * Counts the window clients that have been started. Only the step from 0 to 1 and the step
     * back to 0 trigger asset reloading or cache clearing.
     */
    private var windowClientCount = 0
    /**
     * Timer started by requestBackgroundTimeout. Each request replaces it, and
     * setRunInBackgroundEnabled(false) cancels it.
     */
    private var backgroundTimeoutJob: Deferred<Unit>? = null
    private var runInBackgroundEnabled = false

    /**
     * Fallback used by requestBackgroundTimeout when neither the profile nor the remote
     * configuration supplies BACKGROUND_TIMEOUT.
     */
    private const val DEFAULT_BACKGROUND_TIMEOUT = 300000L

    /**
     * When the store already has state, each read returns a new deferred that is already
     * completed. Otherwise every caller gets the same pending deferred until
     * updateRemoteConfiguration completes it. For example, two setOnline calls made before any
     * configuration arrives attach to one deferred, and both callbacks run when it completes.
     */
    internal val remoteConfigurationPromise: Deferred<RemoteConfiguration>
        get() {
            val state = remoteConfiguration?.state
            if (state != null) {
                return CompletableDeferred(state)
            }

            return remoteConfigurationDeferred ?: CompletableDeferred<RemoteConfiguration>().also { promise ->
                remoteConfigurationDeferred = promise
            }
        }

    /**
     * Reading this property is what triggers construction of the ConfigurationStore.
     */
    internal val remoteConfiguration: ConfigurationStore?
        get() {
            return remoteConfigurationLazy.value
        }

    /**
     * Must run before any call that needs a context or sharedServices. Only the application
     * context is kept, so passing an Activity does not pin that Activity. A repeated call replaces
     * the delegate and storage, but an already built sharedServices stays; updateSharedServices
     * then pushes the new configuration into it.
     */
    fun setupWithDelegate(
        context: Context,
        delegate: SupercellIdDelegate,
        storage: SupercellIdAccountStorage? = null
    ) {
        appContext = WeakReference(context.applicationContext)
        this.delegate = delegate
        this.accountStorage = storage

        // Installs the view-inflation interceptors in ViewPump in the order they are added here.
        ViewPump.init(
            ViewPump
                .builder()
                .addInterceptor(RemoteAssetsInterceptor())
                .addInterceptor(TextFixInterceptor)
                .addInterceptor(ViewAttributeInterceptor())
                .build()
        )

        val resources = context.applicationContext.resources
        DensityInitializer.init(resources)
    }

    /**
     * A non-empty forcedView decides the screen on its own and link is ignored. An unrecognised
     * forcedView opens the default screen with null presentation info. link is parsed only when
     * forcedView is null or empty.
     */
    fun present(
        activity: Activity,
        forcedView: String?,
        link: String?
    ) {
        val presentationInfo = if (forcedView.isNullOrEmpty()) {
            null
        } else {
            when (forcedView) {
                PresentationInfo.Login.forcedView -> PresentationInfo.Login
                PresentationInfo.AddFriends.forcedView -> PresentationInfo.AddFriends
                PresentationInfo.FriendRequests.forcedView -> PresentationInfo.FriendRequests
                PresentationInfo.ProfileSelector.forcedView -> PresentationInfo.ProfileSelector
                else -> null
            }
        }

        if (forcedView.isNullOrEmpty()) {
            if (link.isNullOrEmpty()) {
                present(activity, null)
            } else {
                // Parses the text after the first '?'; if link contains no '?', substringAfter
                // returns the whole string and that is parsed as the query. For example, a link
                // ending in "?p=ABC&x=1" opens the public profile ABC and passes the full link
                // along. A link without p opens the default view.
                val urlQuerySanitizer = UrlQuerySanitizer()
                // UrlQuerySanitizer drops parameters that are not registered unless this is
                // enabled. No parameters are registered here, so without it getValue("p") would
                // return null.
                urlQuerySanitizer.setAllowUnregisteredParamaters(true)
                urlQuerySanitizer.parseQuery(link.substringAfter('?'))
                val scid = urlQuerySanitizer.getValue("p")
                if (scid != null) {
                    present(
                        activity,
                        PresentationInfo.PublicProfile(
                            scid,
                            null,
                            null,
                            ProfileImage.Empty,
                            link
                        )
                    )
                } else {
                    present(activity, null)
                }
            }
        } else {
            present(activity, presentationInfo)
        }
    }

    internal fun present(activity: Activity, presentationInfo: PresentationInfo?) {
        // Starts session syncing and asset fetching before MainActivity is launched with the given
        // info.
        preload()
        activity.startActivity(MainActivity.getIntent(activity, presentationInfo))
    }

    fun presentChat(activity: Activity, feedId: String) {
        present(activity, PresentationInfo.Chat(feedId))
    }

    fun presentInviteToPlay(activity: Activity, type: String, payload: String) {
        present(
            activity, PresentationInfo.InviteToPlay(
                type,
                payload
            )
        )
    }

    /**
     * Returns without presenting when there is no context. A non-empty scid wins over appAccount.
     * When both are empty, the profile screen still opens, with a null account.
     */
    fun presentPublicProfile(activity: Activity, scid: String, appAccount: String) {
        getContext() ?: return

        val account = when {
            scid.isNotEmpty() -> IdSocialAccount.Scid(AccountId(scid))
            appAccount.isNotEmpty() -> IdSocialAccount.AppAccount(
                IdAppAccount(
                    account = appAccount,
                    app = sharedServices.configuration.app
                )
            )
            else -> null
        }
        present(
            activity, PresentationInfo.PublicProfile(
                null,
                account,
                null,
                ProfileImage.Empty,
                null
            )
        )
    }

    fun represent(activity: Activity, forcedView: String?, link: String?) {
        // Presents only when no MainActivity instance exists, so calling this while the UI is
        // already open does nothing.
        if (MainActivity.getCurrentInstance() == null) {
            present(activity, forcedView, link)
        }
    }

    /**
     * Does nothing without a context. After syncing the session, it asks the asset API whether to
     * fetch. Only on a yes does it fetch missing local assets, and only if some are missing, and
     * then load the shared accounts.
     */
    fun preload() {
        getContext() ?: return
        updateSharedServices()

        val sharedServices = sharedServices
        sharedServices.assetApi.shouldFetchAssets { shouldFetchAssets ->
            if (shouldFetchAssets) {
                val sharedServices = sharedServices
                if (sharedServices.localAssets.getMissingLocalAssets().isNotEmpty()) {
                    sharedServices.assetApi.fetchAssets { }
                }
                sharedServices.loadSharedAccounts()
            }
        }
    }

    internal val isInitialized: Boolean get() {
        // True only after setupWithDelegate has stored both the context and the delegate.
        // prepareForDismiss depends on this.
        return appContext != null && delegate != null
    }

    val versionString: String
        get() {
            return versionName
        }

    internal fun isRunInBackgroundEnabled(): Boolean {
        return runInBackgroundEnabled
    }

    /**
     * Disabling cancels any pending timer, so backgroundTimeout will not reach the delegate later.
     */
    internal fun setRunInBackgroundEnabled(enabled: Boolean) {
        runInBackgroundEnabled = enabled
        if (!enabled) {
            backgroundTimeoutJob?.cancel()
            backgroundTimeoutJob = null
        }
    }

    /**
     * Returns whether run-in-background was enabled. If it was, the previous timer is cancelled
     * and a new one started with the configured or default delay. When that delay completes,
     * run-in-background is switched off and the delegate gets backgroundTimeout. When disabled,
     * nothing starts and false is returned.
     */
    fun requestBackgroundTimeout(): Boolean {
        val enabled = isRunInBackgroundEnabled()
        if (enabled) {
            backgroundTimeoutJob?.cancel()

            val timeout = getRemoteConfigurationLongOrNull(RemoteConfigKey.BACKGROUND_TIMEOUT)
                ?: DEFAULT_BACKGROUND_TIMEOUT
            backgroundTimeoutJob = ofDelay(timeout).successUi {
                runInBackgroundEnabled = false
                delegate?.backgroundTimeout()
            }
        }
        return enabled
    }

    /**
     * Pushes the delegate's current configuration and the active storage's current account into
     * the session manager, so the calls that follow act on fresh values. It reads sharedServices,
     * so it throws if the manager cannot yet be built for lack of a context.
     */
    internal fun updateSharedServices() {
        sharedServices.update(
            configuration = delegate?.config ?: IdConfiguration.NONE,
            account = getAccountStorage().currentAccount?.copyWithEmptyStringsAsNulls()
        )
    }

    private fun getRemoteConfigurationValues(): JSONObject? {
        return remoteConfiguration?.state?.values
    }

    // Values from the profile take precedence over the remote configuration
    internal fun getRemoteConfigurationListOfIntegers(key: RemoteConfigKey): List<Int>? {
        return getProfileConfiguration()?.getListOfIntegers(key)
            ?: getRemoteConfigurationValues()?.getListOfIntegers(key)
    }

    internal fun getRemoteConfigurationListOfListOfStrings(key: RemoteConfigKey): List<List<String>>? {
        return getProfileConfiguration()?.getListOfListOfStrings(key)
            ?: getRemoteConfigurationValues()?.getListOfListOfStrings(key)
    }

    internal fun getRemoteConfigurationListOfStrings(key: RemoteConfigKey): List<String>? {
        return getProfileConfiguration()?.getListOfStrings(key)
            ?: getRemoteConfigurationValues()?.getListOfStrings(key)
    }

    /**
     * A key missing from both sources reads as false.
     */
    internal fun getRemoteConfigurationBoolean(key: RemoteConfigKey): Boolean {
        return getProfileConfiguration()?.getBooleanOrNull(key)
            ?: getRemoteConfigurationValues()?.getBooleanOrNull(key)
            ?: false
    }

    internal fun getRemoteConfigurationLongOrNull(key: RemoteConfigKey, vararg params: String): Long? {
        return getProfileConfiguration()?.getLongOrNull(key)
            ?: getRemoteConfigurationValues()?.getLongOrNull(key)
    }

    /**
     * Does not force the session manager into existence. Before sharedServices is first built,
     * profile values are skipped and only the remote configuration is consulted.
     */
    private fun getProfileConfiguration(): JSONObject? {
        return if (sharedServicesLazy.isInitialized()) {
            sharedServices.profile.state?.profile?.conf
        } else {
            null
        }
    }

    /**
     * Without an account token, the delegate is told at once that the request failed. The captured
     * scidToken is compared again when the answer arrives; if the account changed or logged out in
     * the meantime, neither success nor failure reaches the delegate.
     */
    fun requestConnectedGames() {
        getContext() ?: return
        updateSharedServices()

        val currentAccount = sharedServices.currentAccount
        val scidToken = currentAccount?.scidToken

        if (scidToken.isNullOrEmpty()) {
            delegate?.connectedGamesFailed()
            return
        }

        sharedServices.ingameSettingsApi
            .info
            .successUi { info ->
                if (scidToken == sharedServices.currentAccount?.scidToken) {
                    delegate?.connectedGames(
                        info
                            .connectedSystems
                            .map {
                                IdConnectedGame(systemName = it)
                            }
                            .toTypedArray()
                    )
                }
            }
            .failUi {
                if (scidToken == sharedServices.currentAccount?.scidToken) {
                    delegate?.connectedGamesFailed()
                }
            }
    }

    /**
     * Uses the same guard, keyed on socialApi.bearer. The lambda given to getProfileInfo forwards
     * friend lists through friendsChanged. The final result updates the profile, the invite badge
     * and, when present, the shop, and then calls friends.
     */
    fun requestProfileInfo() {
        getContext() ?: return
        updateSharedServices()

        val sharedServices = sharedServices
        val bearer = sharedServices.socialApi.bearer
        if (bearer.isNullOrEmpty()) {
            delegate?.profileInfoFailed()
            return
        }

        sharedServices
            .friends
            .getProfileInfo { friends: List<IdFriend> ->
                if (bearer == sharedServices.socialApi.bearer) {
                    delegate?.friendsChanged(friends.toTypedArray())
                }
            }
            .successUi { profileInfo ->
                if (bearer == sharedServices.socialApi.bearer) {
                    sharedServices.profile.updateFromServer(profileInfo)
                    sharedServices.notificationBadge.setReceivedInvitesTo(
                        profileInfo.receivedInvitesCount
                    )

                    // Shop items are optional in the response. When they are present, the shop is
                    // replaced and the auto-claim timer is started from the new inventory.
                    if (profileInfo.shopItems != null) {
                        val shopItems = IdShopItems(items = profileInfo.shopItems)
                        sharedServices.shop.setShopItems(shopItems)
                        sharedServices.notificationQueue.startAutoClaimTimer(shopItems.inventory)
                    }

                    delegate?.friends(
                        friends = profileInfo.friends.toTypedArray()
                    )
                }
            }
            .failUi {
                if (bearer == sharedServices.socialApi.bearer) {
                    delegate?.profileInfoFailed()
                }
            }
    }

    /**
     * The delegate gets numFrames 0 when no image bytes came back and 1 otherwise, and
     * avatarString is passed back unchanged.
     */
    fun requestImageDataForAvatarString(avatarString: String?) {
        // The image comes as (pixels, their byte count, width, height): one frame of that size.
        ProfileAvatars.avatarByteArray(avatarImage = avatarString) { image, _, frameWidth, frameHeight ->
            delegate?.avatarImageData(
                gifData = image,
                frameWidth = frameWidth,
                frameHeight = frameHeight,
                numFrames = if (image == null) 0 else 1,
                avatar = avatarString
            )
        }
    }

    /**
     * Stores the flag even when there is no context. With useWebSocket, the socket state is set
     * immediately. Otherwise the change waits for remote configuration and reads this.online at
     * that later time. In both branches the socket goes online only if webSocketEnabled is also
     * true.
     */
    fun setOnline(online: Boolean) {
        this.online = online

        if (getContext() != null) {
            if (this.online) {
                updateSharedServices()
            }

            if (sharedServices.configuration.useWebSocket) {
                sharedServices.webSocket.online = this.online && sharedServices.configuration.webSocketEnabled
            } else {
                remoteConfigurationPromise.successUi { _ ->
                    val setOnline = this.online && sharedServices.configuration.webSocketEnabled
                    if (setOnline) {
                        updateSharedServices()
                    }
                    sharedServices.webSocket.online = setOnline
                }
            }
        }
    }

    /**
     * When web-socket notifications are enabled, this returns without handing the token on. The
     * notification queue receives the token only otherwise.
     */
    fun handleNotification(activity: Activity, notificationToken: String) {
        getContext() ?: return
        updateSharedServices()

        if (sharedServices.configuration.webSocketNotificationsEnabled) {
            return
        }

        sharedServices.notificationQueue.handleNotification(activity, notificationToken)
    }

    internal fun updatePresences(presences: List<IdPresence>) {
        delegate?.updatePresences(presences.toTypedArray())
    }

    internal fun resetPresences(presences: List<IdPresence>) {
        delegate?.resetPresences(presences.toTypedArray())
    }

    internal fun invitedToPlay(accounts: Collection<AccountId>) {
        delegate?.invitedToPlay(accounts.map { it.scid }.toTypedArray())
    }

    internal fun inviteToPlayFailed(accounts: Collection<AccountId>) {
        delegate?.inviteToPlayFailed(accounts.map { it.scid }.toTypedArray())
    }

    internal fun inviteToPlayRejected(account: AccountId) {
        delegate?.inviteToPlayRejected(account.scid)
    }

    internal fun purchasesReceivedNotification(shopProducts: Array<IdShopProduct>) {
        delegate?.purchasesReceivedNotification(shopProducts)
    }

    fun getNotificationsAllowed(): Boolean {
        // Reports false when no context is available, without building the session manager.
        return if (getContext() != null) {
            sharedServices.notificationQueue.notificationsAllowed
        } else {
            false
        }
    }

    fun setNotificationsAllowed(activity: Activity, allowed: Boolean) {
        if (getContext() != null) {
            sharedServices.notificationQueue.setNotificationsAllowed(activity, allowed)
        }
    }

    /**
     * Clears local, audio and network bitmap, nine-patch and typeface caches.
     * clearImageAssetsFromMemoryCache below does the same without the audio and typeface caches.
     */
    fun clearAssetsFromMemoryCache() {
        task {
            val sharedServices = sharedServices
            sharedServices.localAssets.clearAssetsFromMemoryCache()
            sharedServices.audioPlayer.clearAudioAssetsFromMemoryCache()
            NetworkAssetCache.clearBitmapCache()
            NetworkAssetCache.clearNinePatchCache()
            NetworkAssetCache.clearTypefaceCache()
        }
    }

    /**
     * Removes both the stored local assets and the temporary asset cache from disk.
     */
    fun clearAssetsFromDisk() {
        task {
            val sharedServices = sharedServices
            sharedServices.localAssets.clearAssetsFromDisk()
            sharedServices.temporaryAssetCache.clear()
        }
    }

    /**
     * These methods read sharedServices without a context check, so they throw
     * IllegalStateException if called before setupWithDelegate.
     */
    fun reportProfileName(name: String, scid: String) {
        sharedServices.socialApi.reportName(AccountId(scid), name)
    }

    fun reportProfileImage(imageURL: String, scid: String) {
        sharedServices.socialApi.reportImage(AccountId(scid), imageURL)
    }

    fun closeNotifications() {
        sharedServices.notificationQueue.clear()
    }

    /**
     * Closes the open error dialog first, then the notification queue, and finally the main
     * activity through dismiss.
     */
    fun closeAllWindows() {
        val instance = ErrorDialog.currentInstance
        if (instance != null) {
            instance.dismiss()
        }

        closeNotifications()
        dismiss()
    }

    fun clearTemporaryAssetsFromDisk() {
        task {
            sharedServices.temporaryAssetCache.clear()
        }
    }

    /**
     * If already logged in, reports null at once, and null means success. If the configuration has
     * no game account token, reports no_game_account_token. Otherwise it acquires a guest account,
     * binds it through bindAccount and waits on the binding promise. The gameAccountToken captured
     * at the start guards each step: if it changes, the chain fails with an exception and nothing
     * is reported.
     */
    fun acquireGuestAccount() {
        getContext() ?: return

        updateSharedServices()

        if (sharedServices.isLoggedIn) {
            delegate?.acquireGuestAccountResult(null)
            return
        }

        val gameAccountToken = sharedServices.configuration.gameAccountToken
        if (gameAccountToken.isEmpty()) {
            delegate?.acquireGuestAccountResult("no_game_account_token")
            return
        }

        sharedServices
            .loginAccountApi
            .acquireGuestAccount(sharedServices.configuration.isYoungPlayer)
            .thenAsyncUi { boundScidToken ->
                if (gameAccountToken == sharedServices.configuration.gameAccountToken) {
                    bindAccount(boundScidToken.bindToken, boundScidToken.scid, email = null, rememberMe = false)
                } else {
                    CompletableDeferred<String>().apply {
                        completeExceptionally(Exception("Game account changed"))
                    }
                }
            }
            .successUi {
                if (gameAccountToken == sharedServices.configuration.gameAccountToken) {
                    delegate?.acquireGuestAccountResult(null)
                }
            }
            .failUi { error ->
                if (gameAccountToken == sharedServices.configuration.gameAccountToken) {
                    // Only an ApiException carries a key; any other error is reported as generic.
                    // app_acc_already_bound also opens the login screen on the presenting
                    // activity, when there is one.
                    val key = (error as? ApiException)?.error
                    if (key == "app_acc_already_bound") {
                        presentingActivity?.let { presentingActivity ->
                            present(presentingActivity, PresentationInfo.Login.forcedView, null)
                        }
                    }

                    delegate?.acquireGuestAccountResult(key ?: "generic")
                }
            }

    }

    /**
     * Reports not_logged_in without an account token. The captured scidToken guards the result,
     * and failures are mapped to their ingameKey through NormalizedError before they reach the
     * delegate.
     */
    fun claimShopItem(productId: String) {
        getContext() ?: return
        updateSharedServices()

        val currentAccount = sharedServices.currentAccount
        val scidToken = currentAccount?.scidToken

        if (scidToken.isNullOrEmpty()) {
            delegate?.claimShopItemResult(productId, claimToken = null, error = "not_logged_in")
            return
        }

        sharedServices.shop
            .claim(productId)
            .successUi { claim ->
                if (scidToken == sharedServices.currentAccount?.scidToken) {
                    delegate?.claimShopItemResult(
                        productId = productId,
                        claimToken = claim.claimToken,
                        error = null
                    )
                }
            }
            .failUi { exception ->
                if (scidToken == sharedServices.currentAccount?.scidToken) {
                    val error = NormalizedError.from(exception).ingameKey
                    delegate?.claimShopItemResult(
                        productId = productId,
                        claimToken = null,
                        error = error
                    )
                }
            }
    }

    /**
     * Follows the same pattern as claimShopItem and finishes a claim using the token that
     * claimShopItem reported.
     */
    fun completeClaimShopItem(claimToken: String) {
        getContext() ?: return
        updateSharedServices()

        val currentAccount = sharedServices.currentAccount
        val scidToken = currentAccount?.scidToken

        if (scidToken.isNullOrEmpty()) {
            delegate?.completeClaimShopItemResult(
                claimToken = claimToken,
                error = "not_logged_in"
            )
            return
        }

        sharedServices.shop
            .completeClaim(claimToken)
            .successUi { ok ->
                if (scidToken == sharedServices.currentAccount?.scidToken) {
                    delegate?.completeClaimShopItemResult(
                        claimToken = claimToken,
                        error = null
                    )
                }
            }
            .failUi { exception ->
                if (scidToken == sharedServices.currentAccount?.scidToken) {
                    val error = NormalizedError.from(exception).ingameKey
                    delegate?.completeClaimShopItemResult(
                        claimToken = claimToken,
                        error = error
                    )
                }
            }
    }

    fun clearImageAssetsFromMemoryCache() {
        task {
            val sharedServices = sharedServices
            sharedServices.localAssets.clearAssetsFromMemoryCache()
            NetworkAssetCache.clearBitmapCache()
            NetworkAssetCache.clearNinePatchCache()
        }
    }

    fun createFriendRequest(scid: String) {
        getContext() ?: return
        // An empty scid is ignored, and no result is reported to the delegate either way.
        if (scid.isNotEmpty()) {
            sharedServices.friends.createRequest(
                account = IdSocialAccount.Scid(scid = AccountId(scid))
            )
        }
    }

    fun loginFailed(error: String) {
        // Forwarded only to the internal storage; with host storage this does nothing.
        if (useInternalAccountStorage) {
            sharedServices.persistentAccountStorage.loginFailed(error)
        }
    }

    /**
     * Stores a new pending promise and asks the delegate to bind. The host answers later with
     * accountBound, accountBindingFailed or accountAlreadyBound, which complete the promise. With
     * internal storage, canBindAccount can refuse, and accountBindingFailed then fails the promise
     * before it is returned. If no delegate is set, the promise stays pending.
     */
    internal fun bindAccount(
        token: String,
        scidToken: String,
        email: String?,
        rememberMe: Boolean
    ): Deferred<String> {
        val promise = CompletableDeferred<String>()
        accountBindingPromise = promise

        val canBind = if (useInternalAccountStorage) {
            sharedServices.persistentAccountStorage.canBindAccount(
                token = token,
                scidToken = scidToken
            )
        } else {
            true
        }

        if (canBind) {
            delegate?.bindAccount(token, scidToken, email, rememberMe)
        } else {
            accountBindingFailed()
        }

        return promise
    }

    fun accountBound(token: String) {
        accountBindingPromise?.complete(token)
        accountBindingPromise = null
    }

    /**
     * Records the account in internal storage first, when that storage is used, and then completes
     * the pending promise with token.
     */
    fun accountBound(
        token: String,
        scidToken: String,
        email: String?,
        rememberMe: Boolean
    ) {
        if (useInternalAccountStorage) {
            sharedServices.persistentAccountStorage.accountBound(scidToken, email, rememberMe)
        }
        accountBound(token)
    }

    fun accountBindingFailed() {
        // The error key set here is what callers of bindAccount, such as acquireGuestAccount, see
        // through ApiException.error.
        accountBindingPromise?.completeExceptionally(ApiException("gameclient_error_accountBindingFailed"))
        accountBindingPromise = null
    }

    fun accountAlreadyBound() {
        accountBindingPromise?.completeExceptionally(ApiException("gameclient_error_accountAlreadyBound"))
        accountBindingPromise = null
    }

    /**
     * With internal storage, the account is stored first, then the delegate is told and all
     * windows are closed. With host storage, only the delegate is told and windows stay open.
     */
    internal fun loadAccount(email: String?, scidToken: String, rememberMe: Boolean) {
        if (useInternalAccountStorage) {
            sharedServices.persistentAccountStorage.loadAccount(
                email = email,
                scidToken = scidToken,
                rememberMe = rememberMe
            )
            delegate?.loadAccount(email, scidToken, rememberMe)
            closeAllWindows()
        } else {
            delegate?.loadAccount(email, scidToken, rememberMe)
        }
    }

    internal fun forgetAccountWithScidToken(scidToken: String) {
        // Does nothing if no stored account has this token. Only the first match is forgotten.
        accounts
            .firstOrNull { it.scidToken == scidToken }
            ?.let { account ->
                forgetAccount(
                    supercellId = account.supercellId,
                    email = account.email
                )
            }
    }

    /**
     * Rewrites the shared account list to hold only remembered accounts that differ from the
     * forgotten one, then removes it from the active storage. For example, forgetting id A with
     * email e1 drops A by id, also drops any account D whose email is e1, and drops every account
     * with rememberMe false. It keeps a remembered account B whose email is null.
     */
    internal fun forgetAccount(supercellId: String, email: String? = null) {
        val sharedAccountStorage = sharedServices.sharedAccountStorage
        sharedAccountStorage.saveAccounts(
            accounts
                .filter {
                    it.rememberMe &&
                        it.supercellId != supercellId &&
                        (it.email == null || it.email != email)
                }
        )

        getAccountStorage().forgetAccount(supercellId, email)
    }

    fun logout() {
        // With internal storage, this logs out locally and closes all windows first. The
        // delegate's logOut is called in both cases.
        if (useInternalAccountStorage) {
            sharedServices.persistentAccountStorage.logout()
            closeAllWindows()
        }
        delegate?.logOut()
    }

    /**
     * Preloads audio assets only if the context is still available when the task runs.
     */
    fun reloadAssetsToMemoryCache() {
        task {
            val context = appContext?.get()
            if (context != null) {
                sharedServices.audioPlayer.preloadAssets(context)
            }
        }
    }

    internal fun onWindowClientStart() {
        // Only the first client to start reloads assets.
        if (windowClientCount == 0) {
            reloadAssetsToMemoryCache()
        }
        windowClientCount++
    }

    /**
     * When the count drops back to zero, memory caches and temporary disk assets are cleared.
     * Start and stop calls must come in pairs for the count to return to zero.
     */
    internal fun onWindowClientStop() {
        windowClientCount--
        if (windowClientCount == 0) {
            clearAssetsFromMemoryCache()
            clearTemporaryAssetsFromDisk()
        }
    }

    /**
     * Does nothing when no MainActivity is showing. Otherwise windowDidDismiss is sent before the
     * activity finishes with its animation.
     */
    fun dismiss() {
        val activity = MainActivity.getCurrentInstance()
        if (activity != null) {
            prepareForDismiss()
            activity.finishWithAnimation()
        }
    }

    internal fun dismissWithoutAnimation(activity: Activity) {
        prepareForDismiss()
        activity.finish()
    }

    internal fun prepareForDismiss() {
        if (isInitialized) {
            delegate?.windowDidDismiss()
        }
    }

    internal fun setNotificationBadge(visible: Boolean, count: Int) {
        delegate?.setNotificationBadge(visible, count)
    }

    /**
     * Calls preload first. error is an in-game key that is turned into a NormalizedError for the
     * dialog.
     */
    fun showErrorPopup(activity: Activity, error: String) {
        preload()

        val normalizedError = NormalizedError.fromIngameKey(error)
        ErrorDialog(activity, normalizedError).show()
    }

    internal fun consumeLink(url: String): Boolean {
        // Returns false when no delegate is set, so the link is treated as not consumed.
        return delegate?.consumeLink(url) ?: false
    }

    internal fun isPersonalisedOffersEnabled(): Boolean {
        return delegate?.isPersonalisedOffersEnabled ?: false
    }

    fun isZenleLinEnabled(): Boolean {
        return delegate?.isZenleLinEnabled ?: false
    }

    internal val isSelfHelpPortalAvailable: Boolean get() {
        return delegate?.isSelfHelpPortalAvailable ?: false
    }

    internal fun openSelfHelpPortal() {
        delegate?.openSelfHelpPortal()
    }

    /**
     * Shows the chat at the given offset and size in a dialog that can be closed with back or by
     * touching outside it.
     */
    fun embedChat(
        activity: Activity,
        feedId: String,
        offsetX: Int,
        offsetY: Int,
        width: Int,
        height: Int
    ) {
        preload()

        ChatDialog(activity, feedId, offsetX, offsetY, width, height).apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            show()
        }
    }

    fun showMuteInvites(activity: Activity) {
        preload()
        MuteInvitesDialog(activity).show()
    }

    /**
     * Resets the store, then completes the waiting deferred and clears it. The next read of
     * remoteConfigurationPromise starts again from the store's state, or from a fresh deferred if
     * the store has none.
     */
    internal fun updateRemoteConfiguration(value: RemoteConfiguration) {
        remoteConfiguration?.reset(value)

        remoteConfigurationDeferred?.complete(value)
        remoteConfigurationDeferred = null
    }

    fun clearRemoteConfiguration() {
        // Clears only the store. A deferred that has already been handed out is not affected.
        remoteConfiguration?.clear()
    }

    internal fun setShopItems(
        inventory: List<IdShopProduct>,
        donations: List<IdShopDonation>,
        claims: List<IdShopClaimInProgress>
    ) {
        delegate?.setShopItems(
            inventory = inventory.toTypedArray(),
            donations = donations.toTypedArray(),
            claimsInProgress = claims.toTypedArray()
        )
    }

    internal fun setProfile(name: String?, image: String?, status: Int) {
        delegate?.setProfile(name, image, status)
    }

    /**
     * Syncs the session before resetting the activity with true. There is no context check here,
     * so sharedServices must already be buildable.
     */
    internal fun enterProfileState(mainActivity: MainActivity) {
        updateSharedServices()
        mainActivity.reset(true)
    }

    /**
     * Empty unless the delegate enables the feature. Entries without a supercellId are dropped
     * unless SHOW_NOT_CONNECTED_INGAME_FRIENDS is true. If the delegate provides no list, the
     * result is empty.
     */
    fun getZenleLin(): Array<IdIngameFriend> {
        if (!isZenleLinEnabled()) {
            return emptyArray()
        }

        val showNotConnectedZenleLin = getRemoteConfigurationBoolean(
            RemoteConfigKey.SHOW_NOT_CONNECTED_INGAME_FRIENDS
        )
        return delegate?.zenleLin
            ?.mapNotNull { ingameFriend ->
                ingameFriend
                    .copyWithEmptyStringsAsNulls()
                    .takeIf {
                        showNotConnectedZenleLin || it.supercellId != null
                    }
            }
            ?.toTypedArray()
            ?: emptyArray()
    }

    // Player region from the configuration, then the SIM country, then the system locale
    internal val currentRegion: String get() {
        var systemRegion = Locale.getDefault().country
        var simRegion: String? = null

        val context = getContext()
        // The SIM country is read only when READ_PHONE_STATE is granted and the device reports
        // telephony. Otherwise simRegion stays null and the locale country is used.
        if (context != null &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val hasTelephony = getContext()?.packageManager?.hasSystemFeature(
                PackageManager.FEATURE_TELEPHONY
            ) == true

            if (hasTelephony) {
                simRegion = (
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    ).simCountryIso
            }
        }

        val playerRegion = sharedServices.configuration.playerRegion
            ?.takeIf { it.isNotEmpty() }
            ?: simRegion ?: systemRegion ?: "DEFAULT"

        // Uppercased with the default locale, so for example "de" from the SIM becomes "DE".
        return playerRegion.uppercase(Locale.getDefault())
    }

    private fun getContext(): Context? {
        return appContext?.get()
    }

    /**
     * Does nothing without a context. Otherwise it clears the session's memory caches and then the
     * persistent client, profile, whitelist and global state stores.
     */
    fun clearCaches() {
        val context = getContext()
        if (context != null) {
            sharedServices.clearMemoryCaches()
            ClientStateStore.clearPersistentStorage(context)
            ProfileStore.clearPersistentStorage(context)
            Whitelist.clearPersistentStorage(context)
            GlobalStateStore.clearPersistentStorage(context)
        }
    }
}
