/*
 * Shows the friends who are online in the enabled games as rows with invite buttons plus an
 * invite-all row, and sends invites with the type and payload held in this screen's back-stack
 * entry. Friends and presences come from two shared stores. Whenever either one changes,
 * friendsObserver filters the friends by presence and builds sorted FriendRow items. updateFriends
 * then passes those rows to FriendsAdapter and refreshes the count used by the invite-all row.
 * onViewCreated subscribes both observers, replays the stores' current state and requests a fetch,
 * and onDestroyView unsubscribes; while the fragment is resumed, a timer may re-request friends at
 * a rate set in remote config.
 */
package com.sellerex.id.ui.ingame.invite

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdAppAccount
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationLandscapeCloseFragment
import com.sellerex.id.ui.NavigationLightFragment
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.ui.Either
import app.ui.ErrorRow
import app.ui.FragmentDiffAdapter
import app.ui.ListItem
import app.ui.RemoteConfigKey
import app.ui.RowAdapter
import app.ui.getDp
import app.ui.getMarginLayoutParams
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import app.ui.subscribeUiWith
import app.ui.updateBackgroundAndShadow
import app.compat.SortComparator
import inviterows.CollatorComparator
import inviterows.FriendRow
import inviterows.InviteAllRow
import inviterows.InviteClickListener
import inviterows.InviteErrorHandler
import inviterows.InviteSuccessHandler
import inviterows.addDividersAndQuickInvite
import app.dialog2.isLandscape
import app.profile2.Friend2 as Friend
import app.profile2.FriendsList
import app.profile2.IdPresenceStatus
import app.cache.clearPendingTextKey
import app.cache.setProfileImage
import app.cache.setSrcKey
import app.cache.setTextKey
import app.dialog2.BaseTransitionFragment
import app.dialog2.ClickActionListener
import app.dialog2.HeadNoneFragment
import app.dialog2.backStackEntry
import java.util.Timer
import java.util.TimerTask
import kotlin.math.absoluteValue
import kotlin.math.ceil
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.roundToInt

class IngameInviteToPlayFragment: TransitionFragment() {
    /**
     * Back-stack entry that opens this screen and carries the invite type and payload that
     * sendInvites passes on. It is parceled as exactly these two strings, so writeToParcel and the
     * Parcel constructor must keep the same order.
     */
    data class BackStackEntry(
        val type: String,
        val payload: String
    ) : BackStack.Entry(), KParcelable {
        /**
         * Reads the strings in the order writeToParcel wrote them. The !! would throw on a null
         * string, which the non-null fields never write.
         */
        constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!
        )

