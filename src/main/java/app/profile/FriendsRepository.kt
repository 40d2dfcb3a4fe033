/*
 * Keeps the signed-in user's friends list (or the last load error) as held state, and keeps the UI
 * in step with the social API. getFriends serves that state while it is recent and otherwise loads
 * it through a soft cache; the load also refreshes presence and the received-invites badge.
 * Friend-request calls run as FriendsAction reducers that turn one state into the next. Accept and
 * reject change the list before the server answers, then settle or roll back when the reply comes.
 * Relationship and profile changes go out on the main thread to weakly held listeners, and a
 * FriendsStore, if one was made, gets friends added and removed.
 */
package app.profile

import api.ApiException
import app.profile2.Friend2
import app.profile2.FriendsList
import app.profile2.IdPublicProfile
import app.ui.Either
import app.ui.MainThread
import app.ui.SoftCache
import app.ui.fail
import app.ui.success
import app.ui.then
import com.sellerex.id.IdFriend
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.util.NormalizedError
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.util.Date
import java.util.WeakHashMap

/**
 * The held state is an Either: Left is the last friends list and Right is the last load error.
 * Null means nothing has been loaded, or an error was cleared.
 */
internal class FriendsRepository : StateHolder<Either<FriendsList, NormalizedError>>() {
    /**
     * The time of the last load start in epoch milliseconds; 0 makes the next getFriends reload.
     */
    private var lastFetchTime = 0L
    /**
     * How long, in milliseconds, a loaded list is served by getFriends without a reload.
     */
    var localCacheLifetimeInMillis = 10000L

    /**
     * The most recent store made by getProfileInfo; friend events after that update only this
     * store.
     */
    private var profileInfoHolder: FriendsStore? = null
    /**
     * Listeners are the weak keys of this map, so a listener no longer referenced elsewhere drops
     * out without being removed; the Int value is always 0 and only fills the map slot.
     */
    private val publicProfileListeners = WeakHashMap<PublicProfileListener, Int>()

    interface PublicProfileListener {
        // Called once per account when its relationship changes locally, with the new status.
        fun publicProfileChanged(account: IdSocialAccount, status: IdRelationshipStatus)
        // Called with a full profile returned by a fetch or an accept.
        fun publicProfileChanged(profile: IdPublicProfile)
    }

    private lateinit var getFriendsCache: SoftCache<FriendsList>

    init {
        // The loader clears any stored error first and stamps lastFetchTime at the start, so a
        // failed load still counts as recent for the lifetime check. On success it replaces the
        // state and pushes presences and the invite count out. The cache is cleared when the
        // request ends, either way.
        getFriendsCache = SoftCache { _ ->
            action(ClearError)
            lastFetchTime = System.currentTimeMillis()
            val friendsRequest = SupercellId.sharedServices.socialApi.getFriends()
            friendsRequest
                .success { friends ->
                    action(ResetTo(friends))
                    // Presences are taken from the friends list only when websocket presence is
                    // off; resetTo replaces the whole map and leaves out friends with no presence.
                    if (SupercellId.sharedServices.configuration.webSocketPresenceEnable.not()) {
                        SupercellId.sharedServices.presences.resetTo(friends.friends
                                .filter { it.presence != null }
                                .map { it.account to it.presence!!.asIdPresenceStatus }
                                .toMap())
                    }
                    SupercellId.sharedServices.notificationBadge.setReceivedInvitesTo(friends.receivedInvites.size)
                    getFriendsCache.clear()
                }.fail {
                    val exception = NormalizedError.from(it)
                    action(SetError(exception))
                    getFriendsCache.clear()
                }
            // The loader returns the request itself, so callers of getFriendsCache.get wait on the
            // same result.
            friendsRequest
        }
    }

    /**
     * Posts to the main thread. The listener keys are copied under the lock, so callbacks run
     * outside it and a registration made during dispatch does not change the set being looped
     * over. Each listener gets one call per account.
     */
    private fun notifyPublicProfileChanged(accounts: List<IdSocialAccount>, status: IdRelationshipStatus) = MainThread.runInMainThread {
        val copiedSet = synchronized(publicProfileListeners) { publicProfileListeners.keys.toList() }
        for (listener in copiedSet) {
            for (account in accounts) {
                listener.publicProfileChanged(account, status)
            }
        }
    }

