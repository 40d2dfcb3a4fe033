/*
 * Lists the player's in-game friends and sends friend requests to them, one at a time or all at
 * once. getFriends loads them through the friends service and ZenleLinLoader, showFriends sorts
 * them and builds the rows, and updateRows stores the rows in friends and hands them to
 * ZenleLinAdapter. The adapter binds each row kind and routes its clicks. friends also works as
 * the loading flag: null shows the progress bar, and a list kept across view recreation is shown
 * again without fetching. Sending a request removes rows at once and puts back those whose
 * requests fail.
 */
package com.sellerex.id.ui.invitefriends.friends

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.setProfileImage
import app.cache.setSrcKey
import app.compat.SortComparator
import app.dialog2.ClickHandler
import app.dialog2.DialogDimensions
import app.dialog2.HeadLoggedInFragment
import app.dialog2.HeadLoggedInNarrowFragment
import app.dialog2.isLandscape
import app.dialog2.isSmallScreen
import app.dialog2.mainActivity
import app.elsato.ClickDispatcher
import app.ui.DividerRow
import app.ui.ErrorRow
import app.ui.FragmentDiffAdapter
import app.ui.ListItem
import app.ui.RowAdapter
import app.ui.failUiWith
import app.ui.subscribeUiWith
import app.ui.thenAsync
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.HeadLoggedInLandscapeFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBackFragment
import com.sellerex.id.ui.NavigationLandscapeCloseFragment
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.util.NormalizedError
import zenlelin.AddAllRow
import zenlelin.FailUiHandler
import zenlelin.FbWarningRow
import zenlelin.FriendRow
import zenlelin.InviteClickListener
import zenlelin.NameComparator
import zenlelin.ZenleLinLoader
import kotlin.math.roundToInt

/**
 * The player's in-game friends (from the host game) who are not yet friends and have no request
 * from the player: add one, or all of them at once.
 */
class ZenleLinFragment : TransitionFragment() {

    /**
     * Kotlin's sortedWith is stable, so the second sort keeps name order among rows that
     * SortComparator(8) ranks equal.
     */
    companion object {
        /**
         * Name order (locale collator), then SortComparator(8) as the primary key.
         */
        internal fun sortFriends(rows: List<FriendRow>): List<FriendRow> =
                rows.sortedWith(NameComparator(SupercellId.sharedServices.configuration.collator))
                        .sortedWith(SortComparator(8))
    }

    /**
     * The rows shown; null while loading.
     */
    internal var friends: List<ListItem>? = null
        /**
         * Only this class writes the rows, and every write goes through updateRows.
         */
        private set

    /**
     * Whether the game reported any in-game friend; tells an empty list from "all added".
     */
    private var friendsDidExist = false

