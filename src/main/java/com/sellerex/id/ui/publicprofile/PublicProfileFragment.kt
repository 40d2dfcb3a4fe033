/*
 * Seeds the account, the account promise and a first ProfileState from the back stack entry in
 * onCreate, then starts the server load; onViewCreated builds the tab pager, binds the header and
 * subscribes to presence. Every later change of the shown profile goes through updateProfile,
 * which rebinds the header and pushes the state to the games tab, while the friends tab waits on
 * accountPromise instead. Relationship actions show their new state at once through
 * changeRelationship and roll back if the request fails. BackStackEntry carries the opening data
 * through a Parcel and picks the head, navigation and sizes for each orientation.
 */
package com.sellerex.id.ui.publicprofile

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.audio.SoundPlayer
import app.cache.setProfileImage
import app.cache.setTextKey
import app.dialog2.BaseTransitionFragment
import app.dialog2.ClickHandler
import app.dialog2.DecisionDialogFragment
import app.dialog2.DialogButton
import app.dialog2.DialogDimensions
import app.dialog2.HeadLoggedInFragment
import app.dialog2.HeadLoggedInNarrowFragment
import app.dialog2.backStackEntry
import app.dialog2.isLandscape
import app.dialog2.isSmallScreen
import app.dialog2.mainActivity
import app.elsato.ClickDispatcher
import app.profile.FriendsRepository
import app.profile2.IdPresenceStatus
import app.profile2.IdPublicProfile
import app.profile3.ErrorHandler
import app.profile3.FriendsFragment
import app.profile3.PresenceSubscriber
import app.profile3.ProfileState
import app.profile3.PublicProfileGamesFragment
import app.ui.TabData
import app.ui.TabsPagerAdapter
import app.ui.initTabButtons
import app.ui.setTabButtonSelection
import app.ui.subscribeUiWith
import app.ui.success
import app.ui.fail
import app.ui.updateTabButtons
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdAppAccount
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.HeadLoggedInLandscapeFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBackFragment
import com.sellerex.id.ui.NavigationLandscapeCloseFragment
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.util.KParcelable
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.util.Date
import kotlin.math.roundToInt

/**
 * Another player's profile: header (image, name, relationship) and two tabs, the player's friends
 * and games (app.profile3). It opens from what the entry knows (account, name, image,
 * relationship) and is completed by the server profile, fetched by profile id (links, QR codes)
 * or by account.
 */
class PublicProfileFragment : TransitionFragment(), FriendsRepository.PublicProfileListener {

    /**
     * The list order is the tab order: the pager adapter, the tab bar buttons and their selection
     * all index into this same list.
     */
    companion object {
        @JvmStatic
        val tabData: List<TabData> = listOf(
                TabData("account_friends_heading", "tab_icon_face_blue.png", "tab_icon_face_red.png",
                        "tab_icon_face_disabled.png", "tab_icon_face_disabled.png", FriendsFragment::class.java),
                TabData("account_games_heading", "tab_icon_star.png", "tab_icon_sword.png",
                        "tab_icon_star_disabled.png", "tab_icon_sword_disabled.png", PublicProfileGamesFragment::class.java))
    }

    /**
     * The account shown; null until the server answers when the entry only has a profile id.
     */
    var account: IdSocialAccount? = null
        /**
         * Only this fragment sets it, from the entry in onCreate or from a state passed to
         * updateProfile.
         */
        private set

    /**
     * Completes with the account as soon as it is known; fails when the profile can't be loaded.
     * The friends tab loads the player's friends from it.
     */
    val accountPromise = CompletableDeferred<IdSocialAccount>()

    /**
     * Null when the entry had no account, until updateProfile is called; bindProfile and the
     * relationship actions do nothing useful while it is null.
     */
    var profile: ProfileState? = null
        private set

    /**
     * The player's presence per game account, from the presence store.
     */
    var presence: Map<IdAppAccount, IdPresenceStatus>? = null
        private set

    /**
     * Looked up on each access, so it is null whenever the fragment has no view.
     */
    val profileHeader: View? get() = view?.findViewById(R.id.profile_header)

    override val toolbar: View? get() = view?.findViewById(R.id.toolbar_wrapper)

    /**
     * Resolved again on each access, which is why methods copy it into a local before a null
     * check.
     */
    private val entry: BackStackEntry? get() = backStackEntry<BackStackEntry>()

