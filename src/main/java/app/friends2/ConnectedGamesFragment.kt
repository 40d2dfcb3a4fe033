/*
 * Shows the profile's games as a list of rows, with friend counts and season-pass badges. onAttach
 * subscribes three observers to the profile, friends and shop streams, and onDetach removes them.
 * Profile states are rebuilt into rows on the main thread by ProfileUpdateTask and handed to
 * submitGames, which keeps the list and updates the adapter if the view exists. Friend and shop
 * emissions only recompute per-system count maps and call the adapter's notifyObservers. The
 * per-holder onUpdate callbacks set during binding reread those maps.
 */
package app.friends2

import app.elsato.ClickDispatcher
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.cache.setSrcKey
import app.cache.setTextKey
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdProfile
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.util.NormalizedError
import app.ui.BackgroundHelper
import app.ui.Either
import app.ui.FragmentDiffAdapter
import app.ui.ListItem
import app.ui.MainThread
import app.ui.RemoteConfigKey
import app.ui.RowAdapter
import app.ui.getOriginalPaddingTop
import app.ui.setOriginalPaddingTop
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import app.compat.SortComparator
import app.dialog2.ClickHandler
import app.dialog2.TabSelectionFragment
import kotlinx.android.synthetic.main.fragment_profile_connected_games.*
import app.profile.ProfileState
import app.profile.ShopData
import app.profile2.FriendsList
import app.profile2.ShopItem

class ConnectedGamesFragment : TabSelectionFragment() {

    /**
     * Set only when a profile with systems arrives; a later empty or null state leaves the
     * previous value in place.
     */
    internal var profile: IdProfile? = null
    /**
     * Last submitted rows, kept so a view created after the data arrived starts with them; null
     * means the loading state.
     */
    private var games: List<ListItem>? = null
    /**
     * Maps a system name to how many friends have it connected, for example two friends on system
     * x gives x to 2; null until friends load or after an error.
     */
    private var friendCounts: Map<String, Int>? = null
    /**
     * Maps a system name to the number of season-pass inventory items listing it; null when shop
     * data is absent or failed.
     */
    private var passCounts: Map<String, Int>? = null
    /**
     * Held as fields so onDetach can unsubscribe the same instances that onAttach registered.
     */
    private val profileObserver = ProfileObserver()
    private val friendsObserver = FriendsObserver()
    private val shopObserver = ShopObserver()

    /**
     * Subscribes before any view exists; the observers reach the list through nullable gamesList,
     * so early emissions are only stored.
     */
    override fun onAttach(context: Context) = with(SupercellId) {
        super.onAttach(context)
        sharedServices.profile.onNextUi(profileObserver)
        sharedServices.friends.onNextUi(friendsObserver)
        sharedServices.shop.onNextUi(shopObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_profile_connected_games, container, false)
        with(view.findViewById<RecyclerView>(R.id.gamesList)) {
            // Adds the vertical list padding on top of the list's original top padding each time
            // the view is inflated.
            setOriginalPaddingTop(getOriginalPaddingTop() + this@ConnectedGamesFragment.resources.getDimensionPixelSize(R.dimen.list_padding_vertical))
        }
        return view
    }

