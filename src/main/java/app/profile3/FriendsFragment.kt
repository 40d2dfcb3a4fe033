/*
 * Shows a public profile's friends in a tab. It gets the account from the parent profile fragment,
 * fetches that account's friends, turns them into sorted, grouped FriendRows and renders them
 * through FriendsAdapter. All rendering goes through showFriends, which stores the rows in friends
 * and, when a view exists, switches between the list and the progress bar. Null means loading, and
 * a single ErrorRow means the load failed. Friend-request sends and relationship callbacks rewrite
 * the stored FriendRows and run sortAndGroup again, so dividers and group order are rebuilt each
 * time.
 */
package app.profile3

import androidx.core.content.ContextCompat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiException
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.compat.SortComparator
import app.donations.LayoutChangeListener
import kotlinx.android.synthetic.main.fragment_public_profile_friends.*
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import app.dialog2.TabSelectionFragment
import app.dialog2.isMobileLandscape
import app.profile.FriendsRepository
import app.profile2.Friend2
import app.profile2.IdPublicProfile
import app.ui.DividerRow
import app.ui.ErrorRow
import app.ui.FragmentDiffAdapter
import app.ui.ListItem
import app.ui.RowAdapter
import app.ui.SwitchMapper
import app.ui.failUiWith
import app.ui.getMarginLayoutParams
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import app.ui.thenAsync
import app.ui.updateBackgroundAndShadow
import app.cache.setProfileImage
import app.cache.setTextKey
import java.util.Date

/**
 * One DividerRow instance is reused for every divider in the list.
 */
private val divider = DividerRow()

// Separates consecutive rows of a group with a divider.
private fun List<FriendRow>.addDividers(): List<ListItem> =
		withIndex()
				.map { (index, value) ->
					if (index == 0) {
						// Example: [A, B, C] becomes [A, divider, B, divider, C]. The first row
						// gets no divider, so when groups are joined no divider falls between
						// them.
						listOf(value)
					} else {
						listOf(divider, value)
					}
				}
				.flatten()

class FriendsFragment : TabSelectionFragment(), FriendsRepository.PublicProfileListener {
	// Each fetched list becomes FriendRows and goes straight to sortAndGroup, which shows them.
	// Any load failure is normalised and shown as an ErrorRow instead.
	private val friendsLoader = SwitchMapper<List<Friend2>>({ friends ->
		friends.map { FriendRow(it.account, it.name, it.image, it.relationship, it.mutualFriends, it.blockIncomingFriendRequests) }.sortAndGroup()
	}) { showError(NormalizedError.from(it)) }
	// Last rows shown, with dividers or an error row, or null while loading. It outlives the view,
	// so a recreated view can show it again.
	var friends: List<ListItem>? = null
	// Set only in mobile landscape, so onDestroyView can remove the same listener from the
	// parent's header.
	private var headerLayoutListener: LayoutChangeListener? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_public_profile_friends, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		if (resources.isMobileLandscape()) {
			val vMargin = resources.getDimensionPixelSize(R.dimen.list_padding_vertical)
			val listener = LayoutChangeListener(this, vMargin, 1)
			headerLayoutListener = listener
			(parentFragment as? PublicProfileFragment)?.profileHeader?.addOnLayoutChangeListener(
				listener
			)
		}

		// Runs before the adapter is attached, so the adapter lookup in showFriends finds nothing
		// and only visibility is restored. The adapter then receives the same rows when it is
		// constructed.
		showFriends(friends)

		friendsList.setHasFixedSize(true)
		friendsList.layoutManager = LinearLayoutManager(context)
		friendsList.adapter = FriendsAdapter(this, friends ?: emptyList())

		SupercellId.sharedServices.friends.addPublicProfileChangedListener(this)

