/*
 * Builds the friends page of the messages screen: received donations and pending friend requests,
 * merged into one list. Two listeners turn the shop and friends store states into sorted rows or
 * an error, keep them in shopResult and friendsResult, and call rebuildRows. rebuildRows joins
 * both into sections and passes the result to applyRows, which switches between the progress bar
 * and the list and updates the adapter. onViewCreated subscribes, replays the current store states
 * and starts the fetches, and onDestroyView unsubscribes. The adapter binds each row type and
 * sends accept and decline taps back to the fragment, where failures go to the matching error
 * handler object.
 */
package app.donations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.TabSelectionFragment
import app.dialog2.getMainActivity
import app.dialog2.isMobileLandscape
import app.donations.DonationMessages.addDividers
import app.donations.DonationMessages.setDonatedText
import app.donations.DonationMessages.shouldAddBottomMargin
import app.donations.DonationMessages.shouldAddTopMargin
import app.cache.setProfileImage
import app.cache.setTextKey
import app.cache.setTextKeyTimeAgo
import app.profile.ShopData
import app.profile2.FriendsList
import app.ui.BackgroundHelper
import app.ui.Either
import app.ui.ErrorRow
import app.ui.FragmentDiffAdapter
import app.ui.ListItem
import app.ui.MessageRow
import app.ui.RowAdapter.RowViewHolder
import app.ui.SectionHeaderRow
import app.ui.failUiWith
import app.ui.getMarginLayoutParams
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.ui.messages.MessagesFragment
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.WidthAdjustingMultilineButton

class FriendsMessagesFragment : TabSelectionFragment() {
    companion object {
        const val ZERO = 0
    }

    /**
     * The rows applied last. Null means a store has not reported yet, so the progress bar shows.
     * The field outlives the view, so a recreated view starts from these rows.
     */
    private var rows: List<ListItem>? = null
    /**
     * Left holds the donation rows sorted by DonationTimeComparator, and Right holds the shop
     * store's error. It is null while the store has no shop items.
     */
    private var shopResult: Either<List<ListItem>, NormalizedError>? = null
    /**
     * Left holds the friend request rows sorted by RequestTimeComparator, and Right holds the
     * friends store's error. It is null while the store has no state.
     */
    private var friendsResult: Either<List<ListItem>, NormalizedError>? = null
    /**
     * Kept so that onDestroyView can detach the listener from the parent's header.
     */
    private var headerLayoutListener: View.OnLayoutChangeListener? = null

    /**
     * A null ShopData or null shopItems sets shopResult back to null, which makes rebuildRows show
     * the progress bar again rather than an empty list.
     */
    private val shopListener: (ShopData?) -> Unit = {
        val shopItems = it?.shopItems

        shopResult = when (shopItems) {
            is Either.Left -> Either.Left(
                shopItems.value.donationsReceived.map { ReceivedDonationRow(it) }.sortedWith(
                    DonationTimeComparator()
                )
            )
            is Either.Right -> Either.Right(shopItems.value)
            else -> null
        }

        rebuildRows()
    }

    /**
     * Only invites whose relationship is an Acquaintance become rows, and that status is passed
     * into the row. All other invites are dropped by mapNotNull.
     */
    private val friendsListener: (Either<FriendsList, NormalizedError>?) -> Unit = {
        friendsResult = when (it) {
            is Either.Left -> Either.Left(
                it.value.receivedInvites.mapNotNull { friend ->
                    val relationship = friend.relationship as? IdRelationshipStatus.Acquaintance

                    if (relationship != null) {
                        FriendRequestRow(friend, relationship)
                    } else {
                        null
                    }
                }.sortedWith(RequestTimeComparator())
            )
            is Either.Right -> Either.Right(it.value)
            else -> null
        }

        rebuildRows()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_messages_friends_page, container, false)

