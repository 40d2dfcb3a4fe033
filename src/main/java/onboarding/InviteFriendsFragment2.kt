/*
 * Shows an onboarding page that lists in-game friends and lets the user pick some before
 * continuing. Friend fetches go through friendsState, and their outcome reaches onNewFriendsData
 * or onFriendsFetchError. Both end in setFriends, which stores the rows, switches between the
 * spinner and the list, refreshes the selection labels and hands the rows to FriendsAdapter.
 * Selection lives in selectedFriends; row clicks change it through friendClicked, and the labels
 * are recounted from it. A scroll listener calls updateStickyHeader on every scroll to slide the
 * header and morph its card shape.
 */
package onboarding

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.profile.ClientStateStore.ClientStateAction
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.dialog2.FragmentUtils
import app.compat.SortComparator
import kotlinx.android.synthetic.main.fragment_onboarding_friends_list_item_friend.view.*
import kotlinx.android.synthetic.main.fragment_onboarding_invite_friends_page.view.*
import app.ninepatch.addDropShadow
import app.profile2.IdIngameFriendInfo
import app.profile2.IdPublicProfilePartial
import app.cache.setProfileImage
import app.cache.setTextKey
import app.cache.setUrlAvatarImage
import app.ui.Dimens
import app.ui.DividerRow
import app.ui.ErrorRow
import app.ui.FetchCache
import app.ui.FragmentDiffAdapter
import app.ui.ListItem
import app.ui.RowAdapter.RowViewHolder
import app.ui.SwitchMapper
import app.ui.afterLaidOut
import app.ui.getMarginLayoutParams
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import app.ui.setInsetUpdater
import app.ui.thenAsync
import app.ui.updateBackgroundWithBorderAndShadow
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

internal class InviteFriendsFragment2 : OnboardingChildFragment() {

    companion object {
       /**
        * Compared against the number of selected visible rows to choose between the skip and
        * confirm labels on the continue button.
        */
       internal const val NO_SELECTION = 0
    }

