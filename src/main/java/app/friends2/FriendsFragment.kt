/*
 * Shows a friends list and sent invites in a RecyclerView, along with each friend's online status
 * and current game. The friends store and the presence store push results into friendsListener and
 * presenceListener. Both call updateRows, which builds sorted rows and passes them to showRows.
 * showRows toggles the list and the progress bar and feeds FriendsAdapter. The presence map lives
 * in the fragment, and each friend row's onUpdate closure reads it. Listeners are subscribed in
 * onViewCreated and removed in onDestroyView, and while the fragment is resumed an optional timer
 * refetches friends periodically.
 */
package app.friends2

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.compat.SortComparator
import app.dialog2.ClickActionListener
import app.dialog2.ClickHandler
import app.dialog2.TabSelectionFragment
import app.profile2.FriendsList
import app.profile2.IdPresenceStatus
import app.ui.Either
import app.ui.ErrorRow
import app.ui.FetchCache
import app.ui.FragmentDiffAdapter
import app.ui.IndicatorSizer
import app.ui.ListItem
import app.ui.RemoteConfigKey
import app.ui.RowAdapter
import app.ui.afterLaidOut
import app.ui.join
import app.ui.getOriginalPaddingTop
import app.ui.setOriginalPaddingTop
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import app.ui.successUi
import app.ui.updateBackgroundAndShadow
import app.cache.setProfileImage
import app.cache.setTextKey
import com.google.android.material.imageview.ShapeableImageView
import com.teltarix.web.ActionClickListener
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdAppAccount
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max

class FriendsFragment : TabSelectionFragment() {

  companion object {
    const val ZERO = 0

  }


  /**
   * Holds the last rows shown, kept across view recreation so onViewCreated can show them again
   * before the stores answer; null means still loading.
   */
  var rows: List<ListItem>? = null
  var refreshTimer: Timer? = null
  /**
   * Presence per account and per app, replaced as a whole by presenceListener; while it is empty
   * every friend reads as offline.
   */
  var presences: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>> = mapOf()

  val friendsListener: (result: Either<FriendsList, NormalizedError>?) -> Unit = { result ->
    updateRows(result)
  }

  /**
   * Stores the new presence map, with null clearing it, and notifies the adapter's observers. It
   * then rebuilds the rows, because the friend ordering takes presence as an input.
   */
  val presenceListener: (value: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>?) -> Unit = {
    presences = it ?: mapOf()
    val adapter = requireView().findViewById<RecyclerView>(R.id.friendsList)?.adapter as? FriendsAdapter
    adapter?.notifyObservers()
    updateRows(SupercellId.sharedServices.friends.state)
  }

  /**
   * Maps the friends store state to rows: Left gives the friend and invite sections, Right gives
   * one error row, and null shows the progress bar.
   */
  private fun updateRows(result: Either<FriendsList, NormalizedError>?) {
    when (result) {
      is Either.Left -> {
        val updatedFriendsList = result.value
        val updatedFriendsPresence = presences
        val collator = SupercellId.sharedServices.configuration.collator
        // sortedWith is stable, so the last comparator sets the order and earlier ones only break
        // its ties. Rows are ordered by FriendComparator over presence first, then by
        // SortComparator(12), then by collated name.
        val sortedFriends = updatedFriendsList.friends
          .map { FriendRow(it) }
          .sortedWith(NameAscendingComparator(collator))
          .sortedWith(SortComparator(12))
          .sortedWith(FriendComparator(updatedFriendsPresence, 0))

        val collator2 = SupercellId.sharedServices.configuration.collator
        // Sent invites are ordered by SortComparator(13) first and by collated name within its
        // ties.
        val sortedPending = updatedFriendsList.sentInvites
          .map { FriendRow(it) }
          .sortedWith(SentInviteNameComparator(collator2))
          .sortedWith(SortComparator(13))

        // With no friends, the add-friends item stands in for the friend section, so that section
        // is never dropped; the invite section is dropped by the filter when empty. Each remaining
        // section gets dividers, and the sections are joined with FriendPendingHeader.
        val changedRows = listOfNotNull(
          if (sortedFriends.isEmpty()) listOf(FriendAddItemCallback) else sortedFriends,
          sortedPending
        )
          .filter { it.isNotEmpty() }
          .map { FriendListHelper.addDividers(it) }
          .join(FriendPendingHeader)
        showRows(changedRows)
      }
      is Either.Right -> {
        val error = result.value
        val errorRows = listOf(ErrorRow(error))
        showRows(errorRows)
      }
      else -> {
        showRows(null)
      }
    }
  }