    /**
     * The store listeners call rebuildRows, which reaches applyRows and requireView. requireView
     * throws once the view is gone, so both listeners must be removed before super.onDestroyView.
     */
    override fun onDestroyView() {
        SupercellId.sharedServices.shop.unsubscribeOnNext(shopListener)
        SupercellId.sharedServices.friends.unsubscribeOnNext(friendsListener)
        // If the parent is not a MessagesFragment, the listener was created but never attached, so
        // there is nothing to remove.
        headerLayoutListener?.let { (parentFragment as? MessagesFragment)?.header?.removeOnLayoutChangeListener(it) }
        headerLayoutListener = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header listener exists only on mobile landscape. Elsewhere headerLayoutListener
        // stays null.
        if (resources.isMobileLandscape) {
            val verticalPadding = resources.getDimensionPixelSize(R.dimen.list_padding_vertical)

            val fragment = parentFragment as? MessagesFragment
            // Each time the header's top edge moves, the page's top padding is set back to the
            // list's vertical padding. Layout passes that leave the top unchanged do nothing.
            headerLayoutListener = View.OnLayoutChangeListener { _, _, top, _, _, _, oldTop, _, _ ->
                if (top != oldTop) {
                    requireView().updatePadding(top = verticalPadding)
                }
            }.also { fragment?.header?.addOnLayoutChangeListener(it) }
        }

        // This runs before an adapter is attached. On a fresh view it only switches between the
        // progress bar and the list, and rows kept from an earlier view then seed the new adapter
        // below.
        applyRows(rows)

        requireView().findViewById<RecyclerView>(R.id.messagesList).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.messagesList).layoutManager = LinearLayoutManagerWrapper(context)
        // Later row lists reach this adapter through applyRows calling update.
        requireView().findViewById<RecyclerView>(R.id.messagesList).adapter = FriendsMessagesAdapter(this, rows ?: listOf())

        // The listeners are subscribed before the current states are replayed below, so a change
        // that arrives in between is not missed.
        SupercellId.sharedServices.shop.onNextUi(shopListener)
        SupercellId.sharedServices.friends.onNextUi(friendsListener)
        // The stores tell changes only: start from what they hold (a fetch below within their cache
        // lifetime changes nothing).
        shopListener(SupercellId.sharedServices.shop.state)
        friendsListener(SupercellId.sharedServices.friends.state)