		loadFriends()
	}

	override fun onDestroyView() {
		// Clears the field too, so a later view in landscape registers a fresh listener.
		headerLayoutListener?.let { (parentFragment as? PublicProfileFragment)?.profileHeader?.removeOnLayoutChangeListener(it) }
		headerLayoutListener = null
		super.onDestroyView()
	}

	fun loadFriends() {
		// Without a PublicProfileFragment parent or its promise, the load starts from an
		// already-failed deferred carrying a generic ApiException, so the error path still runs.
		val accountPromise = (parentFragment as? PublicProfileFragment)?.accountPromise
				?: ApiException("generic").let { error ->
					CompletableDeferred<IdSocialAccount>().apply { completeExceptionally(error) }
				}
		accountPromise.thenAsync(FriendsLoader).also { friendsLoader.next(it) }
	}

	// Any non-null list, even an empty one, hides the progress bar. The repository still calls a
	// fragment whose view is gone (its listeners are held weakly, never removed), which only keeps
	// the rows.
	private fun showFriends(items: List<ListItem>?) {
		friends = items
		// Without a view the rows are only stored, and onViewCreated shows them later.
		if (view == null) return

		// INVISIBLE rather than GONE keeps the list's layout space while the spinner shows.
		if (items == null) {
			requireView().findViewById<View>(R.id.friendsList)?.visibility = View.INVISIBLE
			requireView().findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
		} else {
			requireView().findViewById<View>(R.id.friendsList)?.visibility = View.VISIBLE
			requireView().findViewById<View>(R.id.progressBar)?.visibility = View.INVISIBLE
		}

		(friendsList?.adapter as? FriendsAdapter)?.update(items)
	}

	private fun showError(error: NormalizedError) {
		showFriends(listOf(ErrorRow(error)))
	}

	internal fun showLoading() {
		showFriends(null)
	}

	// Sorts the rows by name, puts known accounts before strangers and separates the rows with dividers.
	fun List<FriendRow>.sortAndGroup() {
		val collator = SupercellId.sharedServices.configuration.collator
		// Two stable sorts: rows that SortComparator(16) ranks equal keep their name order. The
		// false key of groupBy holds non-strangers and is listed first, and an absent group gives
		// null and is dropped. Example: sorted [A stranger, B friend, C friend] becomes [B,
		// divider, C, A].
		val friendRows = sortedWith(NameComparator(collator))
				.sortedWith(SortComparator(16))
				.groupBy { it.relationship is IdRelationshipStatus.Strangers }
				.let { listOfNotNull(it[false], it[true]) }
				.filter { it.isNotEmpty() }
				.map { it.addDividers() }
				.flatten()
		showFriends(friendRows)
	}

	fun sendFriendRequest(friend: FriendRow) {
		// The matching row shows RequestSent with the current time before the request is made,
		// which moves it into the non-stranger group. filterIsInstance drops dividers and error
		// rows, and sortAndGroup rebuilds them. If friends is null nothing is redrawn, but the
		// request is still sent.
		friends?.filterIsInstance<FriendRow>()?.map {
			if (it.isTheSame(friend)) {
				it.copy(relationship = IdRelationshipStatus.Acquaintance.RequestSent(Date()))
			} else {
				it
			}
		}?.sortAndGroup()
		// The handler gets the row as passed in, so it can restore that relationship if the
		// request fails.
		SupercellId.sharedServices.friends.createRequest(IdSocialAccount.Scid(friend.account))
				.failUiWith(this, RequestFailureHandler(friend))
	}

	override fun publicProfileChanged(account: IdSocialAccount, relationship: IdRelationshipStatus) {
		// The flag skips re-sorting and redrawing when no row belongs to the account. Every row
		// that matches is updated.
		var changed = false
		// mapNotNull keeps only FriendRows, because sortAndGroup adds the dividers again.
		val list = friends?.mapNotNull { item ->
			(item as? FriendRow)?.let {
				if (it.account == account.scid) {
					changed = true
					it.copy(relationship = relationship)
				} else {
					it
				}
			}
		}
		if (changed && list != null) {
			list.sortAndGroup()
		}
	}

	override fun publicProfileChanged(profile: IdPublicProfile) {
		publicProfileChanged(profile.account, profile.relationship)
	}

	override fun onTabSelectionChanged() {
		SupercellId.sharedServices.analytics.trackView("Public Profile Friends")
	}

	private class NameComparator(private val comparator: Comparator<Any?>) : Comparator<FriendRow> {
		override fun compare(o1: FriendRow, o2: FriendRow): Int {
			// Null names compare as empty strings through the configured collator.
			return comparator.compare(o1.name ?: "", o2.name ?: "")
		}
	}

	class FriendsAdapter(
		fragment: FriendsFragment,
		data: List<ListItem>
	) : FragmentDiffAdapter<FriendsFragment>(fragment, data) {
		override fun onBindViewHolder(
			holder: RowAdapter.RowViewHolder,
			position: Int,
			item: ListItem
		) {
			val view = holder.containerView

			if (item is FriendRow) {
				// The last adapter position, counting dividers, gets no horizontal margin. Every
				// other FriendRow gets list_padding_horizontal.
				val hMargin = if (position == data.size - 1) {
					0
				} else {
					view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
				}
				view.findViewById<LinearLayout>(R.id.friendContainer).updateBackgroundAndShadow(
					data.roundTopCorners(position),
					data.roundBottomCorners(position),
					0,
					hMargin
				)

				view.findViewById<ShapeableImageView>(R.id.friendImageView).setProfileImage(item.image)

				// Rows without a name show the tag, in gray instead of black.
				view.findViewById<TextView>(R.id.friendNameLabel).text = item.name ?: item.tag
				view.findViewById<TextView>(R.id.friendNameLabel).setTextColor(ContextCompat.getColor(view.context, if (item.name == null) R.color.gray40 else R.color.black))

				when (item.relationship) {
					is IdRelationshipStatus.Strangers -> {
						val statusLabel = view.findViewById<TextView>(R.id.friendStatusLabel)
						// A count of 0 or 1 uses a fixed text. A count of 5 uses the plural key
						// with number set to "5". Any other count, negative included, takes that
						// last branch.
						when (val mutual = item.mutualFriends) {
							0 -> statusLabel.setTextKey("account_friend_profile_friend_status_no_mutual_friends")
							1 -> statusLabel.setTextKey("account_friend_profile_friend_status_single_mutual_friend")
							else -> statusLabel.setTextKey(
								"account_friend_profile_friend_status_more_than_one_mutual_friends",
								"number" to mutual.toString()
							)
						}
					}

					is IdRelationshipStatus.Acquaintance.RequestSent -> {
						val statusLabel = view.findViewById<TextView>(R.id.friendStatusLabel)
						statusLabel.setTextKey("account_friend_profile_friend_status_invite_sent")
					}

					is IdRelationshipStatus.Acquaintance.RequestReceived -> {
						val statusLabel = view.findViewById<TextView>(R.id.friendStatusLabel)
						statusLabel.setTextKey("account_friend_profile_friend_status_invite_received")
					}

					is IdRelationshipStatus.Acquaintance.Friends -> {
						val statusLabel = view.findViewById<TextView>(R.id.friendStatusLabel)
						statusLabel.setTextKey("account_friend_profile_friend_status_friend")
					}
				}

				// Each visibility is set in both branches because row views are recycled and would
				// otherwise keep an earlier row's state. Strangers get the separator and add
				// button instead of the arrow.
				view.findViewById<ImageView>(R.id.arrowImageView).visibility = if (item.relationship is IdRelationshipStatus.Strangers) {
					View.GONE
				} else {
					View.VISIBLE
				}

				view.findViewById<View>(R.id.buttonSeparator).visibility = if (item.relationship is IdRelationshipStatus.Strangers) {
					View.VISIBLE
				} else {
					View.GONE
				}
				view.findViewById<Button>(R.id.addButton).visibility = if (item.relationship is IdRelationshipStatus.Strangers) {
					View.VISIBLE
				} else {
					View.GONE
				}
				// A row that blocks incoming requests only dims the button, and its click listener
				// is still attached below.
				view.findViewById<Button>(R.id.addButton).alpha = if (item.blockIncomingFriendRequests) 0.4f else 1f

				// Listeners are reattached on every bind so they carry the row now shown.
				view.findViewById<LinearLayout>(R.id.friendContainer).setOnClickListener(FriendRowClickListener(this, item, 0))
				view.findViewById<Button>(R.id.addButton).setOnClickListener(FriendRowClickListener(this, item, 1))
			} else if (item is ErrorRow) {
				val errorContainer = view.findViewById<LinearLayout>(R.id.errorContainer)
				// Drops the error container's top margin, and requestLayout applies the change.
				errorContainer.getMarginLayoutParams()?.topMargin = 0
				errorContainer.requestLayout()
				// Any type past 28 is the public-profile retry: the spinner shows, then the reload starts.
				view.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton).setOnClickListener(com.teltarix.web.ActionClickListener(this, 29))
			}
		}
	}

	private object FriendsLoader : Function1<IdSocialAccount, Deferred<List<Friend2>>> {
		/**
		 * An account with no scid resolves at once to an empty list, so the list shows empty
		 * instead of the spinner.
		 */
		override fun invoke(account: IdSocialAccount): Deferred<List<Friend2>> =
				account.scid?.let(SupercellId.sharedServices.socialApi::getFriends)
						?: CompletableDeferred(emptyList())
	}

	companion object {
		const val ZERO = 0
	}
}
