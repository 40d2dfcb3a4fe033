/*
 * Shows the friend invites the signed-in user has received, as a list that switches between a
 * loading spinner, invite rows, a no-requests message and an error row. In onViewCreated the
 * fragment replays any invites it already holds, installs the adapter, subscribes friendsObserver
 * to the shared friends service and then asks that service for the friends data. The observer
 * turns each result into list rows and hands them to showInvites. showInvites stores them in the
 * invites field, which outlives the view, so a rebuilt view starts from the last known rows.
 * BackStackEntry picks the navigation and head fragments and sizes the head and panel, while
 * InvitesAdapter binds each row type and sends button taps to the fragment's confirm and decline
 * calls.
 */
package com.sellerex.id.ui.ingame.addfriends

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.BaseTransitionFragment
import app.dialog2.ClickActionListener
import app.friends.ShowErrorPopupOnFailure
import app.friends.FriendRequestClickListener
import app.friends.FriendRow
import app.friends.ShowErrorPopupOnFailureAlt
import app.friends.addDividers
import app.profile2.FriendsList
import app.ui.Either
import app.ui.ErrorRow
import app.ui.FragmentDiffAdapter
import app.ui.ListItem
import app.ui.MessageRow
import app.ui.RowAdapter
import app.ui.dp
import app.ui.failUiWith
import app.ui.isWideLayout
import app.ui.marginLayoutParams
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import app.ui.updateBackgroundAndShadow
import app.cache.setProfileImage
import app.cache.setTextKeyTimeAgo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.HeadLoggedInLandscapeFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBackCloseFragment
import com.sellerex.id.ui.NavigationBackTintFragment
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.util.NormalizedError
import kotlinx.android.synthetic.main.fragment_ingame_friend_requests.*
import kotlinx.android.synthetic.main.fragment_ingame_friend_requests_head.*
import kotlinx.android.synthetic.main.fragment_ingame_friend_requests_item.view.*
import kotlinx.android.synthetic.main.list_item_error.view.*
import kotlinx.android.synthetic.main.list_item_message.view.*
import kotlin.math.roundToInt

class IngameFriendRequestsFragment : TransitionFragment() {
    /**
     * Holds no state: writeToParcel writes nothing and CREATOR just builds a new instance, so
     * restoring it from a parcel needs no fields.
     */
    class BackStackEntry : BackStack.Entry() {
        override val slideOnEnter = true

        override val bodyFragmentClass = IngameFriendRequestsFragment::class.java

        /**
         * Wide layouts get the tinted back navigation and narrow ones get the back/close variant.
         */
        override fun navigationFragmentClass(activity: MainActivity) =
            if (activity.resources.isWideLayout()) {
                NavigationBackTintFragment::class.java
            } else {
                NavigationBackCloseFragment::class.java
            }

        /**
         * Wide layouts reuse the landscape logged-in head, and narrow ones use the compact
         * HeadFragment declared below.
         */
        override fun headFragmentClass(activity: MainActivity): Class<out TransitionFragment> {
            return if (activity.resources.isWideLayout()) {
                HeadLoggedInLandscapeFragment::class.java
            } else {
                HeadFragment::class.java
            }
        }

        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity) = false

        override fun headWidth(
            mainActivity: MainActivity,
            headAvailableWidth: Int,
            fragmentAvailableHeight: Int,
            headCustomSize: Int
        ): Int {
            return HeadLoggedInLandscapeFragment.headWidth(
                headAvailableWidth,
                fragmentAvailableHeight,
                headCustomSize
            )
        }

        /**
         * The head is a fixed 68dp plus the whole available fragment height, so at density 2 and a
         * height of 1000px it is 136 + 1000 = 1136px.
         */
        override fun headHeight(
            mainActivity: MainActivity,
            headAvailableWidth: Int,
            fragmentAvailableHeight: Int,
            headCustomSize: Int
        ): Int {
            return 68.dp.roundToInt() + fragmentAvailableHeight
        }