        // Both fetches run on every view creation. loadContent sends the same pair of requests.
        SupercellId.sharedServices.shop.getShopItems()
        SupercellId.sharedServices.friends.getFriends()
    }

    /**
     * Records an analytics view for this tab each time its selection changes.
     */
    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Messages - Friends")
    }

    /**
     * Rows are not changed here. The request goes to the shop store, and on failure failUiWith
     * hands the fragment and the exception to AcceptDonationErrorHandler. The other three actions
     * follow the same pattern with their own store call and handler.
     */
    private fun confirmDonation(row: ReceivedDonationRow) {
        SupercellId.sharedServices.shop.acceptDonation(row.shopItem).failUiWith(this, AcceptDonationErrorHandler)
    }

    private fun confirmInvite(row: FriendRequestRow) {
        SupercellId.sharedServices.friends.acceptRequest(row.account).failUiWith(this, AcceptInviteErrorHandler)
    }

    private fun declineDonation(row: ReceivedDonationRow) {
        SupercellId.sharedServices.shop.rejectDonation(row.shopItem).failUiWith(this, DeclineDonationErrorHandler)
    }

    private fun declineInvite(row: FriendRequestRow) {
        SupercellId.sharedServices.friends.rejectRequest(row.account).failUiWith(this, DeclineInviteErrorHandler)
    }

    /**
     * This only sends requests. The results come back through shopListener and friendsListener.
     */
    internal fun loadContent() {
        SupercellId.sharedServices.shop.getShopItems()
        SupercellId.sharedServices.friends.getFriends()
    }

    /**
     * Null rows hide the list and show the progress bar, and a list does the opposite. The lookups
     * use ?., but requireView still throws without a view, so this may run only while the view
     * exists.
     */
    private fun applyRows(rows: List<ListItem>?) {
        this.rows = rows

        if (rows == null) {
            requireView().findViewById<RecyclerView>(R.id.messagesList)?.isInvisible = true
            requireView().findViewById<View>(R.id.progressBar)?.isVisible = true
        } else {
            requireView().findViewById<RecyclerView>(R.id.messagesList)?.isVisible = true
            requireView().findViewById<View>(R.id.progressBar)?.isInvisible = true
        }

        // The adapter is null during the first call from onViewCreated, so the update is skipped
        // there.
        val adapter = requireView().findViewById<RecyclerView>(R.id.messagesList)?.adapter as? FriendsMessagesAdapter

        adapter?.update(rows)
    }

    private fun rebuildRows() {
        // The properties are copied into local vals so Kotlin can smart-cast them in the is checks
        // below.
        val friendsResult = friendsResult
        val shopResult = shopResult
        // No list is built until both stores have reported, so one fast store cannot show a
        // half-filled page.
        val result: List<ListItem>? = if (friendsResult == null || shopResult == null) {
            null
        } else when {
            // A friends error wins over a shop error, and only one error row is ever shown, even
            // when both stores failed.
            friendsResult is Either.Right -> {
                listOf(ErrorRow(friendsResult.value))
            }
            shopResult is Either.Right -> {
                listOf(ErrorRow(shopResult.value))
            }
            else -> {
                // Both results are Left here. Each non-empty group gets its own header.
                val donations = shopResult.left ?: listOf()
                val donationsRows =
                    if (donations.isNotEmpty()) {
                        listOf(SectionHeaderRow("account_messages_donations_header")) + donations
                    } else {
                        listOf()
                    }

                val requests = friendsResult.left ?: listOf()
                val requestsRows =
                    if (requests.isNotEmpty()) {
                        listOf(SectionHeaderRow("account_messages_friend_requests_header")) + requests
                    } else {
                        listOf()
                    }

                // Example: with 2 donations and 0 requests this gives 3 rows, a header and 2
                // donations, before addDividers. With nothing in either group, a single
                // no-new-messages row replaces the list.
                val allRows = donationsRows + requestsRows
                if (allRows.isEmpty()) {
                    listOf(MessageRow("account_messages_no_new_messages"))
                } else {
                    addDividers(allRows)
                }
            }
        }

        applyRows(result)
    }

    /**
     * The fragment reference is used with ?., so taps do nothing when it is null.
     */
    class FriendsMessagesAdapter(
        fragment: FriendsMessagesFragment,
        rows: List<ListItem>
    ) : FragmentDiffAdapter<FriendsMessagesFragment>(fragment, rows) {
        /**
         * Views are recycled, so each branch sets every enabled state and click listener it relies
         * on rather than trusting a previous bind.
         */
        override fun onBindViewHolder(holder: RowViewHolder, position: Int, item: ListItem) {
            val containerView = holder.containerView
            when (item) {
                is FriendRequestRow -> {
                    // The top and bottom margins are either the list's horizontal padding or 0, as
                    // shouldAddTopMargin and shouldAddBottomMargin decide for this position. They
                    // go to BackgroundHelper together with the corner rounding for the position.
                    val topMargin = if (shouldAddTopMargin(data, position)) {
                        containerView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                    } else {
                        0
                    }
                    val bottomMargin = if (shouldAddBottomMargin(data, position)) {
                        containerView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                    } else {
                        0
                    }

                    BackgroundHelper.updateBackgroundAndShadow(
                        containerView.findViewById<ConstraintLayout>(R.id.messageContainer),
                        data.roundTopCorners(position),
                        data.roundBottomCorners(position),
                        topMargin,
                        bottomMargin
                    )

                    containerView.findViewById<ShapeableImageView>(R.id.friendImageView).setProfileImage(item.image)
                    // When there is no name, the tag is shown instead and drawn in gray40 rather
                    // than black.
                    containerView.findViewById<TextView>(R.id.friendNameLabel).text = item.name ?: item.tag
                    containerView.findViewById<TextView>(R.id.friendNameLabel).setTextColor(
                        ContextCompat.getColor(containerView.context, if (item.name == null) R.color.gray40 else R.color.black)
                    )
                    containerView.findViewById<TextView>(R.id.friendRequestLabel).setTextKey("account_messages_friend_request")
                    containerView.findViewById<TextView>(R.id.requestStatusLabel).setTextKeyTimeAgo(item.timestamp)

                    // Both buttons are re-enabled because a reused view may still have them
                    // disabled by an earlier donation tap.
                    containerView.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton).isEnabled = true
                    containerView.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton).isEnabled = true
                    containerView.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton).setOnClickListener {
                        fragment?.confirmInvite(item)
                    }
                    containerView.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton).setOnClickListener {
                        fragment?.declineInvite(item)
                    }
                    // Tapping an invite card opens the sender's profile.
                    containerView.findViewById<ConstraintLayout>(R.id.messageContainer).setOnClickListener {
                        fragment?.getMainActivity()?.showProfile(item.account)
                    }
                    containerView.findViewById<ConstraintLayout>(R.id.messageContainer).isEnabled = true
                }
                is ReceivedDonationRow -> {
                    // The margins and corner rounding are worked out the same way as for friend
                    // requests.
                    val topMargin = if (shouldAddTopMargin(data, position)) {
                        containerView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                    } else {
                        0
                    }
                    val bottomMargin = if (shouldAddBottomMargin(data, position)) {
                        containerView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                    } else {
                        0
                    }

                    BackgroundHelper.updateBackgroundAndShadow(
                        containerView.findViewById<ConstraintLayout>(R.id.messageContainer),
                        data.roundTopCorners(position),
                        data.roundBottomCorners(position),
                        topMargin,
                        bottomMargin
                    )

                    containerView.findViewById<ShapeableImageView>(R.id.friendImageView).setProfileImage(item.image)
                    containerView.findViewById<TextView>(R.id.friendNameLabel).text = item.name ?: item.tag
                    containerView.findViewById<TextView>(R.id.friendNameLabel).setTextColor(
                        ContextCompat.getColor(containerView.context, if (item.name == null) R.color.gray40 else R.color.black)
                    )
                    setDonatedText(containerView.findViewById<TextView>(R.id.friendRequestLabel), item.shopItem)
                    containerView.findViewById<TextView>(R.id.requestStatusLabel).setTextKeyTimeAgo(item.timestamp)

                    containerView.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton).isEnabled = true
                    containerView.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton).isEnabled = true
                    // Both buttons are disabled at once, so a second tap cannot send another
                    // request. They are enabled again only when the row is bound again.
                    containerView.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton).setOnClickListener {
                        // Disable buttons while the donation is being handled
                        containerView.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton).isEnabled = false
                        containerView.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton).isEnabled = false
                        fragment?.confirmDonation(item)
                    }
                    containerView.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton).setOnClickListener {
                        // Disable buttons while the donation is being handled
                        containerView.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton).isEnabled = false
                        containerView.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton).isEnabled = false
                        fragment?.declineDonation(item)
                    }
                    // Donation cards are not clickable. The listener is cleared because a reused
                    // view may still carry an invite's profile click.
                    containerView.findViewById<ConstraintLayout>(R.id.messageContainer).setOnClickListener(null)
                    containerView.findViewById<ConstraintLayout>(R.id.messageContainer).isEnabled = false
                }
                is ErrorRow ->
                    containerView.findViewById<LinearLayout>(R.id.errorContainer).apply {
                        // The error container's top margin is set to 0, and requestLayout applies
                        // the changed layout params.
                        getMarginLayoutParams()?.topMargin = 0
                        requestLayout()
                    }.also {
                        containerView.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton).setOnClickListener(com.teltarix.web.ActionClickListener(this@FriendsMessagesAdapter, 24))
                    }
                is MessageRow ->
                    containerView.findViewById<ImageView>(R.id.message_image).isVisible = true
            }
        }
    }
}
