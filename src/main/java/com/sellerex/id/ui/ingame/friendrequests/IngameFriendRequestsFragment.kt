/*
 * Shows the in-game list of received and sent friend requests, backed by the shared friends store.
 * When the view is created, invitesObserver is subscribed to the store, given the store's current
 * state and then a fetch is started. The observer turns a friends list into sorted request rows,
 * an error into an ErrorRow, or null into the loading state, and assigns rows. The rows setter
 * switches between the list and the progress bar and hands the rows to InvitesAdapter, which binds
 * each row type. BackStackEntry tells navigation which head and navigation fragments and panel
 * geometry to use.
 */
package com.sellerex.id.ui.ingame.friendrequests

import app.dialog2.isSortOfATablet
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.BaseTransitionFragment
import app.dialog2.ClickActionListener
import app.dialog2.HeadNoneFragment
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationLandscapeCloseFragment
import com.sellerex.id.ui.NavigationLightFragment
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.ui.BackgroundHelper
import app.ui.Either
import app.ui.ErrorRow
import app.ui.FragmentDiffAdapter
import app.ui.ListItem
import app.ui.MessageRow
import app.ui.RowAdapter
import app.ui.dp
import app.ui.failUiWith
import app.ui.join
import app.ui.marginLayoutParams
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import friendrequests.FriendRequestsErrorPopup
import friendrequests.FriendRequestClickListener
import friendrequests.addDividers
import friendrequests.pendingRequestsKey
import friendrequests.shouldAddBottomMargin
import friendrequests.shouldAddTopMargin
import friendrequests.FriendRequestReceivedRow
import friendrequests.FriendRequestSentRow
import friendrequests.FriendRequestsErrorPopupCopy
import app.profile2.FriendsList
import app.cache.setProfileImage
import app.cache.setTextKeyTimeAgo
import kotlin.math.max
import kotlin.math.roundToInt

class IngameFriendRequestsFragment : TransitionFragment() {

    override val recyclerView: RecyclerView
        get() = requireView().findViewById(R.id.invitesList)

    override val scrollRange: Float = 20.dp

    override val contentViews: List<View> get() = listOfNotNull(
        requireView().findViewById<View>(R.id.toolbar_background),
        requireView().findViewById<View>(R.id.toolbar_shadow)
    )

    /**
     * null means still loading, so the list is hidden and the progress bar shown; any list, even
     * an empty one, shows the list instead. INVISIBLE keeps the hidden view's layout space. The
     * setter reads requireView, so assign this only while the view exists.
     */
    var rows: List<ListItem>? = null
        set(value) {
            field = value
            if (value == null) {
                requireView().findViewById<RecyclerView>(R.id.invitesList)?.visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<RecyclerView>(R.id.invitesList)?.visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.progressBar)?.visibility = View.INVISIBLE
            }