    override val toolbar: View? get() = view?.findViewById(R.id.toolbar_wrapper)
    override val recyclerView: RecyclerView? get() = view?.findViewById(R.id.friendsList)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_ingame_friends, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The new RecyclerView has no adapter yet, so this call only sets list and progress bar
        // visibility from the kept rows.
        updateRows(friends)
        view.findViewById<RecyclerView>(R.id.friendsList)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(context)
            // The adapter starts with the kept rows, or an empty list while still loading.
            adapter = ZenleLinAdapter(this@ZenleLinFragment, friends.orEmpty())
        }
        // A kept row list, even one holding only an error row, is reused. A fetch runs only when
        // there are no rows yet.
        if (friends == null) {
            getFriends()
        }
    }

    override fun onResume() {
        super.onResume()
        SupercellId.sharedServices.analytics.trackView("In-game Friends")
    }

    fun getFriends() {
        SupercellId.sharedServices.friends.getFriends()
                .thenAsync(ZenleLinLoader)
                .subscribeUiWith(this, { fragment, infos ->
                    fragment.friendsDidExist = fragment.friendsDidExist || infos.isNotEmpty()
                    // friendsDidExist only ever turns true. Once the game has reported friends, a
                    // later empty result is still shown as everyone added. Each info becomes a
                    // FriendRow with its account, names, image URL, Facebook flag and profile.
                    fragment.showFriends(infos.map { FriendRow(it.appAccount, it.username, it.realname, it.imageUrl, it.isFacebookFriend, it.profile) })
                }, { fragment, error ->
                    fragment.updateRows(listOf(ErrorRow(NormalizedError.from(error))))
                })
    }

    fun showLoading() {
        // Null means loading: the list is hidden and the progress bar shown.
        updateRows(null)
    }

    /**
     * The add-all row, a warning when some friends come from Facebook, then the friends.
     */
    fun showFriends(rows: List<FriendRow>) {
        val sorted = sortFriends(rows)
        // A divider goes only between neighbours. Three friends give friend, divider, friend,
        // divider, friend.
        val friendRows = sorted.flatMapIndexed { index, row -> if (index == 0) listOf(row) else listOf(DividerRow(), row) }
        // AddAllRow always comes first, even with no friends. listOfNotNull drops FbWarningRow
        // when no sorted row is a Facebook friend.
        updateRows(listOfNotNull<ListItem>(
                AddAllRow(sorted.size, friendsDidExist),
                FbWarningRow.takeIf { sorted.any { it.isFacebookFriend } }) + friendRows)
    }

    private fun updateRows(rows: List<ListItem>?) {
        // Stored before the view check, so rows that arrive while there is no view are shown when
        // onViewCreated runs.
        friends = rows
        val view = view ?: return
        view.findViewById<View>(R.id.friendsList)?.visibility = if (rows == null) View.INVISIBLE else View.VISIBLE
        view.findViewById<View>(R.id.progressBar)?.visibility = if (rows == null) View.VISIBLE else View.INVISIBLE
        (view.findViewById<RecyclerView>(R.id.friendsList)?.adapter as? ZenleLinAdapter)?.update(rows.orEmpty())
    }

    /**
     * The row leaves the list at once; if the request fails it comes back with the error.
     */
    fun sendFriendRequest(row: FriendRow) {
        // Rebuilt from the current friend rows only; showFriends regenerates the header and
        // divider rows. The add-all count drops by one.
        showFriends(friends.orEmpty().filterIsInstance<FriendRow>().filterNot { it.isTheSame(row) })
        SupercellId.sharedServices.friends.createRequest(row.account)
                .failUiWith(this, FailUiHandler(row))
    }

    fun sendFriendRequestToAll() {
        // Header, warning, divider and error rows are filtered out. With no friends left, nothing
        // is sent.
        val rows = friends.orEmpty().filterIsInstance<FriendRow>()
        if (rows.isEmpty()) return
        // The list empties at once. The add-all row shows a count of zero and its button is
        // disabled.
        showFriends(emptyList())
        SupercellId.sharedServices.friends.createRequests(rows.map { it.account })
                .subscribeUiWith(this, { fragment, results ->
                    // Requests the server refused come back to the list.
                    val failed = rows.filter { results[it.account]?.left == null }
                    // For example, with rows A, B and C: a result for A with left set, a result
                    // for B with left null and no result for C put B and C back. They are appended
                    // to the friend rows shown now and sorted again by showFriends.
                    if (failed.isNotEmpty()) {
                        fragment.showFriends(fragment.friends.orEmpty().filterIsInstance<FriendRow>() + failed)
                    }
                }, { fragment, error ->
                    fragment.mainActivity?.showErrorMessagePopup(error)
                    // When the whole call fails, the error popup is shown and every sent row is
                    // put back.
                    fragment.showFriends(fragment.friends.orEmpty().filterIsInstance<FriendRow>() + rows)
                })
    }

    internal class ZenleLinAdapter(fragment: ZenleLinFragment, data: List<ListItem>) : FragmentDiffAdapter<ZenleLinFragment>(fragment, data) {

        /**
         * Rows are bound by kind. Any other kind, such as a divider or the Facebook warning, is
         * left as inflated.
         */
        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, position: Int, item: ListItem) {
            val container = holder.containerView
            when (item) {
                is FriendRow -> {
                    // Image preference: the profile image unless it is Empty, then the row's image
                    // URL, then Empty.
                    container.findViewById<ImageView>(R.id.friendImageView)?.setProfileImage(
                            item.profile.image.takeIf { it != ProfileImage.Empty } ?: item.imageUrl?.let { ProfileImage.Image(it) } ?: ProfileImage.Empty)
                    // Shows the name, or the tag when there is no name.
                    container.findViewById<TextView>(R.id.friendNameLabel)?.text = item.name ?: item.tag
                    container.findViewById<TextView>(R.id.friendPlayingNameLabel)?.let {
                        it.text = item.gameNickname
                        // With no game nickname, the line is removed from the layout rather than
                        // left blank.
                        it.visibility = if (item.gameNickname == null) View.GONE else View.VISIBLE
                    }
                    // Every friend row shows the icon of the configured game.
                    container.findViewById<ImageView>(R.id.gameIconView)?.setSrcKey("AppIcon_${SupercellId.sharedServices.configuration.game}.png")
                    container.findViewById<View>(R.id.addButton)?.let {
                        // The add button is enabled on every bind, whatever state the recycled
                        // view had before.
                        it.isEnabled = true
                        it.setOnClickListener(ClickHandler(9, this, item))
                    }
                    // Tapping the rest of the row goes to ClickDispatcher with the row and its
                    // profile.
                    container.findViewById<View>(R.id.friendContainer)?.setOnClickListener(ClickDispatcher(this, item, item.profile, 1))
                }
                is AddAllRow -> {
                    container.findViewById<TextView>(R.id.friendCountLabel)?.text = item.friendsCount.toString()
                    container.findViewById<View>(R.id.addAllButton)?.let {
                        // With zero friends, the add-all button is disabled, though its listener
                        // is still set.
                        it.isEnabled = item.friendsCount > 0
                        it.setOnClickListener(InviteClickListener(this, 0))
                    }
                }
                is ErrorRow -> container.findViewById<View>(R.id.errorRetryButton)?.setOnClickListener(InviteClickListener(this, 1))
            }
        }
    }

    /**
     * Carries no state, like the add friends entry. Its head, sizes and navigation follow the same
     * landscape and small screen choices.
     */
    class BackStackEntry : BackStack.Entry() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(parcel: Parcel) = BackStackEntry()
                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }

        override val bodyFragmentClass get() = ZenleLinFragment::class.java
        override val slideOnEnter get() = true
        override fun writeToParcel(dest: Parcel, flags: Int) {}
        override fun describeContents() = 0

        override fun headFragmentClass(mainActivity: MainActivity) = when {
            mainActivity.resources.isLandscape() -> HeadLoggedInLandscapeFragment::class.java
            mainActivity.resources.isSmallScreen() -> HeadLoggedInNarrowFragment::class.java
            else -> HeadLoggedInFragment::class.java
        }

        override fun headWidth(mainActivity: MainActivity, width: Int, edgeLeft: Int, edgeRight: Int) =
                HeadLoggedInLandscapeFragment.headWidth(width, edgeLeft, edgeRight)

        /**
         * Left edge inset plus the rounded narrow or wide head height. For example, 16 + 180.4
         * gives 196.
         */
        override fun headHeight(mainActivity: MainActivity, width: Int, edgeLeft: Int, edgeRight: Int) =
                edgeLeft + (if (mainActivity.resources.isSmallScreen()) DialogDimensions.narrowHeight else DialogDimensions.wideHeight).roundToInt()

        override fun panelLeftMargin(mainActivity: MainActivity, width: Int, edgeLeft: Int, edgeRight: Int) =
                HeadLoggedInLandscapeFragment.panelLeftMargin(width, edgeLeft, edgeRight)

        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity) = !mainActivity.resources.isLandscape()

        override fun navigationFragmentClass(mainActivity: MainActivity) = if (mainActivity.resources.isLandscape())
            NavigationLandscapeCloseFragment::class.java
        else
            NavigationBackFragment::class.java
    }
}