    /**
     * Routes each pending fetch passed to next into onNewFriendsData on success or
     * onFriendsFetchError on failure.
     */
    private val friendsState = SwitchMapper(::onNewFriendsData, ::onFriendsFetchError)
    internal var friends: List<ListItem>? = null
        private set
    /**
     * Keeps insertion order and ignores duplicate adds. Entries are not removed when the list
     * changes, so counts only include accounts that appear in the current rows.
     */
    internal val selectedFriends = LinkedHashSet<String>()
    private val isLandscape by lazy { FragmentUtils.isMobileLandscape(resources) }
    private val horizontalPadding by lazy { resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) }
    private val maxWidth by lazy { resources.getDimensionPixelSize(R.dimen.onboarding_friends_max_width) }
    /**
     * Landscape only: true after a scroll that left the header fully expanded (progress 1). That
     * frame then clamps the next one differently.
     */
    private var headerSettled = true
    private val dividerItem = DividerRow(R.layout.fragment_onboarding_friends_list_item_divider)

    private fun onFriendsFetchError(error: Exception) {
        showError(NormalizedError.from(error))
    }

    private fun onNewFriendsData(friendsInfo: List<IdIngameFriendInfo>) {
        // Each fetched friend becomes one FriendRow, keeping the full profile so the row can
        // derive its name and nickname.
        val rows = friendsInfo.map { FriendRow(it.appAccount, it.username, it.realname, it.imageUrl, it.profile) }
        updateFriends(rows)
    }

    internal fun friendClicked(appAccount: String, selected: Boolean) {
        // The event value is 1 for a select and 0 for a deselect.
        SupercellId.sharedServices.analytics.trackEvent("Onboarding Add Friends", "click", "Friend", if (selected) 1L else 0L)
        if (selected) {
            selectedFriends.add(appAccount)
        } else {
            selectedFriends.remove(appAccount)
        }
        refreshSelectionText()
    }

    internal fun getFriends() {
        friendsState.next(SupercellId.sharedServices.friends.getFriends().thenAsync(ZenleLinFetcher))
    }

    private fun showError(error: NormalizedError) {
        setFriends(listOf(ErrorRow(error)))
    }

    internal fun showLoading() {
        setFriends(null)
    }

    private fun updateFriends(rows: List<FriendRow>) {
        // Reports every fetched account to the client state before display, including accounts the
        // user never selects.
        SupercellId.sharedServices.clientState.action(ClientStateAction.Friends.SawZenleLin(rows.map { it.appAccount }))
        // Sorts by name using the configured collator, then applies SortComparator. Kotlin's
        // sortedWith is stable, so the name order survives among ties of the second sort. A
        // divider is inserted before every row except the first, so 3 rows become row, divider,
        // row, divider, row.
        setFriends(rows.sortedWith(NameComparator(SupercellId.sharedServices.configuration.collator))
                       .sortedWith(SortComparator(10))
                       .withIndex()
                       .flatMap { if (it.index == 0) listOf(it.value) else listOf(dividerItem, it.value) })
    }

    /**
     * Computes how far the header is pushed up (offset) and how expanded it looks (progress, 0 to
     * 1). Progress then scales the corner radius, side margins and, in landscape, the maximum
     * width.
     */
    internal fun updateStickyHeader(headerLayout: View, headerContent: View, endSystemInsetGuide: View?,
                                   background: RoundedCornerDrawable, scrollOffset: Int, scrollDelta: Int) {
        val contentTop = headerContent.top
        var progress = 0f
        val offset: Int
        if (isLandscape) {
            val headerHeight = headerLayout.height
            // When settled, the header simply follows the scroll up to its own height. Otherwise
            // the amount already hidden plus this scroll's delta is clamped between contentTop and
            // headerHeight, and never more than the scroll offset.
            offset = if (headerSettled) {
                minOf(scrollOffset, headerHeight)
            } else {
                val target = -headerLayout.translationY.roundToInt() + scrollDelta
                minOf(scrollOffset, when {
                    target < contentTop -> contentTop
                    target <= headerHeight -> target
                    else -> headerHeight
                })
            }
            if (headerSettled) {
                if (scrollOffset <= headerContent.bottom) {
                    progress = 1f
                }
            } else {
                // Example: contentTop 20, content height 80, scroll offset 60 gives 1 - 40/80 =
                // 0.5, which is then clamped to the 0..1 range.
                val fraction = 1f - (scrollOffset - contentTop).toFloat() / headerContent.height
                progress = when {
                    fraction.compareTo(0f) < 0 -> 0f
                    fraction.compareTo(1f) <= 0 -> fraction
                    else -> 1f
                }
            }
            // Exact equality is reached through the settled branch, or through the clamp when the
            // scroll offset is at or above contentTop.
            headerSettled = progress == 1f
        } else {
            offset = minOf(scrollOffset, contentTop)
            // maxOf guards against division by zero when contentTop is 0. Example: contentTop 40,
            // scroll 10 gives offset 10 and progress 0.75. Any scroll of 40 or more gives progress
            // 0.
            val fraction = 1f - offset.toFloat() / maxOf(contentTop, 1)
            progress = when {
                fraction.compareTo(0f) < 0 -> 0f
                fraction.compareTo(1f) > 0 -> 1f
                else -> fraction
            }
        }

        // A fully expanded header gets 12dp corners, and a fully collapsed one gets square
        // corners.
        background.cornerRadius = Dimens.getDp(12) * progress

        // The inset guide's width is added on the side where the system inset lies
        val insetWidth = endSystemInsetGuide?.width ?: 0
        val isRtl = ViewCompat.getLayoutDirection(headerContent) == View.LAYOUT_DIRECTION_RTL
        // Example: padding 16, inset width 24, left-to-right, progress 1 gives left 16 and right
        // 40. At progress 0.5 these become 8 and 20.
        val leftMargin = ((horizontalPadding + (if (isRtl) insetWidth else 0)) * progress).roundToInt()
        val rightMargin = ((horizontalPadding + (if (isRtl) 0 else insetWidth)) * progress).roundToInt()

        if (isLandscape) {
            getConstraintLayoutParams(headerContent)?.let { params ->
                params.leftMargin = leftMargin
                params.rightMargin = rightMargin
                val width = headerLayout.width
                // Interpolates from the header's width at progress 0 to maxWidth at progress 1.
                // Example: maxWidth 600, width 1000, progress 0.5 gives 800.
                params.matchConstraintMaxWidth = ((maxWidth - width) * progress + width).roundToInt()
                headerContent.layoutParams = params
            }
        } else {
            getMarginLayoutParams(headerContent)?.let { params ->
                params.leftMargin = leftMargin
                params.rightMargin = rightMargin
                headerContent.layoutParams = params
            }
        }

        // Moves the header up by the offset, so it scrolls away until clamped and then sticks.
        headerLayout.translationY = -offset.toFloat()
    }

   internal fun setFriends(items: List<ListItem>?) {
        // Null means loading: the header and list are hidden and the progress bar is shown. Any
        // list, including a single error row, shows the list. The view may be absent, so every
        // view access is null-safe.
        friends = items

        if (items == null) {
            view?.sticky_header_container?.visibility = View.INVISIBLE
            view?.friends_list?.visibility = View.INVISIBLE
            view?.progress_bar?.visibility = View.VISIBLE
        }
        else {
            view?.sticky_header_container?.visibility = View.VISIBLE
            view?.friends_list?.visibility = View.VISIBLE
            view?.progress_bar?.visibility = View.INVISIBLE
        }

        refreshSelectionText()

        (view?.friends_list?.adapter as? FriendsAdapter)?.update(items)
    }

    internal fun refreshSelectionText() {
        // Error and divider rows are skipped, so only FriendRow accounts count. Example: 5 rows
        // and 2 selected gives "2/5". With no rows, 0 equals 0, so the toggle button shows the
        // deselect-all key.
        val selectableFriends = friends?.mapNotNull { (it as? FriendRow)?.appAccount }
        val selected = selectableFriends?.count { selectedFriends.contains(it) } ?: 0
        val all = selected == (selectableFriends?.count() ?: 0)

        view?.friends_selected_text_view?.setTextKey("onboarding_invite_friends_selected", "count" to "$selected/${selectableFriends?.count() ?: 0}")
        view?.all_friends_button?.setTextKey(if (all) "onboarding_invite_friends_deselect_all" else "onboarding_invite_friends_select_all")
        view?.profile_continue_button?.setTextKey(if (selected == NO_SELECTION) "onboarding_skip" else "onboarding_confirm")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_onboarding_invite_friends_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The continue button's listener gets NO_SELECTION (0), while the select-all button
        // further down gets NO_SELECTION + 1.
        view.profile_continue_button?.setOnClickListener(FriendsSelectionClickListener(this, 0))

        // friends outlives the view, so a recreated view restores the same visibility that
        // setFriends would have set.
        if (friends == null) {
            view.sticky_header_container.visibility = View.INVISIBLE
            view.friends_list.visibility = View.INVISIBLE
            view.progress_bar.visibility = View.VISIBLE
        }
        else {
            view.sticky_header_container.visibility = View.VISIBLE
            view.friends_list.visibility = View.VISIBLE
            view.progress_bar.visibility = View.INVISIBLE
        }

        // Create a list adapter
        view.friends_list.setHasFixedSize(true)
        view.friends_list.layoutManager = LinearLayoutManager(context)
        // Starts with the rows already loaded, or an empty list while they are still loading.
        view.friends_list.adapter = FriendsAdapter(view.context, this@InviteFriendsFragment2, friends ?: listOf())

        // --- Start: Position list and header ---
        val headerLayout = view.sticky_header_container
        val headerContent = view.friends_header_container
        val endSystemInsetGuide = view.end_system_inset_guide
        val horizontalMargins = headerLayout.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)

        // Keeps the list content starting below the sticky header
        headerLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            this@InviteFriendsFragment2.view?.friends_list?.let { list ->
                val top = headerContent.bottom + horizontalMargins
                // Padding is only set when the value changes, so the listener does not set it
                // again on every layout pass.
                if (list.paddingTop != top) {
                    list.setPadding(list.paddingLeft, top, list.paddingRight, list.paddingBottom)
                }
            }
        }

        // Changes the background of the header to a round rect
        val background = RoundedCornerDrawable(headerContent.context).apply {
            // Starts at the fully expanded 12dp radius, matching progress 1 before any scroll.
            cornerRadius = Dimens.getDp(12)
        }

        headerContent.run {
            ViewCompat.setBackground(this, background)
            addDropShadow()
        }

        // Redraws the header as a sticky header
        view.friends_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Passes the absolute scroll offset plus this event's delta. The landscape branch
                // needs the delta to move from the current translation.
                updateStickyHeader(headerLayout, headerContent, endSystemInsetGuide, background,
                    recyclerView.computeVerticalScrollOffset(), dy)
            }
        })

        val fragmentRef = WeakReference(this)
        // Holds the fragment weakly and reads the views fresh from fragment.view. A scroll delta
        // of 0 makes the landscape target equal the current translation.
        // Re-positions the sticky header when the system insets change
        view.sticky_header_container.setInsetUpdater(InsetsChangeListener(fragmentRef, background))
        // --- End: Position list and header ---

        // Load ingame friends data
        friendsState.next(SupercellId.sharedServices.friends.getFriends().thenAsync(ZenleLinFetcher))
        // Shows the empty count until rows arrive.
        refreshSelectionText()

        // Set click listener for the select all/deselect all button
        view.all_friends_button.setOnClickListener(FriendsSelectionClickListener(this@InviteFriendsFragment2, NO_SELECTION + 1))
        val viewWeak = WeakReference(this)

        SupercellId.sharedServices.configuration.gameLocalizedName {
            viewWeak.get()?.view?.friends_title_view?.setTextKey("onboarding_invite_friends_title", "game" to it)
        }
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Onboarding Add Friends")
    }

    class FriendsAdapter(context: Context, fragment: InviteFriendsFragment2, data: List<ListItem>) : FragmentDiffAdapter<InviteFriendsFragment2>(fragment, data) {

        private val contextRef = WeakReference(context)
        /**
         * Loads each icon once per key. The bitmap is wrapped for this context's resources and
         * given square bounds, which compound drawables need before they can be drawn. If the
         * context is gone or the asset is not a bitmap, the callback is never called.
         */
        private val iconCache = FetchCache<BitmapDrawable> { key, callback ->
            SupercellId.sharedServices.localAssets.getDrawable(key) { drawable, _ ->
                val ctx = contextRef.get() ?: return@getDrawable
                // Read on each load, once the asset arrives.
                val iconSize = ctx.resources.getDimensionPixelSize(R.dimen.friend_list_game_icon_size)
                (drawable as? BitmapDrawable)?.let { BitmapDrawable(ctx.resources, it.bitmap) }?.apply { bounds = Rect(0, 0, iconSize, iconSize) }?.let { callback(it) }
            }
        }

        override fun onBindViewHolder(holder: RowViewHolder, position: Int, item: ListItem) {
            with(holder.containerView) {
                when (item) {
                    is FriendRow -> {
                        // Rounding of the top and bottom corners is decided by the row's position
                        // in the current data, so grouped rows form a single card.
                        updateBackgroundWithBorderAndShadow(friend_container,
                            data.roundTopCorners(position),
                            data.roundBottomCorners(position),
                            0,
                            0)

                        // Accounts with an SCID use the profile image, and the rest use the plain
                        // avatar URL.
                        val scID = item.profile.account.scid
                        if (scID != null) friend_image_view.setProfileImage(item.profile.image)
                        else friend_image_view.setUrlAvatarImage(item.imageUrl)

                        // Falls back to the account tag and then the app account when no name is known
                        friend_name_label.text = item.name ?: item.tag ?: item.appAccount
                        friend_name_label.setTextColor(
                            ContextCompat.getColor(context, if (item.name == null) R.color.gray40 else R.color.black)
                        )

                        // Show the current selection
                        select_friend.setChecked(fragment.selectedFriends.contains(item.appAccount), false, false)

                        // Toggle the selection on click
                        friend_container.setOnClickListener {
                            // The new state is derived from the fragment's set rather than the
                            // checkbox, keeping both in step.
                            val selected = !fragment.selectedFriends.contains(item.appAccount)
                            select_friend.setChecked(selected)
                            fragment.friendClicked(item.appAccount, selected)
                        }

                        // Re-syncs the checkbox from selectedFriends when the holder receives an
                        // update without a full rebind.
                        holder.onUpdate = { _, _ ->

                            // Update status
                            select_friend.setChecked(fragment.selectedFriends.contains(item.appAccount))
                        }

                        if (item.gameNickname != null) {

                            // The icon arrives asynchronously. It is applied only if this holder
                            // still shows the same row, because recycled holders may already
                            // display another friend.
                            val viewWeak = WeakReference<RowViewHolder?>(holder)

                            iconCache.get("AppIcon_${SupercellId.sharedServices.configuration.game}.png") { drawable ->
                                viewWeak.get()?.takeIf { it.item == item }?.also {
                                    // Waits for layout before attaching the icon beside the
                                    // nickname.
                                    this.friend_playing_name_label.afterLaidOut {
                                        TextViewCompat.setCompoundDrawablesRelative(this@with.friend_playing_name_label, drawable, null, null, null)
                                    }
                                }
                            }

                            friend_playing_name_label.text = item.gameNickname
                            friend_playing_name_label.visibility = View.VISIBLE
                        }
                        else {
                            // GONE removes the nickname line, so recycled rows carry no leftover
                            // text.
                            friend_playing_name_label.visibility = View.GONE
                        }
                    }
                    is ErrorRow -> {
                        // The retry button is given a new listener on each bind of the error row.
                        findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton).setOnClickListener(com.teltarix.web.ActionClickListener(this@FriendsAdapter, 26))
                    }
                }
            }
        }
    }

    data class FriendRow(
        val appAccount: String,
        val username: String?,
        val realname: String?,
        val imageUrl: String?,
        val profile: IdPublicProfilePartial,
        val seen: Boolean = false
        )
        : ListItem {
        val account: IdSocialAccount = profile.account
        /**
         * SCID accounts use the profile name; others fall back from real name to username.
         * Example: realname "R", username "U" gives name "R", while a null realname gives name
         * "U".
         */
        val name = if (profile.account.scid != null) profile.name else realname ?: username
        /**
         * The username is only shown as a separate nickname when it differs from the displayed
         * name, so in the second example gameNickname is null.
         */
        val gameNickname = if (name == username) null else username
        val tag: String?
            get() = profile.account.tag

        override val layoutResId = R.layout.fragment_onboarding_friends_list_item_friend
        /**
         * Rows are identified by app account alone, so a renamed friend is still the same row.
         */
        override fun isTheSame(other: ListItem): Boolean = other is FriendRow && other.appAccount == appAccount
        /**
         * Only name and nickname count as content, so a changed image with the same names does not
         * mark the row as changed.
         */
        override fun areContentsTheSame(other: ListItem): Boolean = other is FriendRow && other.name == name && other.gameNickname == gameNickname
    }
}

/**
 * Returns null for other parent types, in which case the landscape branch leaves the header's
 * margins and width untouched.
 */
private fun getConstraintLayoutParams(view: View): ConstraintLayout.LayoutParams? =
    view.layoutParams as? ConstraintLayout.LayoutParams