  /**
   * Saves the rows, shows either the list or the progress bar, and hands the rows to the adapter
   * if one is attached; before onViewCreated sets the adapter, only the visibility changes.
   */
  private fun showRows(newRows: List<ListItem>?) {
    rows = newRows

    if (newRows == null) {
      requireView().findViewById<RecyclerView>(R.id.friendsList)?.visibility = View.INVISIBLE
      requireView().findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
    } else {
      requireView().findViewById<RecyclerView>(R.id.friendsList)?.visibility = View.VISIBLE
      requireView().findViewById<View>(R.id.progressBar)?.visibility = View.INVISIBLE
    }
    val adapter = requireView().findViewById<RecyclerView>(R.id.friendsList)?.adapter as? FriendsAdapter
    adapter?.update(rows)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.fragment_profile_friends, container, false)
    val friendsList = view.findViewById<RecyclerView>(R.id.friendsList)
    // Adds the vertical list padding to the list's stored top padding on each inflation.
    friendsList.setOriginalPaddingTop(friendsList.getOriginalPaddingTop() + resources.getDimensionPixelSize(R.dimen.list_padding_vertical))
    return view
  }

  override fun onDestroyView() {
    // Removing both listeners keeps them from calling requireView after the view is gone, which
    // would throw.
    SupercellId.sharedServices.friends.unsubscribeOnNext(friendsListener)
    SupercellId.sharedServices.presences.unsubscribeOnNext(presenceListener)

    super.onDestroyView()
  }

  override fun onPause() {
    super.onPause()

    // Stops periodic refetching while the fragment is not resumed; onResume creates a new timer.
    refreshTimer?.cancel()
    refreshTimer = null

  }

  override fun onResume() {
    super.onResume()

    // A missing remote setting turns periodic refresh off.
    val refreshRateInMillis =
      SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigKey.FRIENDS_REFRESH_RATE)
        ?: return

    // A zero rate turns it off as well.
    if (refreshRateInMillis == 0L) {
      return
    }


    val minimumRefreshRate = 5000L

    // Rates below five seconds are raised to five seconds: 2000 gives 5000, while 30000 stays
    // 30000.
    val refreshRate = max(refreshRateInMillis, minimumRefreshRate)

    // When web socket presence is enabled, no polling timer is started.
    if (SupercellId.sharedServices.configuration.webSocketPresenceEnable) {
      return
    }

    // The timer runs getFriends on its own non-daemon thread, first after one period and then once
    // every period; results come back through friendsListener.
    val timer = Timer("profileRefresh", false)
    timer.scheduleAtFixedRate(object : TimerTask() {
      override fun run() {
        SupercellId.sharedServices.friends.getFriends()
      }
    }, refreshRate, refreshRate)
    refreshTimer = timer
  }


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Restores the visibility for rows kept from an earlier view; the adapter is not attached yet,
    // so it is created just below with the same rows.
    showRows(rows)
    requireView().findViewById<RecyclerView>(R.id.friendsList).setHasFixedSize(true)
    requireView().findViewById<RecyclerView>(R.id.friendsList).layoutManager = LinearLayoutManagerWrapper(context)
    requireView().findViewById<RecyclerView>(R.id.friendsList).adapter = FriendsAdapter(view.context, this, rows ?: listOf())

    // Subscribing here and unsubscribing in onDestroyView ties both listeners to the view's
    // lifetime.
    SupercellId.sharedServices.friends.onNextUi(friendsListener)
    SupercellId.sharedServices.presences.onNextUi(presenceListener)
    // The stores tell changes only: start from what they hold (a fetch within the cache lifetime changes nothing).
    presenceListener(SupercellId.sharedServices.presences.state)
    // Requests the friends list; the answer arrives through friendsListener.
    SupercellId.sharedServices.friends.getFriends()
  }

  /**
   * Binds friend rows, the add-friends item and the error row, reading presence from the fragment
   * it is given.
   */
  class FriendsAdapter(
    context: Context,
    fragment: FriendsFragment,
    data: List<ListItem>
  ) : FragmentDiffAdapter<FriendsFragment>(fragment, data) {

    /**
     * Held weakly so the asset callback below does not keep the context alive; once the context is
     * gone, the callback returns without calling back.
     */
    val contextRef = WeakReference(context)

    /**
     * Loads an asset by key and wraps its bitmap in a new BitmapDrawable bounded to a square of
     * the game icon size; a drawable that is not a BitmapDrawable never reaches the callback.
     */
    val drawableLoader = FetchCache<BitmapDrawable>() { key, callback ->
      SupercellId.sharedServices.localAssets.getDrawable(key) { drawable, _ ->
        val context = contextRef.get() ?: return@getDrawable
        val scaledDrawable = (drawable as? BitmapDrawable)?.let { BitmapDrawable(context.resources, it.bitmap) }
        val size = context.resources.getDimensionPixelSize(R.dimen.friend_list_game_icon_size)
        scaledDrawable?.bounds = Rect(0, 0, size, size)
        if (scaledDrawable != null) {
          callback(scaledDrawable)
        }
      }
    }

    override fun onBindViewHolder(
      holder: RowAdapter.RowViewHolder,
      position: Int,
      item: ListItem
    ) {
      val view = holder.containerView

      when (item) {
        is FriendRow -> {

          // Each margin is either the horizontal list padding or zero, as FriendListHelper decides
          // from data and position.
          val topMargin = if (FriendListHelper.shouldAddTopMargin(data, position)) {
            view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
          } else {
            0
          }
          val bottomMargin = if (FriendListHelper.shouldAddBottomMargin(data, position)) {
            view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
          } else {
            0
          }

          updateBackgroundAndShadow(
            view.findViewById<LinearLayout>(R.id.friendContainer),
            data.roundTopCorners(position),
            data.roundBottomCorners(position),
            topMargin,
            bottomMargin
          )


          view.findViewById<ShapeableImageView>(R.id.friendImageView).setProfileImage(item.image)
          // Without a name, the tag is shown instead, in gray40 rather than black.
          view.findViewById<TextView>(R.id.friendNameLabel).text = item.name ?: item.tag
          view.findViewById<TextView>(R.id.friendNameLabel).setTextColor(
            ContextCompat.getColor(
              view.context,
              when (item.name) {
                null -> R.color.gray40
                else -> R.color.black
              }
            )
          )

          // Pending invites clear onUpdate, so they keep showing pending, with no game line and no
          // indicator.
          if (item.pending) {
            holder.onUpdate = null
            view.findViewById<TextView>(R.id.friendStatusLabel).setTextKey("account_friend_status_pending")
            view.findViewById<TextView>(R.id.friendStatusLabel).setTextColor(
              ContextCompat.getColor(
                view.context,
                R.color.gray60
              )
            )
            view.findViewById<TextView>(R.id.friendPlayingNameLabel).visibility = View.GONE
            view.findViewById<ImageView>(R.id.onlineStatusIndicator).visibility = View.GONE
          } else {
            // Recomputes the online status from fragment.presences each time it runs, so the row
            // can follow presence without a rebind. A friend with no scid, or with no app online,
            // is shown as offline.
            holder.onUpdate = { _, _ ->
              // Most recently updated game in which the friend is online
              val latestPlayerMetaData =
                item.account.scid?.let { fragment.presences[it] }
                  ?.filter { it.value.online }
                  ?.maxByOrNull { it.value._status!!.timestamp }

              if (latestPlayerMetaData != null) {
                // The chosen app's game drives the status label, and the game username line is
                // shown only when a username exists.
                FriendListHelper.setFriendStatusLabel(
                  holder,
                  drawableLoader,
                  latestPlayerMetaData.key.app.game,
                  item
                )
                view.findViewById<TextView>(R.id.friendStatusLabel).setTextColor(
                  ContextCompat.getColor(
                    view.context,
                    R.color.black
                  )
                )
                view.findViewById<TextView>(R.id.friendPlayingNameLabel).text = latestPlayerMetaData.value.username
                view.findViewById<TextView>(R.id.friendPlayingNameLabel).visibility =
                  if (latestPlayerMetaData.value.username != null) View.VISIBLE else View.GONE
                view.findViewById<ImageView>(R.id.onlineStatusIndicator).visibility = View.VISIBLE
              } else {
                view.findViewById<TextView>(R.id.friendStatusLabel).setTextKey("account_friend_status_offline")
                view.findViewById<TextView>(R.id.friendStatusLabel).setTextColor(
                  ContextCompat.getColor(
                    view.context,
                    R.color.gray60
                  )
                )
                view.findViewById<TextView>(R.id.friendPlayingNameLabel).visibility = View.GONE
                view.findViewById<ImageView>(R.id.onlineStatusIndicator).visibility = View.GONE
              }
            }
            // Runs once now so the row is correct from its first bind.
            holder.onUpdate?.invoke(null, null)
          }

          // The row plays no click sound and passes its item to ClickHandler on click.
          view.isSoundEffectsEnabled = false
          view.setOnClickListener(ClickHandler(11, this, item))
        }
        FriendAddItemCallback -> {
          view.findViewById<WidthAdjustingMultilineButton>(R.id.addFriendsButton).setOnClickListener(ActionClickListener(this, 28))
          // Each bind of this item fetches the friends list again. On success, any sent invite
          // hides the illustration and shows the spacer; with no invites it is the reverse.
          SupercellId.sharedServices.friends.getFriends().successUi {
            view.findViewById<ImageView>(R.id.addFriendsIllustration).visibility =
              if (it.sentInvites.size > 0) View.GONE else View.VISIBLE
            view.findViewById<Space>(R.id.addFriendsSpace).visibility =
              if (it.sentInvites.size > 0) View.VISIBLE else View.GONE
          }
        }
        is ErrorRow -> {
          view.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton).setOnClickListener(ClickActionListener(5))
        }
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowAdapter.RowViewHolder {
      val holder = super.onCreateViewHolder(parent, viewType)

      // Only layouts that have both the indicator and the profile image get the indicator sized,
      // and only after layout, when the image has its size.
      if (holder.containerView.findViewById<ImageView>(R.id.onlineStatusIndicator) != null &&
        holder.containerView.findViewById<ShapeableImageView>(R.id.friendImageView) != null
      ) {
        holder.containerView.afterLaidOut {
          IndicatorSizer.updateSize(
            holder.containerView.findViewById<ImageView>(R.id.onlineStatusIndicator),
            holder.containerView.findViewById<ShapeableImageView>(R.id.friendImageView)
          )
        }
      }

      return holder
    }
  }

}