    /**
     * Kept as one stored function so that onDestroyView can unsubscribe the same instance that
     * onViewCreated subscribed; a null map is ignored.
     */
    private val presenceListener: (Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>?) -> Unit = {
        it?.let(::onPresenceChange)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A local copy lets the compiler smart-cast it after the null check; the property itself
        // is a getter.
        val entry = entry
        entry?.account?.let { account ->
            this.account = account
            // With the account known up front, the friends tab can start at once; the later
            // complete from the server request is then ignored, because a CompletableDeferred
            // completes only once.
            accountPromise.complete(account)
            profile = ProfileState.FromEntry(account, entry.name, entry.image ?: ProfileImage.Empty,
                    entry.relationship ?: IdRelationshipStatus.Strangers, entry.blockIncomingFriendRequests)
        }
        // Both publicProfileChanged overloads check isAdded, because this registration has no
        // matching removal here.
        SupercellId.sharedServices.friends.addPublicProfileChangedListener(this)
        loadProfile()
    }

    /**
     * Fetches the server profile. A failure shows an error whose button leaves the screen.
     */
    fun loadProfile() {
        val entry = entry
        // The profile id wins over the account. With neither, a deferred that has already failed
        // is used, so the same failure path runs as for a server error.
        val request: Deferred<IdPublicProfile> = entry?.profileId?.let { SupercellId.sharedServices.friends.getProfileWithProfileId(it) }
                ?: account?.let { SupercellId.sharedServices.friends.getProfile(it) }
                ?: CompletableDeferred<IdPublicProfile>().apply { completeExceptionally(api.ApiException("generic")) }
        // Wires the result to the promise separately from the UI subscription below, so the
        // friends tab hears of the account or of the failure.
        request.success { accountPromise.complete(it.account) }
                .fail { accountPromise.completeExceptionally(it) }
        request.subscribeUiWith(this, PresenceSubscriber, ErrorHandler)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_public_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager may be missing from the layout; every use below allows for null.
        val pager = view.findViewById<ViewPager>(R.id.tab_pager)
        pager?.adapter = TabsPagerAdapter(childFragmentManager, tabData)
        view.findViewById<ViewGroup>(R.id.tab_bar)?.let { bar ->
            val buttons = (0 until bar.childCount).map(bar::getChildAt)
            updateTabButtons(context, buttons, tabData)
            initTabButtons(context, buttons, { tabData }, pager, TabSelector(pager))
            // With no pager, the first tab is shown as selected.
            setTabButtonSelection(context, buttons, tabData, pager?.currentItem ?: 0)
        }
        // Binds the entry or profile data already known, before any server answer.
        bindProfile()
        SupercellId.sharedServices.presences.onNextUi(presenceListener)
        // Applies the presence that is already stored right away, instead of waiting for the next
        // change.
        SupercellId.sharedServices.presences.state?.let(::onPresenceChange)
    }

    override fun onResume() {
        super.onResume()
        // Counted on every resume, so coming back to this screen counts as a new view.
        SupercellId.sharedServices.analytics.trackView("Public Profile")
    }

    override fun onDestroyView() {
        // Pairs with the subscription in onViewCreated; without it, each new view of the fragment
        // would add another listener.
        SupercellId.sharedServices.presences.unsubscribeOnNext(presenceListener)
        super.onDestroyView()
    }

    /**
     * Shows [state] in the header and hands it to the games tab.
     */
    fun updateProfile(state: ProfileState) {
        profile = state
        // A profile opened by id gets its account here once a state arrives.
        account = state.account
        bindProfile()
        // Only the games tab takes the state; the friends tab works from accountPromise.
        childFragmentManager.fragments.filterIsInstance<PublicProfileGamesFragment>().forEach { it.updateSystems(state) }
    }

    fun onPresenceChange(presences: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>) {
        // Presence is keyed by the account's scid; with no account, or no entry for it, presence
        // becomes null.
        presence = account?.scid?.let { presences[it] }
        childFragmentManager.fragments.filterIsInstance<PublicProfileGamesFragment>().forEach { it.presence = presence }
        // Lit only when at least one game account is online; null presence turns it off.
        view?.findViewById<ImageView>(R.id.online_status_indicator)?.isEnabled = presence?.values?.any { it.online } == true
    }

