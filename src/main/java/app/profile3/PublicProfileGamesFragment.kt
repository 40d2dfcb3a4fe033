/*
 * Shows the connected games of a public profile as a RecyclerView list, each row with an online
 * dot and, for friends, an optional season-pass donate button. updateSystems builds the rows from
 * the parent PublicProfileFragment's profile and hands them to GamesAdapter. It also swaps the
 * list and the progress bar depending on whether rows exist. Changes to presence, and shop data
 * delivered to shopObserver, don't rebuild rows: they only store the new value and call the
 * adapter's notifyObservers. Each bound row's onUpdate closure reads those stored fields when it
 * runs. The shop subscription and the header layout listener are registered in onViewCreated and
 * must be undone in onDestroyView.
 */
package app.profile3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.elsato.ClickDispatcher
import app.compat.SortComparator
import app.dialog2.TabSelectionFragment
import app.dialog2.getMainActivity
import app.dialog2.isMobileLandscape
import app.donate.canDonate
import app.donate.donationSentOrInProgress
import app.donations.LayoutChangeListener
import app.cache.setSrcKey
import app.cache.setTextKey
import app.profile.ShopData
import app.profile2.IdPresenceStatus
import app.profile2.ShopItem
import app.ui.FragmentDiffAdapter
import app.ui.ListItem
import app.ui.RemoteConfigKey
import app.ui.RowAdapter.RowViewHolder
import app.ui.failUiWith
import app.ui.roundBottomCorners
import app.ui.roundTopCorners
import app.ui.updateBackgroundAndShadow
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdAppAccount
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.view.WidthAdjustingMultilineButton