            // The first assignment in onViewCreated runs before the adapter is attached, so the
            // safe cast and ?. skip the update in that case.
            val adapter = requireView().findViewById<RecyclerView>(R.id.invitesList)?.adapter as? InvitesAdapter
            adapter?.update(value)
        }

    override val toolbar: View get() = requireView().findViewById<RelativeLayout>(R.id.toolbar_wrapper)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ingame_friend_requests, container, false)
    }

    override fun onResume() {
        super.onResume()
        SupercellId.sharedServices.analytics.trackView("In-Game - Friend Requests")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assigning rows to itself runs the setter, which sets list and progress bar visibility
        // for rows kept from an earlier view. On the first creation rows is null, so the progress
        // bar is shown.
        rows = rows

        requireView().findViewById<RecyclerView>(R.id.invitesList).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.invitesList).layoutManager = LinearLayoutManagerWrapper(context)
        // The adapter starts from the current rows, or from an empty list while still loading.
        requireView().findViewById<RecyclerView>(R.id.invitesList).adapter = InvitesAdapter(this, rows.orEmpty())

        // The observer is registered before the current state is read and before the fetch is
        // started, so a change that arrives between these calls still reaches it.
        SupercellId.sharedServices.friends.onNextUi(invitesObserver)
        // The store tells changes only: start from what it holds (a fetch within its cache lifetime changes nothing).
        invitesObserver(SupercellId.sharedServices.friends.state)
        // The fetched result reaches the screen only through invitesObserver, not through this
        // call.
        SupercellId.sharedServices.friends.getFriends()
    }

    override fun onDestroyView() {
        // Unsubscribing here stops the observer from assigning rows after the view is gone, when
        // requireView would throw.
        SupercellId.sharedServices.friends.unsubscribeOnNext(invitesObserver)
        super.onDestroyView()
    }

    /**
     * Maps a friends list to rows: received rows first, then sent rows. An empty friends list
     * gives a single MessageRow, an error gives a single ErrorRow, and null gives null, which
     * shows the progress bar.
     */
    private val invitesObserver: (Either<FriendsList, NormalizedError>?) -> Unit = { result: Either<FriendsList, NormalizedError>? ->
        val rows: List<ListItem>? = when (result) {
            is Either.Left -> {
                val receivedInvites = result.value.receivedInvites
                val sentInvites = result.value.sentInvites
                val sentInvitesToAppAccount = result.value.sentInvitesToAppAccount
                // Received rows are ordered by TimestampComparator, so the newest request comes
                // first.
                val receivedInviteRows =
                    receivedInvites.map { FriendRequestReceivedRow(it) }.sortedWith(TimestampComparator())
                // Sent rows are first sorted by name, then by Acquaintance timestamp. sortedWith
                // is stable, so rows with equal timestamps keep their name order. compareValues
                // puts null first, so rows without an Acquaintance timestamp lead. Example: A (no
                // timestamp), B (5), C (2) gives A, C, B.
                val sentInviteRows = (sentInvites.map { FriendRequestSentRow(it) } +
                        sentInvitesToAppAccount.map { FriendRequestSentRow(it) })
                    .sortedWith(CollatorNameComparator(SupercellId.sharedServices.configuration.collator))
                    .sortedWith(Comparator<FriendRequestSentRow> { row1, row2 ->
                        compareValues((row1.relationship as? IdRelationshipStatus.Acquaintance)?.timestamp, (row2.relationship as? IdRelationshipStatus.Acquaintance)?.timestamp)
                    })

                // The placeholder is only used when both groups are empty. One non-empty group is
                // enough to skip it.
                if (receivedInviteRows.isEmpty() && sentInviteRows.isEmpty()) {
                    listOf(MessageRow("ingame_friend_requests_no_new_requests"))
                } else {
                    // Empty groups are dropped before dividers are added and the groups are joined
                    // with pendingRequestsKey. For example, with no received requests only the
                    // sent group remains.
                    listOf(receivedInviteRows, sentInviteRows)
                        .filter { it.isNotEmpty() }
                        .map { it.addDividers() }
                        .let {
                            it.join(
                                pendingRequestsKey
                            )
                        }
                }
            }
            is Either.Right ->
                listOf(ErrorRow(result.value))
            else -> null
        }

        this.rows = rows
    }

    // Called from the row click listeners; failures are reported through the given handler.
    fun confirmInvite(invite: FriendRequestReceivedRow) {
        // Failures are handed to failUiWith together with this fragment and
        // FriendRequestsErrorPopup.
        SupercellId.sharedServices.friends.acceptRequest(invite.account)
            .failUiWith(this, FriendRequestsErrorPopup)
    }

    /**
     * Uses the same account field as confirmInvite, but failures go to a different popup object,
     * FriendRequestsErrorPopupCopy.
     */
    fun declineInvite(invite: FriendRequestReceivedRow) {
        SupercellId.sharedServices.friends.rejectRequest(invite.account)
            .failUiWith(this, FriendRequestsErrorPopupCopy)
    }

    /**
     * Head shown above the list when the screen is not tablet-like, as chosen by
     * BackStackEntry.headFragmentClass. It exposes its title and separator as transition views,
     * and the separator is also listed as a shared element.
     */
    class HeadFragment : BaseTransitionFragment() {

        companion object {
            val sharedElements = setOf(R.id.ingame_head_separator)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_ingame_friend_requests_head, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val titleView = requireView().findViewById<TextView>(R.id.ingame_head_title_text_view)
            val separatorView = requireView().findViewById<View>(R.id.ingame_head_separator)
            // transitionViews is set before super.onViewCreated, so the base class already has the
            // views when its own onViewCreated runs.
            transitionViews = listOfNotNull(titleView, separatorView)
            super.onViewCreated(view, savedInstanceState)
        }
    }

    /**
     * Binds rows by their runtime type. Received and sent request rows get a rounded background
     * with margins at group edges. Click listeners pass codes to FriendRequestClickListener: 0 for
     * confirm, 1 for decline, 2 for a received row tap and 3 for a sent row tap. An ErrorRow gets
     * a retry listener, and any other row type is left as inflated.
     */
    class InvitesAdapter(fragment: IngameFriendRequestsFragment, rows: List<ListItem>) :
        FragmentDiffAdapter<IngameFriendRequestsFragment>(fragment, rows) {
        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, position: Int, item: ListItem): Unit = holder.run {
            if (item is FriendRequestReceivedRow) {
                // Edge rows of a group get list_padding_horizontal as extra space in pixels; all
                // other rows get 0. The same rule is repeated for sent rows below.
                val topMargin = if (data.shouldAddTopMargin(position)) {
                    containerView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                } else 0
                val bottomMargin = if (data.shouldAddBottomMargin(position)) {
                    containerView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                } else 0

                // Corners are rounded only where data.roundTopCorners or data.roundBottomCorners
                // return true for this position, so adjacent rows of a group join into one card.
                BackgroundHelper.updateBackgroundAndShadow(
                    containerView.findViewById<ConstraintLayout>(R.id.messageContainer),
                    data.roundTopCorners(position),
                    data.roundBottomCorners(position),
                    topMargin,
                    bottomMargin
                )

                containerView.findViewById<ShapeableImageView>(R.id.friendImageView).setProfileImage(item.image)
                // When there is no name, the tag is shown instead, in gray40 rather than black.
                containerView.findViewById<TextView>(R.id.friendNameLabel).text = item.name ?: item.tag
                containerView.findViewById<TextView>(R.id.friendNameLabel).setTextColor(
                    ContextCompat.getColor(
                        containerView.context,
                        when {
                            item.name != null -> R.color.black
                            else -> R.color.gray40
                        }
                    )
                )
                containerView.findViewById<TextView>(R.id.requestStatusLabel).setTextKeyTimeAgo(item.timestamp)

                // Holders are recycled, so both buttons are enabled on every bind. Without this, a
                // holder could keep a state set while it showed another row.
                containerView.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton).isEnabled = true
                containerView.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton).isEnabled = true

                // Each listener captures the row bound now, so a recycled holder never acts on the
                // row it showed before.
                containerView.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton)
                    .setOnClickListener(FriendRequestClickListener(this@InvitesAdapter, item, 0))
                containerView.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton)
                    .setOnClickListener(FriendRequestClickListener(this@InvitesAdapter, item, 1))
                containerView.findViewById<ConstraintLayout>(R.id.messageContainer).setOnClickListener(
                    FriendRequestClickListener(
                        this@InvitesAdapter,
                        item,
                        2
                    )
                )
            } else if (item is FriendRequestSentRow) {
                val topMargin = if (data.shouldAddTopMargin(position)) {
                    containerView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                } else 0
                val bottomMargin = if (data.shouldAddBottomMargin(position)) {
                    containerView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                } else 0
                BackgroundHelper.updateBackgroundAndShadow(
                    containerView.findViewById<LinearLayout>(R.id.friendContainer),
                    data.roundTopCorners(position),
                    data.roundBottomCorners(position),
                    topMargin,
                    bottomMargin
                )

                containerView.findViewById<ShapeableImageView>(R.id.friendImageView).setProfileImage(item.image)
                containerView.findViewById<TextView>(R.id.friendNameLabel).text = item.name ?: item.tag
                containerView.findViewById<TextView>(R.id.friendNameLabel).setTextColor(
                    ContextCompat.getColor(
                        containerView.context,
                        when {
                            item.name != null -> R.color.black
                            else -> R.color.gray40
                        }
                    )
                )
                // Sent rows have no buttons; only a tap on the whole row is wired up, with code 3.
                containerView.findViewById<LinearLayout>(R.id.friendContainer).setOnClickListener(
                    FriendRequestClickListener(
                        this@InvitesAdapter,
                        item,
                        3
                    )
                )
            } else if (item is ErrorRow) {
                // marginLayoutParams can be null, hence the check. requestLayout then applies the
                // zeroed top margin.
                val params = containerView.findViewById<LinearLayout>(R.id.errorContainer).marginLayoutParams
                if (params != null) {
                    params.topMargin = 0
                }
                containerView.findViewById<LinearLayout>(R.id.errorContainer).requestLayout()

                // The retry button gets ClickActionListener(3).
                containerView.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton)
                    .setOnClickListener(ClickActionListener(3))
            } else if (item is MessageRow) {
                // For message rows the image is made visible.
                containerView.findViewById<ImageView>(R.id.message_image).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Holds no state: the Parcel constructor reads nothing and writeToParcel writes nothing, so
     * every restored entry equals a new one.
     */
    class BackStackEntry() : BackStack.Entry(), KParcelable {
        constructor(parcel: Parcel) : this()

        override val bodyFragmentClass: Class<out TransitionFragment>
            get() = IngameFriendRequestsFragment::class.java

        override val slideOnEnter: Boolean
            get() = true

        override fun headFragmentClass(mainActivity: MainActivity): Class<out TransitionFragment> {
            // Tablet-like screens get HeadNoneFragment; all other screens get HeadFragment.
            return if (mainActivity.resources.isSortOfATablet()) {
                HeadNoneFragment::class.java
            } else {
                HeadFragment::class.java
            }
        }

        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out BaseTransitionFragment> {
            // Tablet-like screens get the landscape close navigation; all other screens get the
            // light navigation.
            return if (mainActivity.resources.isSortOfATablet()) {
                NavigationLandscapeCloseFragment::class.java
            } else {
                NavigationLightFragment::class.java
            }
        }

        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity): Boolean = false

        override fun headHeight(
            mainActivity: MainActivity,
            size: Int,
            startInset: Int,
            endInset: Int
        ): Int {
            // The head is 68 dp (rounded to pixels) plus startInset, and its width is always 0.
            return 68.dp.roundToInt() + startInset
        }

        override fun headWidth(mainActivity: MainActivity, size: Int, startInset: Int, endInset: Int): Int {
            return 0
        }

        override fun panelLeftMargin(
            mainActivity: MainActivity,
            size: Int,
            startInset: Int,
            endInset: Int
        ): Int {
            // Delegates to the companion function, which does not use mainActivity.
            return panelLeftMargin(size, startInset, endInset)
        }

        override fun panelTopMargin(
            mainActivity: MainActivity,
            size: Int,
            startInset: Int,
            endInset: Int
        ): Int {
            // Delegates to the companion function, which depends only on size.
            return panelTopMargin(size, startInset, endInset)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry = BackStackEntry(source)

                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }

            // The panel only gets a left margin when enough room is left beside it.
            fun panelLeftMargin(size: Int, startInset: Int, endInset: Int): Int {
                val margin = size - max(320.dp + endInset, size * 0.556f).roundToInt()
                if (margin >= 40.dp.roundToInt() + startInset) {
                    return margin
                }
                return 0
            }

            /**
             * Returns a tenth of size once size reaches 600 dp, otherwise 0. At 1 dp = 1 px, size
             * 800 gives 80 and size 500 gives 0.
             */
            fun panelTopMargin(size: Int, startInset: Int, endInset: Int): Int {
                return if (size >= 600.dp.roundToInt()) (size * 0.1f).roundToInt() else 0
            }
        }
    }
}