    private fun bindProfile() {
        val view = view ?: return
        // A local copy of the mutable property, so the smart casts below hold.
        val profile = profile
        // Image falls back from the loaded profile to the entry and then to ProfileImage.Empty.
        view.findViewById<ShapeableImageView>(R.id.profile_image)?.setProfileImage(profile?.image ?: entry?.image ?: ProfileImage.Empty)
        view.findViewById<TextView>(R.id.profile_name)?.let { nameView ->
            nameView.text = profile?.name ?: entry?.name ?: profile?.account?.tag
            // Rebuilt on each bind so that the listener holds the current profile.
            nameView.setOnClickListener(ClickDispatcher(profile, this, nameView, 7))
        }
        view.findViewById<TextView>(R.id.relationship_status_label)?.let { label ->
            when (profile?.relationship) {
                is IdRelationshipStatus.Acquaintance.Friends -> label.setTextKey("account_friend_profile_friend_status_friend")
                is IdRelationshipStatus.Acquaintance.RequestSent -> label.setTextKey("account_friend_profile_friend_status_invite_sent")
                is IdRelationshipStatus.Acquaintance.RequestReceived -> label.setTextKey("account_friend_profile_friend_status_invite_received")
                else -> label.text = null
            }
        }
        view.findViewById<View>(R.id.relationship_button)?.let { button ->
            val relationship = profile?.relationship
            // A player who blocks requests can't be sent one; every other state has an action.
            button.visibility = if (profile == null || (relationship is IdRelationshipStatus.Strangers && profile.blockIncomingFriendRequests)
                    || profile.account.scid == SupercellId.sharedServices.profile.state?.profile?.account?.scid) View.GONE else View.VISIBLE
            // The button's look comes from these two flags: activated for friends, selected for a
            // sent request, and both off for any other state.
            button.isActivated = relationship is IdRelationshipStatus.Acquaintance.Friends
            button.isSelected = relationship is IdRelationshipStatus.Acquaintance.RequestSent
            button.setOnClickListener(ClickHandler(13, profile, this))
        }
    }

    /**
     * Shows [relationship] at once; [request] decides whether it stays. On failure the earlier
     * state comes back and the error is shown.
     */
    private fun changeRelationship(relationship: IdRelationshipStatus, request: Deferred<*>) {
        // Callers have already started the request while building the arguments, so returning here
        // only skips the optimistic display.
        val previous = profile ?: return
        // LocalChange keeps the earlier state and swaps in the new relationship.
        updateProfile(ProfileState.LocalChange(previous, relationship))
        // No success handler is needed, because the optimistic state is already on screen.
        request.subscribeUiWith(this, null, RelationshipFailure(previous))
    }

    /**
     * Restores the exact state captured before the change, including its relationship and its
     * blocking flag.
     */
    private class RelationshipFailure(private val previous: ProfileState) : (PublicProfileFragment, Exception) -> Unit {
        override fun invoke(fragment: PublicProfileFragment, error: Exception) {
            fragment.updateProfile(previous)
            fragment.mainActivity?.showErrorMessagePopup(error)
        }
    }

    fun sendFriendRequest() {
        // Returns when the account is still unknown, as happens for a profile opened by id before
        // the server answers.
        val account = account ?: return
        // The local time stands in the sent request until a later state replaces it.
        changeRelationship(IdRelationshipStatus.Acquaintance.RequestSent(Date()), SupercellId.sharedServices.friends.createRequest(account))
    }

    fun cancelFriendRequest() {
        val account = account ?: return
        changeRelationship(IdRelationshipStatus.Strangers, SupercellId.sharedServices.friends.cancelRequest(account))
    }

    /**
     * Removing, accepting and rejecting go by scid; sending and cancelling go by the whole
     * account.
     */
    fun removeFriend() {
        val scid = account?.scid ?: return
        changeRelationship(IdRelationshipStatus.Strangers, SupercellId.sharedServices.friends.removeFriend(scid))
    }

    /**
     * The player sent a friend request: accept or decline it.
     */
    fun showFriendRequestDialog(activity: MainActivity) {
        val dialog = DecisionDialogFragment.Builder(
                "ingame_friend_request_received_notification_message",
                "ingame_friend_request_received_notification_accept_btn",
                "ingame_friend_request_received_notification_reject_btn")
                .titleReplacement("player" to (profile?.name ?: account?.tag ?: ""))
                .build()
        dialog.onDecisionListener = FriendRequestDecision(this)
        activity.showPopupDialog(dialog)
    }

    private class FriendRequestDecision(private val fragment: PublicProfileFragment) : (DecisionDialogFragment, DialogButton) -> Unit {
        override fun invoke(dialog: DecisionDialogFragment, button: DialogButton) {
            // With no known account, neither button does anything, not even the analytics event.
            val scid = fragment.account?.scid ?: return
            // Any button other than POSITIVE counts as a decline.
            if (button == DialogButton.POSITIVE) {
                SupercellId.sharedServices.analytics.trackEvent("Public Profile - Friend Request Dialog", "click", "Accept")
                fragment.changeRelationship(IdRelationshipStatus.Acquaintance.Friends(Date()), SupercellId.sharedServices.friends.acceptRequest(scid))
            } else {
                SupercellId.sharedServices.analytics.trackEvent("Public Profile - Friend Request Dialog", "click", "Decline")
                fragment.changeRelationship(IdRelationshipStatus.Strangers, SupercellId.sharedServices.friends.rejectRequest(scid))
            }
        }
    }