        override val bodyFragmentClass: Class<out TransitionFragment> = IngameInviteToPlayFragment::class.java

        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity): Boolean = false

        override val slideOnEnter: Boolean
            get() = false

        /**
         * Landscape has no head fragment; portrait shows the title head declared below.
         */
        override fun headFragmentClass(activity: MainActivity): Class<out TransitionFragment> {
            return if (activity.resources.isLandscape()) {
                HeadNoneFragment::class.java
            } else {
                IngameInviteToPlayHeadFragment::class.java
            }
        }

        override fun navigationFragmentClass(activity: MainActivity): Class<out BaseTransitionFragment> {
            return if (activity.resources.isLandscape()) {
                NavigationLandscapeCloseFragment::class.java
            } else {
                NavigationLightFragment::class.java
            }
        }

        override fun headHeight(activity: MainActivity, heights: Int, leftSafeMargin: Int, rightSafeMargin: Int): Int {
            return getDp(68).roundToInt() + leftSafeMargin
        }

        override fun headWidth(activity: MainActivity, heights: Int, leftSafeMargin: Int, rightSafeMargin: Int): Int {
            return 0
        }

        override fun panelLeftMargin(activity: MainActivity, editorWidthDp: Int, leftSafeMargin: Int, rightSafeMargin: Int): Int {
            return Companion.panelLeftMargin(editorWidthDp, leftSafeMargin, rightSafeMargin)
        }

        /**
         * Pushes the panel down by 30% of editorWidthDp only when the space left after both safe
         * margins reaches 460 dp. E.g. if getDp(460) gives 1380, an editorWidthDp of 1700 with
         * margins of 50 and 50 leaves 1600, so the result is 510. With margins of 200 each it
         * leaves 1300, so the result is 0.
         */
        override fun panelTopMargin(activity: MainActivity, editorWidthDp: Int, leftSafeMargin: Int, rightSafeMargin: Int): Int {
            val height = editorWidthDp - leftSafeMargin - rightSafeMargin

            return if (height >= getDp(460).roundToInt()) {
                (editorWidthDp * 0.3f).roundToInt()
            } else {
                0
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(type)
                writeString(payload)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry = BackStackEntry(source)
                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }

            /**
             * The panel takes the larger of 320 dp plus rightSafeMargin and 55.6% of editorWidth,
             * and the rest becomes the left margin. That margin drops to 0 when it is below 40 dp
             * plus leftSafeMargin. E.g. editorWidth 2000, getDp(320)=960 and no safe margins:
             * max(960, 1112)=1112, so the margin is 888.
             */
            fun panelLeftMargin(editorWidth: Int, leftSafeMargin: Int, rightSafeMargin: Int): Int {
                val preferredMargin = editorWidth - max(getDp(320) + rightSafeMargin, editorWidth * 0.556f).roundToInt()
                return if (preferredMargin < getDp(40).roundToInt() + leftSafeMargin) {
                    0
                } else {
                    preferredMargin
                }
            }
        }
    }

    /**
     * Portrait head with the title and separator. transitionViews is assigned before
     * super.onViewCreated, so it is already set when the base implementation runs.
     */
    class IngameInviteToPlayHeadFragment : BaseTransitionFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            return inflater.inflate(R.layout.fragment_ingame_invite_to_play_head, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            transitionViews = listOfNotNull(
                requireView().findViewById<TextView>(R.id.ingame_head_title_text_view),
                requireView().findViewById<View>(R.id.ingame_head_separator)
            )
            super.onViewCreated(view, savedInstanceState)
        }

        companion object {
            val sharedElements = setOf(R.id.ingame_head_separator)
        }
    }

    /**
     * Runs on the timer's own thread and only asks the friends store to fetch again. The results
     * reach the fragment through friendsObserver, not through this task.
     */
    class ProfileRefreshTask(): TimerTask() {
        override fun run() {
            SupercellId.sharedServices.friends.getFriends()
        }
    }

    /**
     * Last rows given to updateFriends. Null means still loading, which shows the progress bar
     * instead of the list.
     */
    private var friendItems: List<ListItem>? = null
    internal val rows: List<ListItem>? get() = friendItems
    /**
     * Number of FriendRow items in friendItems, read by the invite-all row for its online count
     * and button state.
     */
    private var friendItemCount: Int = DEFAULT_FRIEND_COUNT
    /**
     * Presence map per account, then per game account. While it is null, friendsObserver keeps no
     * friends at all.
     */
    private var presences: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>? = null
    /**
     * Created in onResume when refreshing applies; cancelled and cleared in onPause.
     */
    private var profileRefreshTimer: Timer? = null

    /**
     * Current game plus the games named in remote config, as a set so duplicates collapse. A
     * missing config list leaves only the current game.
     */
    private val enabledGames by lazy {
        val gameNames = SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigKey.CROSS_GAME_INVITE_TO_PLAY_GAMES).orEmpty()
        listOf(app.game).plus(gameNames).toSet()
    }

    /**
     * True only when the remote list contains the current game; a missing list counts as false.
     */
    private val showGameFriendsRanking by lazy {
        SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigKey.SHOW_GAME_FRIENDS_RANKING)?.contains(app.game) ?: false
    }

    override val recyclerView: RecyclerView
        get() = requireView().findViewById(R.id.friendsList)
    override val scrollRange = getDp(20)
    override val contentViews: List<View>
        get() = listOfNotNull(requireView().findViewById<View>(R.id.toolbar_background), requireView().findViewById<View>(R.id.toolbar_shadow))
    override val toolbar: View
        get() = requireView().findViewById<RelativeLayout>(R.id.toolbar_wrapper)

    private val app: IdApp = SupercellId.sharedServices.configuration.app

    /**
     * Turns the friends store state into rows. Left gives filtered, sorted friend rows with
     * dividers and quick invite added; Right gives a single ErrorRow; null gives null, which shows
     * the progress bar. setPresences also calls this, so rows are rebuilt when presences change.
     */
    private val friendsObserver: (Either<FriendsList, NormalizedError>?) -> Unit = { result ->
        val items = if (result is Either.Left) {
            val friends = result.value.friends
            // Keeps only friends that are online in one of the enabled games
            val friendsList = friends
                .mapNotNull { friend ->
                    presences?.get(friend.account)
                        ?.filter { (key, value) -> key.app.game in enabledGames && value.online }
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { Pair(friend, it) }
                }

            // Each kept friend is paired only with its online enabled-game presences, so
            // createFriendRows never sees offline entries.
            addDividersAndQuickInvite(createFriendRows(friendsList))
        } else if (result is Either.Right) {
            listOf<ListItem>(ErrorRow(result.value))
        } else {
            null
        }

        updateFriends(items)
        updateFriendRequestsCount(result?.left)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ingame_invite_to_play, container, false)
    }

    override fun onDestroyView() {
        // Stops friend and presence updates from reaching this fragment after its view is gone,
        // where requireView would throw.
        SupercellId.sharedServices.friends.unsubscribeOnNext(friendsObserver)
        SupercellId.sharedServices.presences.unsubscribeOnNext(presencesObserver)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // A cancelled Timer cannot be scheduled again. Clearing the field lets onResume create a
        // new one.
        profileRefreshTimer?.cancel()
        profileRefreshTimer = null
    }

    /**
     * Binds FriendRow, InviteAllRow and ErrorRow items. Any other item type gets no extra binding
     * here.
     */
    internal class FriendsAdapter(fragment: IngameInviteToPlayFragment, data: List<ListItem>)
        : FragmentDiffAdapter<IngameInviteToPlayFragment>(fragment, data) {
        /**
         * One-entry cache of (digit count, pixel width) for the last measured zero string. It is
         * replaced whenever a row with a different digit count binds.
         */
        private var scoreDigitsWidth: Pair<Int, Int> = Pair(0, 0)

        override fun onBindViewHolder(
            holder: RowAdapter.RowViewHolder,
            position: Int,
            item: ListItem
        ) {
            val container = holder.containerView
            if (item is FriendRow) {
                container.findViewById<LinearLayout>(R.id.friendContainer).updateBackgroundAndShadow(
                    data.roundTopCorners(position),
                    data.roundBottomCorners(position),
                    0,
                    0
                )

                val imageView = container.findViewById<ShapeableImageView>(R.id.friendImageView)
                imageView.setProfileImage(item.image)

                // Friends without a name show their tag in gray instead of their name in black.
                container.findViewById<TextView>(R.id.friendNameLabel).text = if (item.name == null) {
                    item.tag
                } else {
                    item.name
                }

                container.findViewById<TextView>(R.id.friendNameLabel).setTextColor(ContextCompat.getColor(container.context, if (item.name == null) {
                    R.color.gray40
                } else {
                    R.color.black
                }))

                val gameNickname = item.gameNickname
                // Without a game nickname, the whole game name line is hidden.
                if (gameNickname != null) {
                    container.findViewById<ImageView>(R.id.gameIconView).setSrcKey("AppIcon_${fragment.app.game}.png")
                    container.findViewById<TextView>(R.id.friendPlayingNameLabel).clearPendingTextKey()
                    container.findViewById<TextView>(R.id.friendPlayingNameLabel).text = gameNickname
                    container.findViewById<TextView>(R.id.friendPlayingNameLabel).setTextColor(ContextCompat.getColor(container.context, R.color.gray60))
                    container.findViewById<LinearLayout>(R.id.gameNameContainer).visibility = View.VISIBLE
                } else {
                    container.findViewById<LinearLayout>(R.id.gameNameContainer).visibility = View.GONE
                }

                val score = item.score
                if (score != null) {
                    container.findViewById<TextView>(R.id.scoreTextView).text = score.toString()
                    val scoreTextView = container.findViewById<TextView>(R.id.scoreTextView)
                    // Width of a score made of only zeros, cached per digit count
                    scoreTextView.minimumWidth = if (scoreDigitsWidth.first == item.scoreDigits) scoreDigitsWidth.second else {
                        // E.g. scoreDigits 3 measures "000"; a width of 30.4 px rounds up to 31.
                        // Every score then gets the same minimum width, so the columns line up.
                        val result = ceil(scoreTextView.paint.measureText((0 until item.scoreDigits).map { "0" }.joinToString(""))).toInt()
                        scoreDigitsWidth = Pair(item.scoreDigits, result)
                        result
                    }
                    container.findViewById<ImageView>(R.id.scoreIconView).setSrcKey("score_icon_${fragment.app.game}.png")
                    container.findViewById<LinearLayout>(R.id.scoreContainer).visibility = View.VISIBLE
                } else {
                    container.findViewById<LinearLayout>(R.id.scoreContainer).visibility = View.GONE
                }

                container.findViewById<WidthAdjustingMultilineButton>(R.id.inviteButton).setOnClickListener(InviteClickListener(this, item))
                container.findViewById<LinearLayout>(R.id.friendContainer).setOnClickListener(InviteClickListener(item, this))
            } else if (item is InviteAllRow) {
                container.findViewById<LinearLayout>(R.id.invite_all_container).updateBackgroundAndShadow(
                    data.roundTopCorners(position),
                    data.roundBottomCorners(position),
                    0,
                    0
                )

                // The lambda reads fragment.friendItemCount each time it runs, not at bind time,
                // so a later call shows the current count. It is also run once right away for the
                // initial state.
                holder.onUpdate = { _, _ ->
                    val count = fragment.friendItemCount
                    container.findViewById<TextView>(R.id.online_friend_count_label)?.apply {
                        setTextKey(
                            "ingame_invite_to_play_online_count",
                            "count" to count.toString()
                        )
                    }
                    container.findViewById<Button>(R.id.invite_all_button).apply {
                        // A count of 0 disables invite-all.
                        isEnabled = count > 0
                    }
                }
                holder.onUpdate?.invoke(null, null)

                container.findViewById<Button>(R.id.invite_all_button).setOnClickListener(com.teltarix.web.ActionClickListener(this, 16))
            } else if (item is ErrorRow) {
                // Removes the error container's top margin and asks for a new layout so the change
                // takes effect.
                container.findViewById<LinearLayout>(R.id.errorContainer).apply {
                    getMarginLayoutParams()?.apply {
                        topMargin = 0
                    }
                    requestLayout()
                }
                container.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton).setOnClickListener(ClickActionListener(4))
            }
        }
    }

    /**
     * Shows a badge with the received-invite count in place of the plus sign when there is at
     * least one invite. A null list or no invites count as 0, which shows the plus sign and hides
     * the badge, whose text becomes "0".
     */
    private fun updateFriendRequestsCount(friendsList: FriendsList?) {
        val requestCount = friendsList?.receivedInvites?.size ?: 0

        requireView().findViewById<ImageView>(R.id.addFriendsButtonPlusSign)?.apply {
            visibility = if (requestCount > 0) View.GONE else View.VISIBLE
        }

        requireView().findViewById<TextView>(R.id.addFriendsButtonNotification)?.apply {
            visibility = if (requestCount > 0) View.VISIBLE else View.GONE
        }

        requireView().findViewById<TextView>(R.id.addFriendsButtonNotification)?.apply {
            text = requestCount.toString()
        }
    }

    /**
     * Stores the rows, switches the list and progress bar, pushes the rows to the adapter and then
     * recounts FriendRow items. notifyObservers runs only when that count changes: going from 4 to
     * 3 friends triggers it, a reorder that keeps 4 does not. It needs a live view, since
     * requireView throws otherwise.
     */
    fun updateFriends(items: List<ListItem>?) {
        friendItems = items

        if (items == null) {
            requireView().findViewById<RecyclerView>(R.id.friendsList)?.visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.friendsList)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.progressBar)?.visibility = View.INVISIBLE
        }

        (requireView().findViewById<RecyclerView>(R.id.friendsList)?.adapter as? FriendsAdapter)?.update(items)

        val count = friendItems?.count {
            it is FriendRow
        } ?: 0

        if (friendItemCount != count) {
            friendItemCount = count
            (requireView().findViewById<RecyclerView>(R.id.friendsList)?.adapter as? FriendsAdapter)?.notifyObservers()
        }
    }

    /**
     * Rebuilds the rows from the friends store's current state only when the map really differs,
     * because the friend filter depends on presences.
     */
    private fun setPresences(presences: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>) {
        if (this.presences != presences) {
            this.presences = presences
            friendsObserver(SupercellId.sharedServices.friends.state)
        }
    }

    /**
     * A null state is ignored, so the last presences are kept.
     */
    private val presencesObserver: (Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>?) -> Unit = {
        it?.let(::setPresences)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On first creation the adapter does not exist yet, so this only sets the visibility of
        // the list and progress bar. A recreated view reuses the friendItems kept from before.
        updateFriends(friendItems)

        requireView().findViewById<RecyclerView>(R.id.friendsList).apply {
            setHasFixedSize(true)
            this.layoutManager = LinearLayoutManager(this@IngameInviteToPlayFragment.context)
            // The adapter starts with the rows kept from before, or with an empty list while they
            // are still null.
            adapter = FriendsAdapter(this@IngameInviteToPlayFragment, friendItems.orEmpty())
        }

        requireView().findViewById<View>(R.id.addFriendsButton).setOnClickListener(com.teltarix.web.ActionClickListener(this, 15))

        // Presences are replayed before friends, so the first friends pass already filters with
        // presence data.
        SupercellId.sharedServices.friends.onNextUi(friendsObserver)
        SupercellId.sharedServices.presences.onNextUi(presencesObserver)
        // The stores tell changes only: start from what they hold (a fetch within the cache lifetime changes nothing).
        presencesObserver(SupercellId.sharedServices.presences.state)
        friendsObserver(SupercellId.sharedServices.friends.state)

        // Requests a fresh fetch; the result arrives through friendsObserver.
        SupercellId.sharedServices.friends.getFriends()
    }

    override fun onResume() {
        super.onResume()

        SupercellId.sharedServices.analytics.trackView("Invite to Play")
        val refreshRate = SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigKey.FRIENDS_REFRESH_RATE) ?: 0L

        // if refresh rate is 0, no refreshing desired
        if (refreshRate == 0L) return

        // Timer periods are in milliseconds and have a floor of 5000. A configured 2000 becomes
        // 5000 while 30000 stays 30000, and the first run also waits one period.
        val period = max(refreshRate, 5 * 1000L)

        // if WS enabled, then no need to refresh friends
        if (!SupercellId.sharedServices.configuration.webSocketPresenceEnable) {
            // The timer thread is non-daemon and keeps running until onPause cancels it.
            profileRefreshTimer = Timer("profileRefresh", false).apply {
                scheduleAtFixedRate(ProfileRefreshTask(), period, period)
            }
        }
    }

    companion object {
        /**
         * Count before any rows are built, so the invite-all button starts disabled.
         */
        private const val DEFAULT_FRIEND_COUNT = 0
    }

    // Sends the invites when the screen was opened with an invite payload, then closes the dialog
    internal fun sendInvites(friends: Collection<FriendRow>?) {
        // The cast is nullable, so a missing entry or an empty selection only dismisses. Otherwise
        // the invite request is started and dismiss is called right away, without waiting for the
        // handlers to receive the result.
        val entry = backStackEntry() as BackStackEntry?
        if (entry != null && !friends.isNullOrEmpty()) {
            val accounts = friends.map { it.account }
            SupercellId.sharedServices.socialApi
                .inviteFriendsToPlay(accounts, entry.type, entry.payload)
                .subscribeUiWith(this, InviteSuccessHandler, InviteErrorHandler(accounts))
            SupercellId.invitedToPlay(accounts)
            SupercellId.dismiss()
        } else {
            SupercellId.dismiss()
        }
    }

    /**
     * Builds one FriendRow per friend using only the presence entries for the current game. Scores
     * are shown only when ranking is enabled, and all rows share one digit count so their score
     * widths match.
     */
    private fun createFriendRows(friendsList: List<Pair<Friend, Map<IdAppAccount, IdPresenceStatus>>>): List<ListItem> {
        val app = SupercellId.sharedServices.configuration.app
        // Digit count of the largest absolute score, computed as ceil(log10(n+1)) with a minimum
        // of 1. E.g. 999 gives 3, 1000 gives ceil(3.0004)=4, and 0 gives max(1, 0)=1. It is null
        // when ranking is off or no score exists, which the rows receive as 0.
        val maxScoreDigits = if (showGameFriendsRanking) {
            val cross = friendsList
                .flatMap { (_, presences) ->
                    presences
                        .entries
                        .filter { it.key.app == app }.mapNotNull { it.value.score?.absoluteValue }
                }

            val maxScore = cross.maxOrNull()

            if (maxScore == null) {
                null
            } else {
                max(1, ceil(log10(maxScore.toDouble() + 1)).toInt())
            }
        } else {
            null
        }

        // Picks the presence with the highest absolute score, counting a missing score as 0. That
        // presence's username is passed to the row.
        val list = friendsList.map { (friend, presences) ->
            val presence = presences
                .filter { it.key.app == app }
                .maxByOrNull { it.value.score?.absoluteValue ?: 0 }
                ?.value
            val score = if (showGameFriendsRanking) {
                presence?.score
            } else {
                null
            }

            FriendRow(
                friend,
                presence?.username,
                score,
                scoreDigits = maxScoreDigits ?: 0
            )
        }

        // Two stable sorts: first by collator, then by SortComparator. Rows that are equal under
        // the second sort keep their collator order.
        return list
            .sortedWith(CollatorComparator(SupercellId.sharedServices.configuration.collator))
            .sortedWith(SortComparator(7))
    }
}
