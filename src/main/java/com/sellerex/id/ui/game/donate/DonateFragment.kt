/*
 * Lists the friends who have linked the selected game system, each with a button to donate a
 * season pass, under a header showing how many passes are left. onViewCreated registers listeners
 * on the shared shop and friends stores, replays their current state and asks for fresh data. Each
 * listener stores its result in a field and calls updateContent, which builds rows only once both
 * results exist and hands them to FriendsAdapter. Friend results pass through the friendsResults
 * SwitchMapper: first without game nicknames, then with the profiles that carry them. Holders read
 * the fragment's shopResult in their onUpdate lambdas, and the listeners are unsubscribed in
 * onDestroyView.
 */
package com.sellerex.id.ui.game.donate

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.cache.setProfileImage
import app.cache.setSrcKey
import app.cache.setTextKey
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.IdSystem
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.HeadLoggedInLandscapeFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBackFragment
import com.sellerex.id.ui.NavigationBackTintFragment
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.SubPageTabLayout
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.dialog2.BaseTransitionFragment
import app.dialog2.DialogDimensions
import app.dialog2.HeadLoggedInFragment
import app.dialog2.HeadLoggedInNarrowFragment
import app.dialog2.backStackEntry
import app.dialog2.getMainActivity
import app.dialog2.isLandscape
import app.dialog2.isSmallScreen
import app.donate.DonateHeaderRow
import app.donate.FriendRow
import app.donate.NameComparator
import app.donate.RowClickListener
import app.donate.addDividers
import app.donate.canDonate
import app.donate.donationSentOrInProgress
import app.donate.passesToDonate
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import app.friends.ui.filterPasses
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.CompletableDeferred
import app.profile.ShopData
import app.profile2.Friend2
import app.profile2.FriendsList
import app.profile2.IdPublicProfile
import app.profile2.ShopItem
import app.ui.Either
import app.ui.ErrorRow
import app.ui.FetchCache
import app.ui.FragmentDiffAdapter
import app.ui.ListItem
import app.ui.RowAdapter
import app.ui.SwitchMapper
import app.ui.dp
import app.ui.failUiWith
import app.ui.getMarginLayoutParams
import app.ui.initSingleSubPageTabButton
import app.ui.mapFail
import app.ui.setPaddingInsetUpdater
import app.ui.then
import app.ui.updateBackgroundAndShadow

class DonateFragment : TransitionFragment() {
    companion object {
        const val VERSION = 0
    }

    /**
     * Only the system is parcelled; every layout answer below is recomputed from the activity's
     * resources, so it follows orientation after a restore.
     */
    data class BackStackEntry(val system: IdSystem?): BackStack.Entry(), KParcelable {
        /**
         * Reads back the single value that writeToParcel writes, using IdSystem's class loader.
         */
        constructor(parcel: Parcel): this(parcel.readParcelable(IdSystem::class.java.classLoader))

        override val slideOnEnter: Boolean = true
        override val bodyFragmentClass: Class<out TransitionFragment> = DonateFragment::class.java

        override fun headFragmentClass(activity: MainActivity): Class<out TransitionFragment> {
            // Landscape is checked first, so a small-screen device held in landscape still gets
            // the landscape head.
            return if (activity.resources.isLandscape()) HeadLoggedInLandscapeFragment::class.java else if (activity.resources.isSmallScreen) HeadLoggedInNarrowFragment::class.java else HeadLoggedInFragment::class.java
        }

        override fun headHeight(mainActivity: MainActivity, width: Int, topMargin: Int, bottomMargin: Int): Int {
            // Width and bottomMargin are ignored; for example, a topMargin of 24 with a wideHeight
            // of 160.4 gives 24 + 160 = 184.
            return topMargin + (if (mainActivity.resources.isSmallScreen) DialogDimensions.narrowHeight.roundToInt() else DialogDimensions.wideHeight.roundToInt())
        }