    /**
     * A relationship change made elsewhere (notification, list, web socket) is shown here too; a
     * closed screen (the repository's listeners are weak, never removed) leaves changes alone.
     */
    override fun publicProfileChanged(account: IdSocialAccount, status: IdRelationshipStatus) {
        val profile = profile ?: return
        // Only a change of relationship kind updates the view. For example, Friends(d1) followed
        // by Friends(d2) is ignored, but RequestSent followed by Strangers is applied.
        if (isAdded && account == profile.account && status::class != profile.relationship::class) {
            updateProfile(ProfileState.LocalChange(profile, status))
        }
    }

    override fun publicProfileChanged(profile: IdPublicProfile) {
        // Only a profile for the account on screen is handled.
        if (isAdded && profile.account == account) {
            PresenceSubscriber(this, profile)
        }
    }

    private class TabSelector(private val pager: ViewPager?) : (View, Int) -> Unit {
        override fun invoke(view: View, index: Int) {
            // Tapping the tab already shown, or having no pager, plays the tab sound; any other
            // tab only switches the page.
            if (pager == null || pager.currentItem == index) {
                SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundPlayer.SoundEffect.TAB_SWITCH)
            } else {
                pager.currentItem = index
            }
        }
    }

    /**
     * @param profileId the profile id of a link or QR code; the profile is then fetched by it.
     * @param fromScanCode the entry replaces the code scanner, so it shows without sliding in.
     */
    data class BackStackEntry(
            val profileId: String?,
            val profile: IdSocialAccount?,
            val name: String?,
            val image: ProfileImage?,
            val relationship: IdRelationshipStatus?,
            val blockIncomingFriendRequests: Boolean,
            val sourceUrl: String?,
            val fromScanCode: Boolean = false
    ) : BackStack.Entry(), KParcelable {

        /**
         * Another name for profile, which the fragment reads as entry.account.
         */
        val account: IdSocialAccount? get() = profile

        /**
         * Reads the fields in the same order writeToParcel writes them; the two Booleans travel as
         * ints, where any value other than 0 means true.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readParcelable(IdSocialAccount::class.java.classLoader),
                parcel.readString(),
                parcel.readParcelable(ProfileImage::class.java.classLoader),
                parcel.readParcelable(IdRelationshipStatus::class.java.classLoader),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0)

        /**
         * The order here must match the Parcel constructor, or the fields are read into the wrong
         * slots.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(profileId)
            dest.writeParcelable(profile, flags)
            dest.writeString(name)
            dest.writeParcelable(image, flags)
            dest.writeParcelable(relationship, flags)
            dest.writeInt(if (blockIncomingFriendRequests) 1 else 0)
            dest.writeString(sourceUrl)
            dest.writeInt(if (fromScanCode) 1 else 0)
        }

        /**
         * Each player's profile gets its own fragment, so profiles can be stacked.
         */
        override val bodyFragmentTag: String
            get() = "${bodyFragmentClass.name}:${profileId ?: profile?.tag}"

        override val bodyFragmentClass: Class<out TransitionFragment> get() = PublicProfileFragment::class.java
        override val slideOnEnter: Boolean get() = !fromScanCode

        /**
         * Landscape is checked first, so a small landscape screen still gets the landscape head.
         */
        override fun headFragmentClass(mainActivity: MainActivity): Class<out TransitionFragment> = when {
            mainActivity.resources.isLandscape() -> HeadLoggedInLandscapeFragment::class.java
            mainActivity.resources.isSmallScreen() -> HeadLoggedInNarrowFragment::class.java
            else -> HeadLoggedInFragment::class.java
        }

        /**
         * Uses the landscape head's width calculation in every orientation.
         */
        override fun headWidth(mainActivity: MainActivity, width: Int, edgeLeft: Int, edgeRight: Int) =
                HeadLoggedInLandscapeFragment.headWidth(width, edgeLeft, edgeRight)

        /**
         * For example, with edgeLeft 24 and a wide height of 180.4, the head is 24 + 180 = 204.
         */
        override fun headHeight(mainActivity: MainActivity, width: Int, edgeLeft: Int, edgeRight: Int) =
                edgeLeft + (if (mainActivity.resources.isSmallScreen()) DialogDimensions.narrowHeight else DialogDimensions.wideHeight).roundToInt()

        override fun panelLeftMargin(mainActivity: MainActivity, width: Int, edgeLeft: Int, edgeRight: Int) =
                HeadLoggedInLandscapeFragment.panelLeftMargin(width, edgeLeft, edgeRight)

        /**
         * The gradient shows only in portrait.
         */
        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity) = !mainActivity.resources.isLandscape()

        /**
         * Landscape gets a close control and portrait gets a back control.
         */
        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out BaseTransitionFragment> =
                if (mainActivity.resources.isLandscape()) NavigationLandscapeCloseFragment::class.java else NavigationBackFragment::class.java

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
             * machinery looks for it.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel) = BackStackEntry(source)
                // The array starts out filled with nulls; the caller fills it.
                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }
    }
}