    /**
     * Unsubscribes exactly the three observers added in onAttach, so no callbacks reach a detached
     * fragment.
     */
    override fun onDetach() = with(SupercellId) {
        super.onDetach()
        sharedServices.profile.unsubscribeOnNext(profileObserver)
        sharedServices.friends.unsubscribeOnNext(friendsObserver)
        sharedServices.shop.unsubscribeOnNext(shopObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit = with(SupercellId) {
        // Starts from rows already received, or an empty list if none have arrived yet.
        val adapter = GamesAdapter(this@ConnectedGamesFragment, games ?: listOf())
        adapter.data = games ?: listOf()
        gamesList.setHasFixedSize(true)
        gamesList.layoutManager = LinearLayoutManagerWrapper(this@ConnectedGamesFragment.context)
        gamesList.adapter = adapter
        // Replays the current profile state at once, so the list is built without waiting for the
        // next emission.
        profileObserver(sharedServices.profile.state)
        // Asks for shop items; the resulting shop emission fills passCounts through ShopObserver.
        sharedServices.shop.getShopItems()
    }

    override fun onTabSelectionChanged() = SupercellId.sharedServices.analytics.trackView("Connected Games")

    /**
     * Binds only GameRow and NewGameRow items; rows of any other type, such as dividers, are left
     * untouched here.
     */
    class GamesAdapter(
        fragment: ConnectedGamesFragment,
        data: List<ListItem>
    ) : FragmentDiffAdapter<ConnectedGamesFragment>(fragment, data) {

        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, position: Int, item: ListItem): Unit = with(holder.containerView) {
            when (item) {
                is GameRow -> {
                    val system = item.game.name
                    // Corner rounding depends on the row's neighbours in data; only the final row
                    // drops its bottom margin, for example position 4 of 5 rows.
                    BackgroundHelper.updateBackgroundAndShadow(
                            findViewById<ConstraintLayout>(R.id.systemRowView),
                            data.roundTopCorners(position),
                            data.roundBottomCorners(position),
                            marginTop = 0,
                            marginBottom = if (position == data.size - 1) 0 else resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                    )
                    findViewById<TextView>(R.id.systemNameLabel).setTextKey("game_name_$system")
                    if (item.game.isConnected) {
                        updatePassesBadge(this, system)
                        // Rebinding a recycled holder replaces its callback, so later pass-count
                        // changes refresh this row without a full rebind.
                        holder.onUpdate = { _, _ -> updatePassesBadge(this, system) }
                        findViewById<TextView>(R.id.systemNicknameLabel).text = item.game.username
                        findViewById<TextView>(R.id.systemNicknameLabel).visibility = if (item.game.username.isNullOrBlank()) View.GONE else View.VISIBLE
                        val progress = item.game.progress
                        if (progress != null) {
                            // Turns progress into 1-based string keys for the text template, for
                            // example [12, 3] becomes "1" to 12 and "2" to 3.
                            val data = progress.mapIndexed { index, value -> (index + 1).toString() to value }.toMap()
                            findViewById<TextView>(R.id.systemLevelLabel).setTextKey("player_level_info_$system", data)
                            findViewById<TextView>(R.id.systemLevelLabel).visibility = View.VISIBLE
                        } else {
                            // Clears the text so a recycled row cannot show the level of the game
                            // it was bound to before.
                            findViewById<TextView>(R.id.systemLevelLabel).text = null
                            findViewById<TextView>(R.id.systemLevelLabel).visibility = View.GONE
                        }
                    } else {
                        // Unconnected games never show a pass badge, so its image and label are
                        // cleared and hidden.
                        findViewById<ImageView>(R.id.passesIcon).setImageBitmap(null)
                        findViewById<TextView>(R.id.passesLabel).visibility = View.GONE
                        findViewById<ImageView>(R.id.passesIcon).visibility = View.GONE
                        // Picks the singular key for exactly one friend and the plural key
                        // otherwise, for example 3 gives "account_games_info_friends_play" with
                        // count "3"; zero or a missing entry hides the label.
                        holder.onUpdate = { _, _ ->
                            val friendCount = fragment.friendCounts?.get(system) ?: 0
                            if (friendCount > 0) {
                                findViewById<TextView>(R.id.systemNicknameLabel).setTextKey(
                                        if (friendCount == 1) "account_games_info_friend_plays" else "account_games_info_friends_play",
                                        mapOf("count" to friendCount.toString())
                                )
                                findViewById<TextView>(R.id.systemNicknameLabel).visibility = View.VISIBLE
                            } else {
                                findViewById<TextView>(R.id.systemNicknameLabel).visibility = View.GONE
                            }
                        }
                        // Runs the callback once right away, so the row shows the current friend
                        // count at bind time.
                        holder.onUpdate?.invoke(null, null)
                        findViewById<TextView>(R.id.systemLevelLabel).visibility = View.GONE
                    }
                    findViewById<ConstraintLayout>(R.id.systemRowView).setOnClickListener(ClickHandler(10, this@GamesAdapter, system))
                    findViewById<ConstraintLayout>(R.id.systemRowView).isSoundEffectsEnabled = false
                    findViewById<ImageView>(R.id.systemImageView).setSrcKey("AppIcon_$system.png")
                    // The checkmark is visible only on connected games.
                    findViewById<ImageView>(R.id.checkmark).visibility = if (item.game.isConnected) View.VISIBLE else View.GONE
                }
                is NewGameRow -> {
                    val system = item.game.name
                    BackgroundHelper.updateBackgroundAndShadow(
                            findViewById<ConstraintLayout>(R.id.systemRowView),
                            data.roundTopCorners(position),
                            data.roundBottomCorners(position),
                            marginTop = 0,
                            marginBottom = if (position == data.size - 1) 0 else resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                    )
                    // New-game rows only get a background and a click target; none of the labels
                    // are set here.
                    findViewById<ConstraintLayout>(R.id.systemRowView).setOnClickListener(ClickDispatcher(this@GamesAdapter, this, system))
                    findViewById<ConstraintLayout>(R.id.systemRowView).isSoundEffectsEnabled = false
                }
            }
        }

        // Shows the badge only when the remote list SHOW_GAME_PASS names the system and its count
        // is positive; a missing list hides it. Counts above 99 are capped, so 150 shows "99+" and
        // 7 shows "7".
        private fun updatePassesBadge(view: View, system: String) = with(view) {
            val passCount = fragment.passCounts?.get(system) ?: 0
            val config = SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigKey.SHOW_GAME_PASS)
            if (config?.contains(system) == true && passCount > 0) {
                findViewById<TextView>(R.id.passesLabel).text = if (passCount > 99) "99+" else passCount.toString()
                findViewById<ImageView>(R.id.passesIcon).setSrcKey("pass_$system.png")
                findViewById<TextView>(R.id.passesLabel).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.passesIcon).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.passesIcon).setImageBitmap(null)
                findViewById<TextView>(R.id.passesLabel).visibility = View.GONE
                findViewById<ImageView>(R.id.passesIcon).visibility = View.GONE
            }
        }
    }

    /**
     * Stores the rows even when no view exists yet, so onViewCreated can use them later.
     */
    private fun submitGames(games: List<ListItem>?) {
        this.games = games
        (gamesList?.adapter as? GamesAdapter)?.update(games)
    }

    // A null list shows the loading state until the profile lists its systems
    private class ProfileUpdateTask(
            private val profileState: ProfileState?,
            private val fragment: ConnectedGamesFragment
    ) : () -> Unit {

        /**
         * New games come first and the rest follow. Within each group a divider goes before every
         * row except the first, and none goes between groups. For example new [A] and others [B,
         * C] give A, B, divider, C. Empty groups are dropped.
         */
        override fun invoke() {
            val profile = profileState?.profile
            if (profile == null || profile.availableSystems.isEmpty()) {
                fragment.submitGames(null)
            } else {
                // When the remote flag is set, unconnected games are removed before sorting and
                // grouping.
                val hideNotConnectedGames = SupercellId.getRemoteConfigurationBoolean(RemoteConfigKey.HIDE_NOT_CONNECTED_GAMES)
                val partitionedItems = profile.games
                        .filter { if (hideNotConnectedGames) it.isConnected else true }
                        .sortedWith(SortComparator(11))
                        .groupBy { it.isNew() }
                val newGames = partitionedItems[true]?.map { NewGameRow(it) }
                val games = partitionedItems[false]?.map { GameRow(it) }
                fragment.profile = profile
                fragment.submitGames(listOfNotNull(newGames, games)
                        .filter { it.isNotEmpty() }
                        .flatMap {
                            it.flatMapIndexed { adapterPosition, item ->
                                when (adapterPosition) {
                                    0 -> listOf(item)
                                    else -> listOf(dividerItem, item)
                                }
                            }
                        })
            }
        }
    }

    /**
     * Each friend's systems are turned into a set first, so a friend counts at most once per
     * system. For example friends with {a, b} and {a} give a to 2 and b to 1.
     */
    private inner class FriendsObserver : (Either<FriendsList, NormalizedError>?) -> Unit {

        override fun invoke(result: Either<FriendsList, NormalizedError>?) {
            friendCounts = result?.left?.friends
                    ?.flatMap { it.connectedSystems.toSet() }
                    ?.groupingBy { it }?.eachCount()
            (gamesList?.adapter as? GamesAdapter)?.notifyObservers()
        }
    }

    private inner class ShopObserver : (ShopData?) -> Unit {

        override fun invoke(shopData: ShopData?) {
            // Only SEASON_PASS items count, once for each application they list. For example two
            // passes both listing x give x to 2.
            passCounts = shopData?.shopItems?.left?.inventory
                    ?.filter { it.type == ShopItem.ShopItemType.SEASON_PASS }
                    ?.flatMap { it.applications }
                    ?.groupingBy { it }?.eachCount()
            (gamesList?.adapter as? GamesAdapter)?.notifyObservers()
        }
    }

    private inner class ProfileObserver : (ProfileState?) -> Unit {

        override fun invoke(state: ProfileState?) {
            // The rebuild always runs through the main-thread runner, both for stream emissions
            // and for the direct call in onViewCreated.
            MainThread.runInMainThread(ProfileUpdateTask(state, this@ConnectedGamesFragment))
        }
    }

    companion object {
        private const val ZERO = 0
    }
}