        override fun headWidth(mainActivity: MainActivity, width: Int, topMargin: Int, bottomMargin: Int): Int {
            // Delegates to the landscape head's width calculation in every orientation, as
            // panelLeftMargin does below.
            return HeadLoggedInLandscapeFragment.headWidth(width, topMargin, bottomMargin)
        }

        override fun navigationFragmentClass(activity: MainActivity): Class<out BaseTransitionFragment> {
            return if (activity.resources.isLandscape()) NavigationBackTintFragment::class.java else NavigationBackFragment::class.java
        }

        override fun panelLeftMargin(mainActivity: MainActivity, width: Int, topMargin: Int, bottomMargin: Int): Int {
            return HeadLoggedInLandscapeFragment.panelLeftMargin(width, topMargin, bottomMargin)
        }

        override fun shouldHeadShowBlueGradient(activity: MainActivity): Boolean {
            // The blue gradient is shown only in portrait.
            return !activity.resources.isLandscape()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(system, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(parcel: Parcel): BackStackEntry {
                    return BackStackEntry(parcel)
                }

                override fun newArray(size: Int): Array<BackStackEntry?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    private val headerHeight: Float = 20.dp
    override val scrollRange: Float get() = headerHeight.toFloat()

    override val recyclerView: RecyclerView get() = requireView().findViewById(R.id.friendsList)
    override val toolbar: View get() = requireView().findViewById<FrameLayout>(R.id.toolbar_wrapper)

    /**
     * Lazy, so the back stack entry is read only once the fragment is in use and not at
     * construction; it yields null with no entry or a null system, and every user returns early
     * then.
     */
    private val systemLazy = lazy { backStackEntry<BackStackEntry>()?.system }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_donate, container, false)
    }

    override fun onDestroyView() {
        // The listener fields are vals, so these are the same lambda instances registered in
        // onViewCreated.
        SupercellId.sharedServices.shop.unsubscribeOnNext(shopListener)
        SupercellId.sharedServices.friends.unsubscribeOnNext(friendsListener)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val system = systemLazy.value
        if (system == null) {
            // Without a system there is nothing to show, so a generic error popup appears and its
            // callback goes back.
            getMainActivity()?.showErrorMessagePopup("generic") {
                getMainActivity()?.backAction()
            }
        } else {
            SupercellId.sharedServices.analytics.trackView("Donate ${system.analyticsName}")
        }
    }

    private var shopResult: ShopData? = null
    /**
     * Runs on every shop state the store hands on, and once directly from onViewCreated.
     */
    private val shopListener: (ShopData?) -> Unit = l@ {
        val system = systemLazy.value ?: return@l
        val uiCode = system.name ?: return@l
        // Keeps only passes for this game's ui code; a null store state clears shopResult, so
        // updateContent falls back to the progress bar.
        shopResult = it?.filterPasses(uiCode)
        updateContent()
        // Friend rows hold no shop data, so after updateContent the adapter is separately told to
        // notify its observers.
        val friendsAdapter = requireView().findViewById<RecyclerView>(R.id.friendsList)?.adapter as? FriendsAdapter
        friendsAdapter?.notifyObservers()
    }