    /**
     * Reloads when the last load is older than the lifetime or no list is held (null or error).
     * For example, with lastFetchTime 1,000,000 and lifetime 10,000, a call at 1,005,000 gives
     * 995,000, which is not greater, so the held list is returned at once. A call at 1,011,000
     * gives 1,001,000 and reloads.
     */
    fun getFriends(): Deferred<FriendsList> {
        val currentFriends = state?.left
        return if (System.currentTimeMillis() - localCacheLifetimeInMillis > lastFetchTime || currentFriends == null) {
            getFriendsCache.get("")
        } else {
            CompletableDeferred(currentFriends)
        }
    }


    /**
     * Makes a new store with the callback and keeps it as profileInfoHolder, replacing any earlier
     * store, before asking it to load.
     */
    fun getProfileInfo(onChanges: (List<IdFriend>) -> Unit) = FriendsStore(onChanges).run {
        profileInfoHolder = this
        this.getProfileInfo()
    }

    /**
     * On success the presence store is updated only when websocket presence is off and the account
     * is a Scid; the null presence case is passed through as a null status. Listeners then get the
     * profile on the main thread.
     */
    fun getProfile(account: IdSocialAccount) =
            SupercellId.sharedServices.socialApi.getProfile(account)
                .success {
                    if (SupercellId.sharedServices.configuration.webSocketPresenceEnable.not() && it.account is IdSocialAccount.Scid) {
                        SupercellId.sharedServices.presences.update((it.account as IdSocialAccount.Scid).scid, it.presence?.asIdPresenceStatus)
                    }
                    MainThread.runInMainThread(NotifyPublicProfilesChanged(this, listOf(it)))
                }

    /**
     * Same success handling as getProfile, but the profile is looked up by profile id.
     */
    fun getProfileWithProfileId(profileId: String) =
            SupercellId.sharedServices.socialApi.getProfileWithProfileId(profileId)
                .success {
                    if (SupercellId.sharedServices.configuration.webSocketPresenceEnable.not() && it.account is IdSocialAccount.Scid) {
                        SupercellId.sharedServices.presences.update((it.account as IdSocialAccount.Scid).scid, it.presence?.asIdPresenceStatus)
                    }
                    MainThread.runInMainThread(NotifyPublicProfilesChanged(this, listOf(it)))
                }


    /**
     * Handles a friend removal reported from elsewhere: the account leaves every list, its scid
     * (if any) leaves the store, and listeners see Strangers.
     */
    fun friendRemoved(account: IdSocialAccount) {
        action(Remove(account))
        account.scid?.also { profileInfoHolder?.remove(it) }
        notifyPublicProfileChanged(listOf(account), IdRelationshipStatus.Strangers)
    }

    /**
     * An incoming request replaces any entry for the same account in receivedInvites, but the
     * badge always goes up by one.
     */
    fun friendRequestCreated(account: AccountId, name: String?, image: ProfileImage) {
        action(RequestCreated(account, name, image))
        SupercellId.sharedServices.notificationBadge.addReceivedInvites(1)
        notifyPublicProfileChanged(listOf(IdSocialAccount.Scid(account)), IdRelationshipStatus.Acquaintance.RequestReceived(Date()))
    }

    fun friendRequestCancelled(account: IdSocialAccount) {
        action(Remove(account))
        SupercellId.sharedServices.notificationBadge.addReceivedInvites(-1)
        notifyPublicProfileChanged(listOf(account), IdRelationshipStatus.Strangers)
    }

    /**
     * Moves the matching sent invite into friends (no change if none is found), adds the friend to
     * the store, and reports Friends dated now.
     */
    fun friendRequestAccepted(idFriend: IdFriend) {
        action(RequestAccepted(idFriend.getAccountId()))
        profileInfoHolder?.add(listOf(idFriend))
        notifyPublicProfileChanged(listOf(IdSocialAccount.Scid(idFriend.getAccountId())), IdRelationshipStatus.Acquaintance.Friends(Date()))
    }