class PublicProfileGamesFragment : TabSelectionFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Stays null until the profile has server data; a null value keeps the list hidden behind the
     * progress bar.
     */
    internal var rows: List<ListItem>? = null

    internal var presence: Map<IdAppAccount, IdPresenceStatus>? = null
        set(value) {
            // Only a real change triggers the adapter; before the view exists, or after it is
            // destroyed, the value is just stored.
            if (field != value) {
                field = value
                view?.findViewById<RecyclerView>(R.id.gamesList)?.let {
                    (it.adapter as? GamesAdapter)?.notifyObservers()
                }
            }
        }

    /**
     * Latest shop data from shopObserver; while null, both donate groups stay hidden because
     * canClaim and isInProgress are false.
     */
    internal var shopResult: ShopData? = null
    private var headerLayoutListener: LayoutChangeListener? = null

    /**
     * Kept as one stored lambda so onDestroyView can unsubscribe the same reference it subscribed.
     */
    private val shopObserver: (ShopData?) -> Unit = { data ->
        shopResult = data
        view?.findViewById<RecyclerView>(R.id.gamesList)?.let {
            (it.adapter as? GamesAdapter)?.notifyObservers()
        }
    }

    internal fun donate(game: String) {
        // Does nothing when there is no parent profile account or its scid is null; a failed
        // donation shows an error popup on the main activity.
        profileFragment?.account?.let {
            val scid = it.scid ?: return
            SupercellId.sharedServices.shop.donate(game, ShopItem.ShopItemType.SEASON_PASS, scid)
                    .failUiWith(this) { error ->
                        getMainActivity()?.showErrorMessagePopup(error)
                    }
        }
    }

    /**
     * Null when the parent isn't a PublicProfileFragment, which turns the donate, presence and
     * header code into no-ops.
     */
    val profileFragment: PublicProfileFragment? get() = parentFragment as? PublicProfileFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_public_profile_games, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the adapter is attached, so the final update call in updateSystems is
        // skipped and the rows are passed to the constructor below instead.
        updateSystems(profileFragment?.profile)
        presence = profileFragment?.presence
        with(requireView().findViewById<RecyclerView>(R.id.gamesList)) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(this@PublicProfileGamesFragment.context)
            // An empty list is used while rows are still null.
            adapter = GamesAdapter(this@PublicProfileGamesFragment, rows.orEmpty())
        }
        // The header listener is only registered in mobile landscape; onDestroyView removes it
        // only if it was created.
        if (resources.isMobileLandscape) {
            val startPadding = resources.getDimensionPixelSize(R.dimen.list_padding_vertical)
            headerLayoutListener = LayoutChangeListener(this, startPadding, 2).also { profileFragment?.profileHeader?.addOnLayoutChangeListener(it) }
        }
        SupercellId.sharedServices.shop.onNextUi(shopObserver)
    }

    /**
     * Only a FromServer state yields rows; any other state sets rows to null and shows the
     * spinner. With three connected systems, rows holds five items: game, divider, game, divider,
     * game.
     */
    internal fun updateSystems(profile: ProfileState?) {
        val systems = profile?.getPreviousNonLocal() as? ProfileState.FromServer
        this@PublicProfileGamesFragment.rows = systems?.connectedSystems?.sortedWith(SortComparator(17))?.map {
            ConnectedGameRow(it)
        }?.addDividers()
        if (rows == null) {
            view?.findViewById<RecyclerView>(R.id.gamesList)?.visibility = View.INVISIBLE
            view?.findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<RecyclerView>(R.id.gamesList)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.progressBar)?.visibility = View.INVISIBLE
        }
        (view?.findViewById<RecyclerView>(R.id.gamesList)?.adapter as? GamesAdapter)?.update(rows)
    }

    override fun onDestroyView() {
        // Both registrations are undone before super, and the listener reference is cleared so a
        // later call can't remove it twice.
        SupercellId.sharedServices.shop.unsubscribeOnNext(shopObserver)
        headerLayoutListener?.let { profileFragment?.profileHeader?.removeOnLayoutChangeListener(it) }
        headerLayoutListener = null
        super.onDestroyView()
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Public Profile Games")
    }

    class GamesAdapter(fragment: PublicProfileGamesFragment, rows: List<ListItem>) :
            FragmentDiffAdapter<PublicProfileGamesFragment>(fragment, rows) {
        override fun onBindViewHolder(holder: RowViewHolder, position: Int, item: ListItem) {
            when (item) {
                is ConnectedGameRow -> with(holder) {
                    val game = item.connected.game
                    // Corner rounding depends on the row's position, so the first and last rows
                    // get rounded ends.
                    containerView.findViewById<ConstraintLayout>(R.id.systemRowView).updateBackgroundAndShadow(
                            data.roundTopCorners(position),
                            data.roundBottomCorners(position),
                            0,
                            0)
                    containerView.findViewById<TextView>(R.id.systemNameLabel).setTextKey("game_name_$game")
                    containerView.findViewById<TextView>(R.id.systemNicknameLabel).text = item.connected.username
                    containerView.findViewById<TextView>(R.id.systemNicknameLabel).isVisible = !item.connected.username.isNullOrBlank()
                    item.connected.progress?.let {
                        // Progress entries become one-indexed keys for the localized template, so
                        // a two-item list maps to "1" and "2".
                        val map = it.mapIndexed { index, s ->
                            (index + 1).toString() to s // One indexed keys
                        }.toMap()
                        containerView.findViewById<TextView>(R.id.systemLevelLabel).setTextKey("player_level_info_$game", map)
                        containerView.findViewById<TextView>(R.id.systemLevelLabel).isVisible = true
                    } ?: run {
                        // Views are recycled, so text and visibility are reset when a game has no
                        // progress.
                        containerView.findViewById<TextView>(R.id.systemLevelLabel).text = null
                        containerView.findViewById<TextView>(R.id.systemLevelLabel).isVisible = false
                    }
                    containerView.findViewById<ImageView>(R.id.systemImageView).setSrcKey("AppIcon_$game.png")
                    val scid = fragment.profileFragment?.account?.scid
                    val relationship = fragment.profileFragment?.profile?.relationship
                    // Needs a friendship and the game listed in the remote config list; a missing
                    // list yields false.
                    val showDonateButton = relationship is IdRelationshipStatus.Acquaintance.Friends
                            && SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigKey.SHOW_GAME_DONATE_PASS)?.contains(game) == true
                    // scid and showDonateButton are fixed at bind time, while presence and shop
                    // data are read fresh on every call. The dot shows if any presence entry for
                    // this game is online.
                    onUpdate = { _, _ ->
                        containerView.findViewById<ImageView>(R.id.onlineStatusIndicator).isVisible =
                                fragment.presence?.entries?.find { it.key.app.game == game && it.value.online } != null
                        if (scid != null && showDonateButton) {
                            val shopResult = fragment.shopResult
                            val canClaim = shopResult != null && shopResult.canDonate(game)
                            val isInProgress = shopResult != null && shopResult.donationSentOrInProgress(game, scid)
                            // The pending group shows whenever a donation is sent or in progress,
                            // even if canDonate is false; the donate button needs canDonate and no
                            // donation in progress.
                            containerView.findViewById<Group>(R.id.donateButtonGroup).isVisible = canClaim && !isInProgress
                            containerView.findViewById<Group>(R.id.donatePendingGroup).isVisible = isInProgress
                        }
                    }
                    // Runs once right away, so the row is correct before any later notification.
                    onUpdate?.invoke(null, null)
                    // The click listener and pass icons are set only for eligible rows.
                    if (scid != null && showDonateButton) {
                        containerView.findViewById<WidthAdjustingMultilineButton>(R.id.donateButton)
                                .setOnClickListener(ClickDispatcher(this@GamesAdapter, game, item.connected))
                        containerView.findViewById<ImageView>(R.id.donateIcon).setSrcKey("pass_$game.png")
                        containerView.findViewById<ImageView>(R.id.donatePendingIcon).setSrcKey("pass_$game.png")
                    } else {
                        // Both groups are hidden explicitly, since a recycled holder may still
                        // show them from an earlier game.
                        containerView.findViewById<Group>(R.id.donateButtonGroup).isVisible = false
                        containerView.findViewById<Group>(R.id.donatePendingGroup).isVisible = false
                    }
                }
            }
        }
    }
}