    private var friendsResult: Either<List<FriendRow>, NormalizedError>? = null
    private val friendsListener: (Either<FriendsList, NormalizedError>?) -> Unit = l@ { either ->
        val system = systemLazy.value ?: return@l
        val uiCode = system.name ?: return@l
        when (either) {
            is Either.Left -> {
                // Keeps friends that have a scid and have connected this game; the scid is what
                // donate and the nickname lookup use.
                val friends = either.value.friends.filter { friend ->
                    friend.account.scid != null && friend.connectedSystems.contains(uiCode)
                }
                // Show the friends right away, then again once their profiles with game nicknames have loaded
                if (friendsResult?.left?.isEmpty() != false) {
                    // Reached when friendsResult is null, an error or an empty list, since left is
                    // then null or empty; once friend rows are shown, a refresh skips this step so
                    // nicknames do not vanish while profiles reload.
                    friendsResult = Either.Left(createFriendRows(friends, listOf(), uiCode))
                    updateContent()
                }
                // When the profile fetch fails, rows are still built without nicknames, so a
                // profile error never turns into an error row.
                friendsResults.next(
                    SupercellId.sharedServices.socialApi.getProfiles(friends).then { profiles ->
                        Either.Left(createFriendRows(friends, profiles, uiCode))
                    }.mapFail {
                        Either.Left(
                            createFriendRows(friends, listOf(), uiCode)
                        )
                    })
            }
            is Either.Right -> {
                // A friends error is wrapped in an already completed deferred so it reaches
                // friendsResult by the same path as a profile load.
                friendsResults.next(CompletableDeferred(either))
            }
            // A null state leaves the current rows untouched.
            null -> Unit
        }
    }

    /**
     * The first callback stores each delivered friends result and rebuilds the rows while the view exists.
     */
    private val friendsResults = SwitchMapper<Either<List<FriendRow>, NormalizedError>>(l@ {
        friendsResult = it
        // A result can arrive after onDestroyView, and updateContent calls requireView, which
        // would throw without a view.
        if (view == null) return@l
        updateContent()
    }, {

    })

    private fun createFriendRows(
        friends: List<Friend2>,
        publicProfiles: List<IdPublicProfile>,
        uiCode: String,
    ): List<FriendRow> {
        // Profiles are keyed by account, so the lookup below must wrap Friend2.account in
        // IdSocialAccount.Scid for the keys to match.
        val map = publicProfiles.associateBy {
            it.account
        }
        val friends = friends.map {
            val profile = map[IdSocialAccount.Scid(it.account)]
            // The nickname is the username of the first connected system whose game equals uiCode;
            // it is null when there is no profile or no such system.
            FriendRow(
                it.account,
                it.name,
                it.image,
                it.relationship,
                profile?.connectedSystems?.firstOrNull { s -> s.game == uiCode }?.username
            )
        }
        // sortedWith is stable, so names stay in collator order within each group while friends
        // with a nickname come first (false sorts before true); [Cara none, Ann nick, Bob none]
        // becomes Ann, Bob, Cara.
        return friends
            .sortedWith(NameComparator(SupercellId.sharedServices.configuration.collator))
            .sortedWith(compareBy { it.gameNickname == null })
    }

    /**
     * Only starts both fetches; results come back through the registered listeners.
     */
    internal fun loadContent() {
        SupercellId.sharedServices.shop.getShopItems()
        SupercellId.sharedServices.friends.getFriends()
    }