    fun friendRequestRejected(account: IdSocialAccount) {
        action(Remove(account))
        notifyPublicProfileChanged(listOf(account), IdRelationshipStatus.Strangers)
    }

    /**
     * The local state, the store and the listeners change only after the server confirms; a
     * failure leaves everything as it was.
     */
    fun removeFriend(account: AccountId) =
            SupercellId.sharedServices.socialApi.removeFriend(account).also {
                it.success {
                    action(Remove(IdSocialAccount.Scid(account)))
                    profileInfoHolder?.remove(account)
                    notifyPublicProfileChanged(listOf(IdSocialAccount.Scid(account)), IdRelationshipStatus.Strangers)
                }
            }

    /**
     * Wraps the batch call for one account. A Left entry for it yields true, a Right entry throws
     * its error, and a missing entry throws a generic ApiException.
     */
    fun createRequest(account: IdSocialAccount, overridingName: String? = null) =
            createRequests(listOf(account), overridingName).then { requests ->
                when (val result = requests[account]) {
                    is Either.Left -> true
                    is Either.Right -> throw result.value
                    else -> throw ApiException("generic")
                }
            }

    /**
     * Success sets lastFetchTime to 0 so the next getFriends reloads. Only accounts whose result
     * is Left are reported to listeners as RequestSent.
     */
    fun createRequests(accounts: List<IdSocialAccount>, overridingName: String? = null) =
            SupercellId.sharedServices.socialApi.createFriendRequest(accounts, overridingName).also {
                it.success { requests ->
                    lastFetchTime = 0
                    notifyPublicProfileChanged(requests.filter { it.value.left != null }.map { it.key },
                            IdRelationshipStatus.Acquaintance.RequestSent(Date()))
                }
            }

    /**
     * As with removeFriend, nothing changes locally until the server confirms the cancel.
     */
    fun cancelRequest(account: IdSocialAccount) =
            SupercellId.sharedServices.socialApi.cancelFriendRequest(account).also {
                it.success {
                    action(Remove(account))
                    notifyPublicProfileChanged(listOf(account), IdRelationshipStatus.Strangers)
                }
            }

    /**
     * Yields the accepted profile for the account; an error entry is thrown, and a missing entry
     * throws a generic ApiException.
     */
    fun acceptRequest(account: AccountId) = acceptRequests(listOf(account)).then {
        when (val result = it[account]) {
            is Either.Left -> result.value
            is Either.Right -> throw result.value
            else -> throw ApiException("generic")
        }
    }

    /**
     * Changes the list first: invites for these accounts move into friends before the request is
     * sent. On success, the Left replies are the accepted profiles and the Right keys are the
     * failures. AcceptRequests swaps in the server's entries and moves the failures back, and the
     * badge drops by the number accepted. On request failure every account is moved back.
     */
    fun acceptRequests(accounts: List<AccountId>) =
            accounts.also { action(LocalAcceptRequests(it)) }.let {
                SupercellId.sharedServices.socialApi.acceptFriendRequest(it)
            }.also { request ->
                request.success { responses ->
                    val accepted = responses.values.mapNotNull {
                        when (it) {
                            is Either.Left -> it.value
                            is Either.Right -> null
                        }
                    }
                    val errors = responses.mapNotNull { (key, value) ->
                        when (value) {
                            is Either.Left -> null
                            is Either.Right -> key
                        }
                    }
                    action(AcceptRequests(accepted, errors))
                    SupercellId.sharedServices.notificationBadge.addReceivedInvites(-accepted.size)
                    // Only Scid profiles that list a connected system for the configured game go
                    // into the store, with a null name stored as "". An empty result skips the
                    // store call.
                    accepted.filter { it.account is IdSocialAccount.Scid && it.connectedSystems.find { it.game == SupercellId.sharedServices.configuration.game } != null }.map {
                        IdFriend(
                                (it.account as IdSocialAccount.Scid).scid.scid,
                                it.name ?: "",
                                it.image)
                    }.takeIf { it.isNotEmpty() }?.let { profileInfoHolder?.add(it) }
                    // Sends the full accepted profiles, not just status changes, to listeners on
                    // the main thread.
                    MainThread.runInMainThread(NotifyPublicProfilesChanged(this, accepted))
                }
                request.fail {
                    action(AcceptRequests(listOf(), accounts))
                }
            }