        /**
         * Pushes the panel down by 10% of the head width only once that width reaches 600dp: at
         * density 1, 800px gives 80 and 599px gives 0.
         */
        override fun panelTopMargin(
            mainActivity: MainActivity,
            headAvailableWidth: Int,
            fragmentAvailableHeight: Int,
            headCustomSize: Int
        ): Int {
            return if (headAvailableWidth >= 600.dp.roundToInt()) {
                (headAvailableWidth * 0.1f).roundToInt()
            } else {
                0
            }
        }

        override fun panelLeftMargin(
            mainActivity: MainActivity,
            headAvailableWidth: Int,
            fragmentAvailableHeight: Int,
            headCustomSize: Int
        ): Int {
            return HeadLoggedInLandscapeFragment.panelLeftMargin(
                headAvailableWidth,
                fragmentAvailableHeight,
                headCustomSize
            )
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun newArray(size: Int): Array<BackStackEntry?> {
                    return arrayOfNulls(size)
                }

                override fun createFromParcel(parcel: Parcel): BackStackEntry {
                    return BackStackEntry()
                }
            }
        }
    }

    class HeadFragment : BaseTransitionFragment() {
        companion object {
            @JvmField
            val sharedElements = setOf(R.id.ingame_head_separator)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(
                R.layout.fragment_ingame_friend_requests_head,
                container,
                false
            )
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Assigned before super.onViewCreated so the list is already in place when the base
            // implementation runs; listOfNotNull drops views missing from the inflated layout.
            transitionViews =
                listOfNotNull(
                    ingame_head_title_text_view,
                    ingame_head_separator
                )
            super.onViewCreated(view, savedInstanceState)
        }
    }

    /**
     * Maps a friends result to rows: null stands for not loaded yet and leads to the spinner, Left
     * builds invite rows or a no-requests message, and Right becomes a single error row.
     */
    private val friendsObserver: (Either<FriendsList, NormalizedError>?) -> Unit =
        { value: Either<FriendsList, NormalizedError>? ->
            val list = when (value) {
                is Either.Left -> {
                    if (value.value.receivedInvites.isNotEmpty()) {
                        // Only invites whose relationship is Acquaintance become rows, and the
                        // rest are dropped; the rows are sorted newest first before addDividers
                        // runs.
                        value.value.receivedInvites
                            .mapNotNull { friend ->
                                (friend.relationship as? IdRelationshipStatus.Acquaintance)
                                    ?.let { relationship ->
                                        FriendRow(
                                            friend = friend,
                                            relationship = relationship
                                        )
                                    }
                            }
                            .sortedWith(InviteComparator())
                            .let(::addDividers)
                    } else {
                        listOf(
                            MessageRow(
                                "ingame_friend_requests_no_new_requests"
                            )
                        )
                    }
                }
                is Either.Right -> {
                    listOf(ErrorRow(value.value))
                }
                null -> null
            }
            showInvites(list)
        }

    /**
     * Last rows given to showInvites; null means nothing has been loaded yet, so a rebuilt view
     * shows the spinner.
     */
    private var invites: List<ListItem>? = null

    /**
     * Stores the rows even when the view is gone; the views are reached with ?. so nothing happens
     * to them until a view exists.
     */
    private fun showInvites(value: List<ListItem>?) {
        invites = value

        if (value == null) {
            invitesList?.visibility = View.INVISIBLE
            progressBar?.visibility = View.VISIBLE
        } else {
            invitesList?.visibility = View.VISIBLE
            progressBar?.visibility = View.INVISIBLE
        }
        (invitesList?.adapter as? InvitesAdapter)?.update(value)
    }

    /**
     * Accepts the invite for this row's account, and a failure is reported through the error popup
     * handler.
     */
    internal fun confirmInvite(row: FriendRow) {
        SupercellId.sharedServices
            .friends
            .acceptRequest(row.account)
            .failUiWith(this, ShowErrorPopupOnFailure)
    }

    /**
     * Rejects the invite for this row's account, using the alternate error popup handler on
     * failure.
     */
    internal fun declineInvite(row: FriendRow) {
        SupercellId.sharedServices
            .friends
            .rejectRequest(row.account)
            .failUiWith(this, ShowErrorPopupOnFailureAlt)
    }

    override val contentViews: List<View>
        get() {
            return listOfNotNull(
                toolbar_background,
                toolbar_shadow
            )
        }
    override val toolbar: View
        get() = toolbar_wrapper
    override val recyclerView: RecyclerView
        get() = invitesList
    /**
     * Scroll distance, in dp-derived pixels, that the base fragment gets for reacting to list
     * scrolling.
     */
    override val scrollRange = 20.dp

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ingame_friend_requests, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Logs a screen view on every resume, including returns from other screens.
        SupercellId.sharedServices
            .analytics
            .trackView("In-Game - Friend Requests")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets spinner and list visibility from the cached rows before the adapter exists; the
        // adapter then starts from the same rows.
        showInvites(invites)

        invitesList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(this@IngameFriendRequestsFragment.context)

            // With no cached rows the adapter starts empty while the spinner is visible.
            val initialList = invites.orEmpty()
            adapter = InvitesAdapter(this@IngameFriendRequestsFragment, initialList)
        }

        // The observer is registered before getFriends below, so it is already listening when that
        // request produces data.
        SupercellId.sharedServices
            .friends
            .onNextUi(friendsObserver)

        // Requests the friends data so the observer above receives it
        SupercellId.sharedServices
            .friends
            .getFriends()
    }

    /**
     * Binds invite, error and message rows; data is the current row list held by the diff adapter
     * base.
     */
    class InvitesAdapter(
        fragment: IngameFriendRequestsFragment,
        rows: List<ListItem>
    ) : FragmentDiffAdapter<IngameFriendRequestsFragment>(
        fragment,
        rows
    ) {
        override fun onBindViewHolder(
            holder: RowAdapter.RowViewHolder,
            position: Int,
            item: ListItem
        ) {
            val v = holder.containerView
            when (item) {
                is FriendRow -> {
                    // Corner rounding comes from the row's position in the current data, so rows
                    // at the ends of a group get rounded tops or bottoms.
                    v.messageContainer.updateBackgroundAndShadow(
                        data.roundTopCorners(position),
                        data.roundBottomCorners(position),
                        0,
                        0
                    )
                    v.friendImageView.setProfileImage(item.image)
                    // Without a name the tag is shown in gray; with one, the name is shown in
                    // black. Both branches set the color because recycled views keep the previous
                    // row's color.
                    if (item.name == null) {
                        v.friendNameLabel.text = item.tag
                        v.friendNameLabel.setTextColor(
                            ContextCompat.getColor(v.context, R.color.gray40)
                        )
                    } else {
                        v.friendNameLabel.text = item.name
                        v.friendNameLabel.setTextColor(
                            ContextCompat.getColor(v.context, R.color.black)
                        )
                    }
                    v.requestStatusLabel.setTextKeyTimeAgo(item.timestamp)

                    // Re-enabled on every bind because a recycled view may still carry the state
                    // left by an earlier row.
                    v.confirmButton.isEnabled = true
                    v.declineButton.isEnabled = true

                    // Confirm, decline and the row body each get a listener for the same row, told
                    // apart by the codes 0, 1 and 2.
                    v.confirmButton.setOnClickListener(
                        FriendRequestClickListener(this, item, 0)
                    )
                    v.declineButton.setOnClickListener(
                        FriendRequestClickListener(this, item, 1)
                    )
                    v.messageContainer.setOnClickListener(
                        FriendRequestClickListener(this, item, 2)
                    )
                }
                is ErrorRow -> {
                    // Clears the error container's top margin, and requestLayout makes the changed
                    // margin take effect.
                    v.errorContainer.marginLayoutParams?.topMargin = 0
                    v.errorContainer.requestLayout()
                    v.errorRetryButton.setOnClickListener(ClickActionListener(2))
                }
                is MessageRow -> {
                    // Forces the message image visible on every bind of a message row.
                    v.message_image.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Orders invites newest first by comparing b to a: with timestamps 5 and 9, compare(5, 9)
     * returns compareValues(9, 5) > 0, so 9 comes first. If timestamps can be null, compareValues
     * treats null as smallest, so such invites go last.
     */
    private class InviteComparator : Comparator<FriendRow> {
        override fun compare(a: FriendRow, b: FriendRow): Int {
            return compareValues(b.timestamp, a.timestamp)
        }
    }
}