    private var rows: List<ListItem>? = null
    private fun updateContent() {
        val friendsResult = friendsResult
        val shopResult = shopResult

        // Rows stay null, showing the progress bar, until both a friends result and a shop result
        // exist.
        val rows = if (friendsResult == null || shopResult == null) {
            null
        } else {
            val shopItems = shopResult.shopItems
            // A friends error takes priority over a shop error, and only one error row is shown.
            when {
                friendsResult is Either.Right -> {
                    listOf(ErrorRow(friendsResult.value))
                }
                shopItems is Either.Right -> {
                    listOf(ErrorRow(shopItems.value))
                }
                else -> {
                    // The header comes first, then friend rows with dividers from addDividers; a
                    // left value of null falls back to an empty list.
                    listOf(DonateHeaderRow, *addDividers(friendsResult.left ?: emptyList()).toTypedArray())
                }
            }
        }
        // Kept so onViewCreated can give the new adapter the rows built before it existed.
        this.rows = rows
        if (rows == null) {
            requireView().findViewById<RecyclerView>(R.id.friendsList)?.visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.friendsList)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.progressBar)?.visibility = View.INVISIBLE
        }
        // Before onViewCreated sets the adapter, the cast fails and only visibility and the rows
        // field change.
        val friendsAdapter = requireView().findViewById<RecyclerView>(R.id.friendsList)?.adapter
        (friendsAdapter as? FriendsAdapter)?.update(rows)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a system nothing is set up; onResume then shows the error and goes back.
        val system = systemLazy.value ?: return
        // The tab title key ends in the season pass type lowercased with Locale.ENGLISH, so the
        // key stays the same whatever the device locale.
        initSingleSubPageTabButton(
            requireView().findViewById<SubPageTabLayout>(R.id.toolbar_tabs),
            "account_donate_title_${system.name}_${ShopItem.ShopItemType.SEASON_PASS.value.lowercase(Locale.ENGLISH)}"
        )
        // Runs before the adapter exists, so it only sets visibility and stores any rows for the
        // adapter created below.
        updateContent()
        requireView().findViewById<RecyclerView>(R.id.friendsList).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.friendsList).layoutManager = LinearLayoutManagerWrapper(context)
        requireView().findViewById<RecyclerView>(R.id.friendsList).adapter = FriendsAdapter(this, rows ?: listOf(), system)
        SupercellId.sharedServices.shop.onNextUi(shopListener)
        SupercellId.sharedServices.friends.onNextUi(friendsListener)
        // The stores hand on changes only, and data held within its cache lifetime causes none.
        shopListener(SupercellId.sharedServices.shop.state)
        friendsListener(SupercellId.sharedServices.friends.state)
        // With the current state replayed, fresh requests go out, and any changes arrive through
        // the listeners registered above.
        SupercellId.sharedServices.shop.getShopItems()
        SupercellId.sharedServices.friends.getFriends()
    }

    internal fun donate(scid: AccountId) {
        val system = systemLazy.value ?: return
        val uiCode = system.name ?: return
        // Asks the shop to donate a season pass for this game to the given account; a failure is
        // reported through a popup, bound to this fragment by failUiWith.
        SupercellId.sharedServices.shop.donate(uiCode, ShopItem.ShopItemType.SEASON_PASS, scid).failUiWith(this) { exception ->
            getMainActivity()?.showErrorMessagePopup(exception)
        }
    }

    /**
     * The system passed in names the app icon asset, while uiCode for keys and shop queries is
     * read from the fragment's system.
     */
    class FriendsAdapter(fragment: DonateFragment, data: List<ListItem>, val system: IdSystem): FragmentDiffAdapter<DonateFragment>(fragment, data) {
        /**
         * Assets are looked up by file name in local assets; only the drawable is passed on, and
         * the callback's second argument is dropped.
         */
        private val iconCache = FetchCache<Drawable> { key, callback ->
            SupercellId.sharedServices.localAssets.getDrawable(key) { dr, _ -> callback(dr) }
        }

        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, position: Int, item: ListItem) {
            val view = holder.containerView
            val system = fragment.systemLazy.value
            // An empty code is used when the fragment has no system.
            val uiCode = system?.name ?: ""
            if (item == DonateHeaderRow) {
                // Stored on the holder so a shop update can rerun it; the count picks the key,
                // with 0 giving no_more, 1 giving count_one and 2 or more giving count, and res is
                // passed as the count parameter.
                holder.onUpdate = { _, _ ->
                    val res = fragment.shopResult?.passesToDonate(uiCode) ?: 0
                    val text = if(res == 0)
                        "account_donate_no_more_${uiCode}_${ShopItem.ShopItemType.SEASON_PASS.value.lowercase(Locale.ENGLISH)}"
                    else if (res == 1)
                        "account_donate_count_one_${uiCode}_${ShopItem.ShopItemType.SEASON_PASS.value.lowercase(Locale.ENGLISH)}"
                    else
                        "account_donate_count_${uiCode}_${ShopItem.ShopItemType.SEASON_PASS.value.lowercase(Locale.ENGLISH)}"

                    view.findViewById<TextView>(R.id.donateLabel).setTextKey(text, "count" to res.toString())
                }
                holder.onUpdate?.invoke(null, null)
            } else if (item is FriendRow) {
                // Corner rounding follows the row's position in data, so the first and last cards
                // of a group get rounded edges.
                view.findViewById<LinearLayout>(R.id.friendContainer).updateBackgroundAndShadow(
                    data.roundTopCorners(position),
                    data.roundBottomCorners(position),
                    0,
                    0
                )
                view.findViewById<ShapeableImageView>(R.id.friendImageView).setProfileImage(item.image)
                // Falls back to the tag when there is no name, and the text then turns gray.
                view.findViewById<TextView>(R.id.friendNameLabel).text = item.name ?: item.tag
                view.findViewById<TextView>(R.id.friendNameLabel).setTextColor(
                    ContextCompat.getColor(view.context, if (item.name == null) R.color.gray40 else R.color.black))
                if (item.gameNickname != null) {
                    // Held weakly so a pending icon fetch does not keep the holder; the callback
                    // also checks that the holder still shows this item, since recycled holders
                    // get rebound.
                    val weakHolder = WeakReference(holder)

                    iconCache.get("AppIcon_${this.system.name}.png") { drawable ->
                        val holder = weakHolder.get()
                        if (holder == null || holder.item != item) return@get
                        view.findViewById<ImageView>(R.id.gameIconView).setImageDrawable(drawable)
                    }
                    view.findViewById<TextView>(R.id.friendPlayingNameLabel).text = item.gameNickname
                    view.findViewById<LinearLayout>(R.id.gameNameContainer).visibility = View.VISIBLE
                } else {
                    // Reset to GONE explicitly because a recycled holder may still be VISIBLE from
                    // an earlier row.
                    view.findViewById<LinearLayout>(R.id.gameNameContainer).visibility = View.GONE
                }
                // The row opens the friend's profile; the button asks to confirm the donation.
                view.findViewById<LinearLayout>(R.id.friendContainer).setOnClickListener(RowClickListener(this, item, 0))
                view.findViewById<Button>(R.id.donateButton).setOnClickListener(RowClickListener(this, item, 1))
                view.findViewById<ImageView>(R.id.donatePendingIcon).setSrcKey("pass_$uiCode.png")
                // The button is enabled when the shop allows donating; when a donation to this
                // friend is sent or in progress, the pending text and icon replace the button and
                // separator.
                holder.onUpdate = { _, _ ->
                    val canDonate = fragment.shopResult?.canDonate(uiCode) ?: false
                    val donateInProgress = fragment.shopResult?.let {
                        it.donationSentOrInProgress(uiCode, item.scid)
                    } ?: false
                    view.findViewById<Button>(R.id.donateButton).isEnabled = canDonate
                    view.findViewById<Button>(R.id.donateButton).visibility = if (donateInProgress) View.GONE else View.VISIBLE
                    view.findViewById<View>(R.id.buttonSeparator).visibility = if (donateInProgress) View.GONE else View.VISIBLE
                    view.findViewById<TextView>(R.id.donatePending).visibility = if (donateInProgress) View.VISIBLE else View.GONE
                    view.findViewById<ImageView>(R.id.donatePendingIcon).visibility = if (donateInProgress) View.VISIBLE else View.GONE
                }
                holder.onUpdate?.invoke(null, null)
            } else if (item is ErrorRow) {
                // Error rows use a 12 inset padding on the body and a bottom margin equal to the
                // horizontal list padding, and requestLayout applies the new margins.
                view.setPaddingInsetUpdater(12, false, R.id.body)
                view.findViewById<LinearLayout>(R.id.errorContainer).apply {
                    getMarginLayoutParams()?.topMargin = 0
                    getMarginLayoutParams()?.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                    requestLayout()
                }
                view.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton).setOnClickListener(com.teltarix.web.ActionClickListener(this, 14))
            }
        }
    }
}