    /**
     * Changes the list first: the invite moves to strangers before the request. Success removes
     * the account everywhere, lowers the badge by one and reports Strangers. Failure moves it back
     * with RollBackRejectRequest.
     */
    fun rejectRequest(account: AccountId) = also {
        action(LocalRejectRequest(account))
    } .let {
        SupercellId.sharedServices.socialApi.rejectFriendRequest(account)
    }.also { request ->
        request.success {
            action(Remove(IdSocialAccount.Scid(account)))
            SupercellId.sharedServices.notificationBadge.addReceivedInvites(-1)
            notifyPublicProfileChanged(listOf(IdSocialAccount.Scid(account)), IdRelationshipStatus.Strangers)
        }
        request.fail {
            action(RollBackRejectRequest(account))
        }
    }


    // Tells every registered listener about each changed profile; run on the main thread.
    private class NotifyPublicProfilesChanged(private val repository: FriendsRepository, private val profiles: List<IdPublicProfile>) : () -> Unit {
        override fun invoke() {
            for (profile in profiles) {
                // The listener set is copied again for each profile, so a listener added while one
                // profile is being sent gets the profiles after it.
                val copiedSet = synchronized(repository.publicProfileListeners) { repository.publicProfileListeners.keys.toList() }
                for (listener in copiedSet) {
                    listener.publicProfileChanged(profile)
                }
            }
        }
    }

    /**
     * Adding the same listener again only overwrites its entry, so each listener is called once
     * per change.
     */
    fun addPublicProfileChangedListener(listener: PublicProfileListener) {
        synchronized(publicProfileListeners) {
            publicProfileListeners[listener] = 0
        }
    }


    /**
     * Each action is a pure function from the current state to the next; the ones that edit the
     * list leave a null or error state as it is.
     */
    sealed class FriendsAction : Action<Either<FriendsList, NormalizedError>?>

    data class ResetTo(val friends: FriendsList) : FriendsAction() {
        override fun invoke(p1: Either<FriendsList, NormalizedError>?): Either<FriendsList, NormalizedError> = Either.Left(friends)
    }

    data class SetError(val exception: NormalizedError) : FriendsAction() {
        override fun invoke(p1: Either<FriendsList, NormalizedError>?): Either<FriendsList, NormalizedError> = Either.Right(exception)
    }

    /**
     * Turns an error state into null and keeps a list or null unchanged.
     */
    object ClearError : FriendsAction() {
        override fun invoke(p1: Either<FriendsList, NormalizedError>?): Either<FriendsList, NormalizedError>? = if (p1 is Either.Right) {
            null
        } else {
            p1
        }
    }

    /**
     * Removes the account from friends, invites and strangers by scid, and from
     * sentInvitesToAppAccount by appAccount.
     */
    data class Remove(val account: IdSocialAccount) : FriendsAction() {
        override fun invoke(friends: Either<FriendsList, NormalizedError>?): Either<FriendsList, NormalizedError>? = friends?.left?.let { friendList ->
            Either.Left(friendList.copy(
                    friends = friendList.friends.filter { it.account != account.scid },
                    sentInvites = friendList.sentInvites.filter { it.account != account.scid },
                    sentInvitesToAppAccount = friendList.sentInvitesToAppAccount.filter { it.account != account.appAccount },
                    receivedInvites = friendList.receivedInvites.filter { it.account != account.scid },
                    strangers = friendList.strangers.filter { it.account != account.scid }
            ))
        } ?: friends
    }

    /**
     * Does nothing when both lists are empty. For example, after LocalAcceptRequests has made
     * friends [X, A, B], accepting A with B failing gives friends [X] plus A's server entry. B's
     * local entry is taken from the old friends list and appended back to receivedInvites.
     * Profiles whose getToFriendInfo is null are left out of friends.
     */
    data class AcceptRequests(val profiles: List<IdPublicProfile>, val failedRequests: List<AccountId>) : FriendsAction() {
        override fun invoke(friends: Either<FriendsList, NormalizedError>?): Either<FriendsList, NormalizedError>? = if (profiles.isNotEmpty() || failedRequests.isNotEmpty()) {
            friends?.left?.let { friendList ->
                val profileIds = profiles.mapNotNull { it.account.scid }.toHashSet()
                val friendInfos = profiles.mapNotNull { it.getToFriendInfo() }
                Either.Left(friendList.copy(
                        friends = friendList.friends
                                .filterNot { it.account in profileIds }.filterNot { it.account in failedRequests } + friendInfos,
                        receivedInvites = friendList.receivedInvites
                                .filterNot { it.account in profileIds }  + friendList.friends.filter { it.account in failedRequests }
                ))
            } ?: friends
        } else {
            friends
        }
    }

    /**
     * Moves every received invite whose account is listed to the end of friends, keeping its old
     * relationship; an empty account list changes nothing.
     */
    data class LocalAcceptRequests(val accounts: List<AccountId>) : FriendsAction() {
        override fun invoke(friends: Either<FriendsList, NormalizedError>?): Either<FriendsList, NormalizedError>? = friends?.left?.let { friendList ->
            val remove = accounts.toHashSet()
            if (remove.isEmpty()) {
                friends
            } else {
                friendList.receivedInvites.let {
                    Either.Left(friendList.copy(
                            friends = friendList.friends
                            + it.filter { it.account in remove },
                            receivedInvites = it.filterNot { it.account in remove }
                    ))
                }
            }
        } ?: friends
    }

    /**
     * Moves the matching received invite to the end of strangers, so RollBackRejectRequest can
     * find it there.
     */
    data class LocalRejectRequest(val account: AccountId) : FriendsAction() {
        override fun invoke(friends: Either<FriendsList, NormalizedError>?): Either<FriendsList, NormalizedError>? = friends?.left?.let { friendList ->
            Either.Left(friendList.copy(
                    strangers = friendList.strangers + friendList.receivedInvites.filter { it.account == account },
                    receivedInvites = friendList.receivedInvites.filter{ it.account != account }
            ))
        } ?: friends
    }

    /**
     * The new entry has relationship RequestReceived dated now, no presence, zero, false and no
     * connected systems; it goes last in receivedInvites.
     */
    data class RequestCreated(val account: AccountId, val name: String?, val image: ProfileImage) : FriendsAction() {
        override fun invoke(friends: Either<FriendsList, NormalizedError>?): Either<FriendsList, NormalizedError>? = friends?.left?.let { friendList ->
            Either.Left(friendList.copy(
                receivedInvites = friendList.receivedInvites.filterNot { it.account == account }
                    + Friend2(
                    account,
                    name,
                    image,
                    null,
                    IdRelationshipStatus.Acquaintance.RequestReceived(Date()),
                    0,
                    false,
                    listOf()
                )
            ))
        } ?: friends
    }

    /**
     * Only an account present in sentInvites is moved; the copy keeps all its fields but gets
     * relationship Friends dated now.
     */
    data class RequestAccepted(val account: AccountId) : FriendsAction() {
        override fun invoke(friends: Either<FriendsList, NormalizedError>?): Either<FriendsList, NormalizedError>? = friends?.left?.let { friendList ->
            friendList.sentInvites.firstOrNull { it.account == account }?.let { acceptedRequest ->
                Either.Left(friendList.copy(
                    sentInvites = friendList.sentInvites.filterNot { it.account == account },
                    friends = friendList.friends + acceptedRequest.copy(relationship = IdRelationshipStatus.Acquaintance.Friends(Date()))
                ))
            } ?: friends
        } ?: friends
    }

    /**
     * Reverses LocalRejectRequest: every stranger with the account goes back to the end of
     * receivedInvites.
     */
    data class RollBackRejectRequest(val account: AccountId) : FriendsAction() {
        override fun invoke(friends: Either<FriendsList, NormalizedError>?): Either<FriendsList, NormalizedError>? = friends?.left?.let { friendList ->
            Either.Left(friendList.copy(
                    strangers = friendList.strangers.filterNot { it.account == account },
                    receivedInvites = friendList.receivedInvites + friendList.strangers.filter { it.account == account }
            ))
        } ?: friends
    }
}
