/*
 * Shows one game's page inside a profile: a banner in mobile landscape, a header, an optional
 * reward, season and pass summaries, and a ranking of friends who play the game. The fragment
 * reads the profile and game name from its back stack entry, listens to the shared shop and
 * friends stores, and turns their data into a list of row items in updateRows.
 * GameFragmentRowsHolder binds each row item to its views, and the friend rows' update callback
 * reads the fragment's shopResult whenever it runs. Store listeners are registered in
 * onViewCreated and removed in onDestroyView, and they use the view, so they must not outlive it.
 */
package com.sellerex.id.ui.game

import android.graphics.Rect
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.compat.SortComparator
import app.donate.donationSentOrInProgress
import app.dialog2.BaseTransitionFragment
import app.dialog2.ClickHandler
import app.dialog2.DialogDimensions
import app.dialog2.LayoutChangeListener
import app.dialog2.backStackEntry
import app.dialog2.isMobileLandscape
import app.dialog2.isSmallScreen
import app.dialog2.mainActivity
import app.friends.ui.ActionClickListener
import app.friends.ui.BannerRow
import app.friends.ui.FriendRow
import app.friends.ui.FriendsHeaderItem
import app.friends.ui.HeaderRow
import app.friends.ui.NameComparator
import app.friends.ui.OwnRow
import app.friends.ui.PassesHeaderRow
import app.friends.ui.PassesRow
import app.friends.ui.RewardRow
import app.friends.ui.ScoreComparator
import app.friends.ui.ScoredRow
import app.friends.ui.SeasonRow
import app.friends.ui.addDividers
import app.friends.ui.filterPasses
import app.friends.ui.roundBottomCorners
import app.friends.ui.roundTopCorners
import app.profile.ClientStateStore
import app.profile.ShopData
import app.profile2.Friend2
import app.profile2.FriendsList
import app.profile2.IdGame
import app.profile2.IdPublicProfile
import app.ui.BackgroundHelper
import app.ui.Either
import app.ui.ErrorRow
import app.ui.FetchCache
import app.ui.FragmentDiffAdapter
import app.ui.ListItem
import app.ui.RemoteConfigKey
import app.ui.RowAdapter
import app.ui.SwitchMapper
import app.ui.afterLaidOut
import app.ui.dp
import app.ui.getFrameOnScreen
import app.ui.getMarginLayoutParams
import app.ui.mapFail
import app.ui.setPaddingInsetUpdater
import app.ui.then
import app.wrapper.ZOrderDrawingOrder
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdProfile
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.HeadLoggedInLandscapeFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBackFragment
import com.sellerex.id.ui.NavigationBackTintFragment
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.MyAvatarView
import com.sellerex.id.view.PassesView
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.CompletableDeferred
import app.cache.clearPendingTextKey
import app.cache.setProfileImage
import app.cache.setSrcKey
import app.cache.setTextKey
import app.cache.setTextKeyEndsIn

/**
 * Body fragment of a game page. Its per-game settings are lazy values read once from the back
 * stack entry and remote configuration, so they stay fixed for the life of the fragment instance.
 */
class GameFragment : TransitionFragment() {
    /**
     * Back stack record for a game page, holding the viewer's profile and the game name. Either
     * may be null; the fragment then finds no game, builds no list and shows an error in onResume.
     * The layout callbacks below choose head and navigation fragments by screen kind.
     */
    data class BackStackEntry(
        val profile: IdProfile?,
        val gameName: String?
    ) : BackStack.Entry(), KParcelable {
        /**
         * Fields are read in the same order writeToParcel writes them, profile first and then game
         * name. Changing one side without the other would mix up the fields on restore.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable<IdProfile>(IdProfile::class.java.classLoader),
            parcel.readString()
        )

        override val bodyFragmentClass: Class<out TransitionFragment> = GameFragment::class.java

        /**
         * Width and panel margin delegate to the landscape head fragment's helpers, so this page
         * lines up with the other logged-in pages.
         */
        override fun headWidth(
            mainActivity: MainActivity,
            width: Int,
            navigationWidth: Int,
            extraLandscapeSpace: Int
        ) = HeadLoggedInLandscapeFragment.headWidth(width, navigationWidth, extraLandscapeSpace)

        override fun panelLeftMargin(
            mainActivity: MainActivity,
            width: Int,
            navigationWidth: Int,
            extraLandscapeSpace: Int
        ) = HeadLoggedInLandscapeFragment.panelLeftMargin(width, navigationWidth, extraLandscapeSpace)

        /**
         * Small screens take the narrow profile height and others the wide dialog height, each
         * rounded to whole pixels and then increased by panelLeftMargin. For example, a height of
         * 200.4 rounds to 200, and a margin of 16 gives 216.
         */
        override fun headHeight(
            mainActivity: MainActivity,
            width: Int,
            panelLeftMargin: Int,
            panelTopMargin: Int
        ) = (if (mainActivity.resources.isSmallScreen) ProfileFragment.BackStackEntry.narrowHeight.roundToInt() else DialogDimensions.wideHeight.roundToInt()) + panelLeftMargin

        /**
         * The gradient is shown in every layout except mobile landscape.
         */
        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity): Boolean =
            !mainActivity.resources.isMobileLandscape

        /**
         * In mobile landscape the shared landscape head is used, so no head shows the game logo.
         * updateRows adds the BannerRow with that logo to the list only in that case.
         */
        override fun headFragmentClass(activity: MainActivity): Class<out TransitionFragment> =
            if (activity.resources.isMobileLandscape) {
                HeadLoggedInLandscapeFragment::class.java
            } else {
                GameHeadFragment::class.java
            }

        /**
         * The key is built per game, so a game named "abc" gives "gp_head_bg_abc.png". There is no
         * image in mobile landscape, where the banner row loads the same key instead.
         */
        override fun headBackgroundImageSrcKey(mainActivity: MainActivity): String?
            = if (mainActivity.resources.isMobileLandscape) {
                null
            } else {
                "gp_head_bg_$gameName.png"
            }

        override val slideOnEnter: Boolean
            get() = true

        /**
         * Landscape uses the tinted back navigation, and other layouts use the plain one.
         */
        override fun navigationFragmentClass(activity: MainActivity): Class<out BaseTransitionFragment> = if (activity.resources.isMobileLandscape) NavigationBackTintFragment::class.java else NavigationBackFragment::class.java

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(profile, flags)
            dest.writeString(gameName)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where the platform's Parcelable
             * machinery looks for it when it restores entries.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry = BackStackEntry(source)

                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Adapter that binds every row kind of a game page to its views. It holds the game the
     * fragment resolved, plus per-adapter caches for icons and for the score column width.
     */
    class GameFragmentRowsHolder(
        fragment: GameFragment,
        data: List<ListItem>,
        val game: IdGame): FragmentDiffAdapter<GameFragment>(fragment, data) {
        private val gameName = game.name
        internal val gameId: String get() = gameName
        /**
         * Three states. The game's own flag wins; if it is absent, the configured flag is used
         * only when the configuration names this game and has a season; otherwise the value is
         * null. In SeasonRow, null hides the icon and the active label, and in PassesRow only
         * false makes the pass activatable.
         */
        private val seasonPassActive: Boolean? =
                game.seasonPassActive ?:
                if (SupercellId.sharedServices.configuration.let { it.game == gameName && it.season != null }) SupercellId.sharedServices.configuration.gameSeasonPassActive else null

        /**
         * One icon cache per adapter, shared by every friend and own row that asks for a game
         * icon.
         */
        private val iconCache = FetchCache(IconLoader)

        /**
         * Holds the last (digit count, pixel width) pair. The start value means a request for zero
         * digits returns 0 without measuring.
         */
        private var textWidthCache = 0 to 0

        // Width of a run of zeros with the given digit count, cached for the last count asked
        private fun measureDigitsWidth(view: TextView, digits: Int): Int {
            // Only the latest count is kept, so alternating counts are measured again each time.
            // For example, 3 digits measures "000" and stores (3, width), and a later call with 3
            // returns that width. ceil rounds the fractional text width up, so the reserved space
            // always fits.
            if (textWidthCache.first != digits) {
                val paint = view.paint
                val text = (0 until digits).map { "0" }.joinToString("")
                val width = ceil(paint.measureText(text)).toInt()
                textWidthCache = digits to width
            }
            return textWidthCache.second
        }

        /**
         * Picks a branch by row kind: singleton rows are compared by equality and data rows by
         * type. Each branch that sets holder.onUpdate calls it once straight away, so the row
         * shows its state without waiting for an outside update.
         */
        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, position: Int, item: ListItem) {
            val container = holder.containerView

            fun onUpdateNoReason() {
                holder.onUpdate?.invoke(null, null)
            }

            if (item == BannerRow) {
                // The listener is attached on every bind of the banner row.
                container.findViewById<FrameLayout>(R.id.logo_container).addOnLayoutChangeListener(
                        LayoutChangeListener(container, 2))

                container.findViewById<ImageView>(R.id.logo_background).setSrcKey("gp_head_bg_$gameName.png")
                container.findViewById<ImageView>(R.id.logo).setSrcKey("gp_head_logo_$gameName.png")

                // Connected games drop the tall guide and enlarge the logo to 1.25. Other games
                // keep the guide and shrink the logo to 0.75.
                if (game.isConnected) {
                    container.findViewById<Space>(R.id.logo_tall_guide).visibility = View.GONE
                    container.findViewById<ImageView>(R.id.logo).scaleX = 1.25f
                    container.findViewById<ImageView>(R.id.logo).scaleY = 1.25f
                } else {
                    container.findViewById<Space>(R.id.logo_tall_guide).visibility = View.VISIBLE
                    container.findViewById<ImageView>(R.id.logo).scaleX = 0.75f
                    container.findViewById<ImageView>(R.id.logo).scaleY = 0.75f
                }
            } else if (item == HeaderRow) {
                if (game.isConnected) {
                    // Shows the in-game username, falling back to the game's localized name when
                    // none is known.
                    if (game.username != null) {
                        container.findViewById<TextView>(R.id.systemNicknameLabel).text = game.username
                    } else {
                        container.findViewById<TextView>(R.id.systemNicknameLabel).setTextKey("game_name_$gameName")
                    }

                    holder.onUpdate = AlphaUpdater(container, this)
                    onUpdateNoReason()

                    if (game.progress != null) {
                        // Progress values are passed as template arguments keyed by their 1-based
                        // position, so the first value fills "1" and the second fills "2".
                        container.findViewById<TextView>(R.id.systemLevelLabel).setTextKey("player_level_info_full_$gameName", game.progress.withIndex().map { (it.index + 1).toString() to it.value }.toMap())
                        container.findViewById<TextView>(R.id.systemLevelLabel).visibility = View.VISIBLE
                    } else {
                        container.findViewById<TextView>(R.id.systemLevelLabel).text = null
                        container.findViewById<TextView>(R.id.systemLevelLabel).visibility = View.GONE
                    }

                    // The play button appears only when the app's configured game is a different
                    // one and a deep link exists. Inside that same game it is hidden.
                    if (SupercellId.sharedServices.configuration.game != gameName && game.deepLink != null) {
                        container.findViewById<WidthAdjustingMultilineButton>(R.id.gameButton).visibility = View.VISIBLE
                        container.findViewById<WidthAdjustingMultilineButton>(R.id.gameButton).setTextKey("account_games_info_play")
                        container.findViewById<WidthAdjustingMultilineButton>(R.id.gameButton).setOnClickListener(ActionClickListener(this, 0))
                    } else {
                        container.findViewById<WidthAdjustingMultilineButton>(R.id.gameButton).visibility = View.GONE
                    }

                    // The description block is shown only for games that are not connected.
                    container.findViewById<Group>(R.id.descriptionGroup).visibility = View.GONE
                } else {
                    container.findViewById<TextView>(R.id.systemNicknameLabel).setTextKey("game_name_$gameName")

                    holder.onUpdate = LevelLabelUpdater(container, this)
                    onUpdateNoReason()

                    if (game.appStoreLink != null) {
                        container.findViewById<WidthAdjustingMultilineButton>(R.id.gameButton).visibility = View.VISIBLE
                        container.findViewById<WidthAdjustingMultilineButton>(R.id.gameButton).setTextKey("account_games_info_play")
                        container.findViewById<WidthAdjustingMultilineButton>(R.id.gameButton).setOnClickListener(ActionClickListener(this, 1))
                    } else  {
                        // INVISIBLE, unlike GONE in the connected branch, keeps the button's space
                        // in the layout.
                        container.findViewById<WidthAdjustingMultilineButton>(R.id.gameButton).visibility = View.INVISIBLE
                    }

                    container.findViewById<TextView>(R.id.descriptionLabel).setTextKey("account_game_description_$gameName")
                    container.findViewById<ImageView>(R.id.descriptionLogo).setSrcKey("logo_small_$gameName.png")

                    container.findViewById<Group>(R.id.descriptionGroup).visibility = View.VISIBLE
                }
                container.findViewById<ImageView>(R.id.systemImageView).setSrcKey("AppIcon_$gameName.png")

                val systemImageView = container.findViewById<ImageView>(R.id.systemImageView)
                // The icon frame is reported only after layout, so the position is real.
                // CompletableDeferred.complete takes effect only the first time, so rebinding the
                // header does not change the reported frame until onDestroyView replaces the
                // deferred.
                systemImageView.afterLaidOut {
                    fragment.gameLogoFrameOnScreen.complete(systemImageView.getFrameOnScreen())
                }
            } else if (item == RewardRow) {
                container.findViewById<TextView>(R.id.rewardHeader).setTextKey("account_game_reward")
                container.findViewById<ImageView>(R.id.rewardImage).setSrcKey("reward_logo_$gameName.png")
                container.findViewById<TextView>(R.id.rewardTitle).setTextKey("account_game_reward_title_$gameName")
                container.findViewById<TextView>(R.id.rewardDescription).setTextKey("account_game_reward_description_$gameName")
            } else if (item == PassesHeaderRow) {
                container.findViewById<TextView>(R.id.gamePassesHeader).setTextKey("account_game_pass_header_$gameName")
            } else if (item is SeasonRow) {
                val listPaddingHorizontal =  container.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                // Corner rounding comes from the row's position in the data list, as decided by
                // roundTopCorners and roundBottomCorners.
                BackgroundHelper.updateBackgroundAndShadow(container.findViewById<ConstraintLayout>(R.id.seasonContainer), data.roundTopCorners(position), data.roundBottomCorners(position), 0, listPaddingHorizontal)

                val season = item.season

                // An active pass uses gold colours and the active progress drawable. The false and
                // null states share the gray look and differ only in whether the icon and label
                // are shown.
                if (seasonPassActive == true) {
                    container.findViewById<ImageView>(R.id.seasonIcon).setSrcKey("pass_$gameName.png")
                    container.findViewById<TextView>(R.id.seasonActive).setTextKey("account_game_pass_season_active_$gameName")
                    val color = ContextCompat.getColor(container.context, R.color.text_gold)
                    container.findViewById<TextView>(R.id.seasonDescription).setTextColor(color)
                    container.findViewById<TextView>(R.id.seasonActive).setTextColor(color)
                    container.findViewById<TextView>(R.id.seasonEnds).setTextColor(color)
                    container.findViewById<ProgressBar>(R.id.seasonProgress).progressDrawable = ContextCompat.getDrawable(container.context, R.drawable.season_background)
                } else {
                    if (seasonPassActive == false) {
                        container.findViewById<ImageView>(R.id.seasonIcon).setSrcKey("pass_inactive_$gameName.png")
                        container.findViewById<TextView>(R.id.seasonActive).setTextKey("account_game_pass_season_not_active_$gameName")

                        container.findViewById<ImageView>(R.id.seasonIcon).visibility = View.VISIBLE
                        container.findViewById<TextView>(R.id.seasonActive).visibility = View.VISIBLE
                    } else {
                        container.findViewById<ImageView>(R.id.seasonIcon).visibility = View.GONE
                        container.findViewById<TextView>(R.id.seasonActive).visibility = View.GONE
                    }
                    val color = ContextCompat.getColor(container.context, R.color.gray40)
                    container.findViewById<TextView>(R.id.seasonDescription).setTextColor(color)
                    container.findViewById<TextView>(R.id.seasonActive).setTextColor(color)
                    container.findViewById<TextView>(R.id.seasonEnds).setTextColor(color)
                    container.findViewById<ProgressBar>(R.id.seasonProgress).progressDrawable = ContextCompat.getDrawable(container.context, R.drawable.season_background_inactive)
                }
                container.findViewById<TextView>(R.id.seasonEnds).setTextKeyEndsIn(season.end)

                // Season length and elapsed time are measured in whole hours (3,600,000 ms each),
                // so the bar moves in hour steps. For example, a 30-day season gives a max of 720;
                // 100 hours in, the progress is 100; before the start it stays at 0, and after the
                // end it stays at 720.
                val totalH = ((season.end.time - season.start.time) / 3600000L).toInt()
                container.findViewById<ProgressBar>(R.id.seasonProgress).max = totalH
                val currentH = ((Calendar.getInstance().timeInMillis - season.start.time) / 3600000L).toInt()
                container.findViewById<ProgressBar>(R.id.seasonProgress).progress = when {
                    currentH < 0 -> 0
                    currentH > totalH -> totalH
                    else -> currentH
                }
            } else if (item is PassesRow) {
                val listPaddingHorizontal =  container.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                BackgroundHelper.updateBackgroundAndShadow(container.findViewById<ConstraintLayout>(R.id.passesContainer), data.roundTopCorners(position), data.roundBottomCorners(position), 0, listPaddingHorizontal)

                // The pass count is the number of inventory items in the row.
                val passValue = item.passes.size
                container.findViewById<PassesView>(R.id.passesIcons).spacing = 4.dp.roundToInt()
                container.findViewById<PassesView>(R.id.passesIcons).count = passValue
                container.findViewById<PassesView>(R.id.passesIcons).srcKey = "pass_$gameName.png"
                // The singular text key is used for exactly one pass. Zero and any larger count
                // share the plural key.
                val pKey =
                        if (passValue == 1) {
                            "account_game_pass_count_one_$gameName"
                        } else {
                            "account_game_pass_count_$gameName"
                        }
                container.findViewById<TextView>(R.id.passesLabel).setTextKey(pKey, mapOf("count" to passValue.toString()))

                // The per-game maximum comes from remote config. Without it, the full tag's
                // visibility is left as it was.
                val maxPasses = SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigKey.MAX_PASSES, gameName)

                if (maxPasses != null) {
                    container.findViewById<TextView>(R.id.inventoryFullTagLabel).visibility = if (passValue >= maxPasses) View.VISIBLE else View.GONE
                }

                // Only an explicit false, not an unknown state, together with a deep link makes
                // the pass activatable.
                val isActivable = seasonPassActive == false && game.seasonPassDeepLink != null
                container.findViewById<TextView>(R.id.activateLabel).setTextKey("account_game_pass_activate_$gameName")
                container.findViewById<Group>(R.id.activateGroup).visibility = if (isActivable)  View.VISIBLE else View.GONE
                if (game.seasonPassDeepLink != null) {
                    container.findViewById<WidthAdjustingMultilineButton>(R.id.activateButton).setOnClickListener(ActionClickListener(this, 2))
                }

                // The donation section of this row is refreshed through this updater, which is
                // built from the current row item.
                holder.onUpdate = DonateSectionUpdater(container, this, item)
                onUpdateNoReason()

            } else if (item is FriendRow) {
                container.findViewById<LinearLayout>(R.id.friendContainer).apply {
                    BackgroundHelper.updateBackgroundAndShadow(this, data.roundTopCorners(position), data.roundBottomCorners(position), 0, 0)
                }

                container.findViewById<ShapeableImageView>(R.id.friendImageView).setProfileImage(item.image)
                // Without a name the tag is shown instead, in gray to set it apart.
                container.findViewById<TextView>(R.id.friendNameLabel).text = item.name ?: item.tag
                container.findViewById<TextView>(R.id.friendNameLabel).setTextColor(ContextCompat.getColor(container.context, if (item.name != null) R.color.black else R.color.gray40))
                val friendNickname = item.gameNickname
                // The callback reads the fragment's shopResult each time it runs, not at bind
                // time, so later shop data changes what it shows. A sent or pending donation to
                // this friend takes priority over the friend's game nickname; with neither, the
                // game name line is hidden.
                holder.onUpdate = { _, _ ->
                    val shopResult = fragment.shopResult
                    if (shopResult != null && shopResult.donationSentOrInProgress(gameName, item.account)) {
                        // The binder holds the view holder through a WeakReference, so a slow icon
                        // load does not keep the holder reachable.
                        iconCache.get("pass_$gameName.png", GameIconBinder(WeakReference(holder), item, container))

                        container.findViewById<TextView>(R.id.friendPlayingNameLabel).setTextKey("account_donate_friend_pending_donate", UpperCaseFormatter)
                        container.findViewById<TextView>(R.id.friendPlayingNameLabel).setTextColor(ContextCompat.getColor(container.context, R.color.text_gold))
                        container.findViewById<LinearLayout>(R.id.gameNameContainer).visibility = View.VISIBLE
                    } else if (friendNickname != null) {
                        iconCache.get("AppIcon_$gameName.png", OwnGameIconBinderAlt(WeakReference(holder), item, container))

                        // Any pending text key is cleared so it cannot replace the nickname set
                        // next.
                        container.findViewById<TextView>(R.id.friendPlayingNameLabel).clearPendingTextKey()
                        container.findViewById<TextView>(R.id.friendPlayingNameLabel).text = friendNickname
                        container.findViewById<TextView>(R.id.friendPlayingNameLabel).setTextColor(ContextCompat.getColor(container.context, R.color.gray60))
                        container.findViewById<LinearLayout>(R.id.gameNameContainer).visibility = View.VISIBLE
                    } else {
                        container.findViewById<LinearLayout>(R.id.gameNameContainer).visibility = View.GONE
                    }
                }
                onUpdateNoReason()

                val friendScore = item.score
                if (friendScore != null) {
                    // The minimum width comes from the digit count of the widest score, so score
                    // columns line up across rows. For example, scoreDigits 4 reserves the width
                    // of "0000".
                    container.findViewById<TextView>(R.id.scoreTextView).text = friendScore.toString()
                    container.findViewById<TextView>(R.id.scoreTextView).minimumWidth = measureDigitsWidth(container.findViewById(R.id.scoreTextView), item.scoreDigits)

                    container.findViewById<ImageView>(R.id.scoreIconView).setSrcKey("score_icon_$gameName.png")
                    container.findViewById<LinearLayout>(R.id.scoreContainer).visibility = View.VISIBLE
                } else {
                    container.findViewById<LinearLayout>(R.id.scoreContainer).visibility = View.GONE
                }

                container.findViewById<LinearLayout>(R.id.friendContainer).setOnClickListener(ClickHandler(3, this, item))
            } else if (item is OwnRow) {
                // Tags the own row with z-order value 1 under zorder_tag_id. The list sets
                // ZOrderDrawingOrder as its child drawing order callback.
                container.setTag(R.id.zorder_tag_id, 1)

                container.findViewById<MyAvatarView>(R.id.ownImageView).setProfileImage(item.image)
                container.findViewById<TextView>(R.id.ownNameLabel).text = item.name ?: item.tag
                container.findViewById<TextView>(R.id.ownNameLabel).setTextColor(ContextCompat.getColor(container.context, if (item.name != null) R.color.black else R.color.gray40))

                val ownNickname = item.gameNickname
                // Without a game nickname, the own row hides its game name line and skips the icon
                // load.
                if (ownNickname != null) {
                    iconCache.get("AppIcon_$gameName.png", OwnGameIconBinder(WeakReference(holder), item, container))

                    container.findViewById<TextView>(R.id.ownPlayingNameLabel).text = ownNickname
                    container.findViewById<LinearLayout>(R.id.ownGameNameContainer).visibility = View.VISIBLE
                } else {
                    container.findViewById<LinearLayout>(R.id.ownGameNameContainer).visibility = View.GONE
                }

                val ownScore = item.score
                if (ownScore != null) {
                    container.findViewById<TextView>(R.id.ownScoreTextView).text = ownScore.toString()
                    container.findViewById<TextView>(R.id.ownScoreTextView).minimumWidth = measureDigitsWidth(container.findViewById(R.id.ownScoreTextView), item.scoreDigits)

                    container.findViewById<ImageView>(R.id.ownScoreIconView).setSrcKey("score_icon_$gameName.png")
                    container.findViewById<LinearLayout>(R.id.ownScoreContainer).visibility = View.VISIBLE
                } else {
                    container.findViewById<LinearLayout>(R.id.ownScoreContainer).visibility = View.GONE
                }
            } else if (item is ErrorRow) {
                container.setPaddingInsetUpdater(12, false, R.id.body)

                container.findViewById<LinearLayout>(R.id.errorContainer).apply {
                    // The margins are changed in place on the existing layout params: top set to
                    // 0, bottom set to the list padding. requestLayout is needed for that change
                    // to take effect.
                    getMarginLayoutParams()?.also { it.topMargin = 0 }
                    getMarginLayoutParams()?.also { it.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) }
                    requestLayout()
                }

                // Retry uses the same action listener mechanism as the header and pass buttons.
                container.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton).setOnClickListener(ActionClickListener(this, 3))
            } else if (item is FriendsHeaderItem) {
                // The label may be absent from the inflated layout, and then nothing is set. The
                // game name comes from local assets, or is empty if not found.
                container.findViewById<TextView?>(R.id.top_friends_label)?.also { label ->
                    label.setTextKey("account_game_top_friends", "game" to SupercellId.sharedServices.localAssets.instantString("game_name_$gameName").orEmpty())
                }
            }
        }
    }

    /**
     * Head fragment for layouts other than mobile landscape, showing only the logo for the entry's
     * game name.
     */
    class GameHeadFragment : TransitionFragment() {
        private val gameName by lazy { backStackEntry<BackStackEntry>()?.gameName }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            return inflater.inflate(R.layout.fragment_game_head, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // Uses the same logo key as the banner row's logo.
            view.findViewById<ImageView>(R.id.head_logo).setSrcKey("gp_head_logo_$gameName.png")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_game, container, false)
    }

    /**
     * Profile and game name come from this fragment's back stack entry and are read once, on first
     * use.
     */
    private val profile by lazy { backStackEntry<BackStackEntry>()?.profile }

    private val gameName by lazy { backStackEntry<BackStackEntry>()?.gameName }

    /**
     * Null when the profile, the name or a matching game is missing. onViewCreated then builds no
     * list, and onResume shows the error popup.
     */
    private val game by lazy { profile?.games?.firstOrNull { it.name == gameName } }
    private var shopResult: ShopData? = null
    /**
     * The reward row appears only for games that are not connected (a missing game counts as not
     * connected) and whose name is in the SHOW_GAME_REWARD list. A missing list or name gives
     * false.
     */
    private val showReward: Boolean by lazy {
        val g = this.game
        (g?.isConnected != true) &&
                gameName?.let {
                    SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigKey.SHOW_GAME_REWARD)?.contains(it) == true
                } ?: false
    }

    /**
     * This flag and the two below follow the same rule: true only when the game name is in the
     * matching remote config list.
     */
    private val showPass: Boolean by lazy {
        gameName?.let {
            SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigKey.SHOW_GAME_PASS)?.contains(it) == true
        } ?: false
    }

    private val showFriendsRanking: Boolean by lazy {
        gameName?.let {
            SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigKey.SHOW_GAME_FRIENDS_RANKING)?.contains(it) == true
        } ?: false
    }

    internal val showDonate: Boolean by lazy {
        gameName?.let {
            SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigKey.SHOW_GAME_DONATE_PASS)?.contains(it) == true
        } ?: false
    }

    /**
     * The last list built by updateRows. onViewCreated passes it to the new adapter.
     */
    private var rows = emptyList<ListItem>()

    /**
     * Keeps only this game's passes, rebuilds the rows and notifies the adapter. It dereferences
     * view with !!, so it must only run while the view exists; onDestroyView unsubscribes it.
     */
    private val shopListener: (ShopData?) -> Unit = { maybeShopData ->
        gameName?.let { gameName ->
            this.shopResult = maybeShopData?.filterPasses(gameName)
            updateRows()
            (view!!.findViewById<RecyclerView>(R.id.contentList)?.adapter as? GameFragmentRowsHolder)?.notifyObservers()
        }
    }

    /**
     * The latest ranking rows. Null or empty means there is no friends section.
     */
    private var friendsResult: List<ScoredRow>? = null
    /**
     * The number of friends connected to this game, exposed read-only as friendsPlaying.
     */
    private var friendsPlay = 0
    internal val friendsPlaying: Int get() = friendsPlay

    /**
     * A successful friends list is filtered to friends connected to this game; an error result or
     * a null state changes nothing. If no rows exist yet, rows without profile data (no usernames
     * or scores) are shown at once. Profiles are then fetched, and the outcome goes to
     * friendsPromise; on failure, the same bare rows are used.
     */
    private val friendsListener: (Either<FriendsList, NormalizedError>?) -> Unit = {maybeFriendsList ->
        gameName?.let { gameName ->
            maybeFriendsList?.left?.let { friendsList ->
                val friends = friendsList.friends.filter { it.connectedSystems.contains(gameName) }

                friendsPlay = friends.size
                (view!!.findViewById<RecyclerView>(R.id.contentList)?.adapter as? GameFragmentRowsHolder)?.notifyObservers()

                if (friendsResult.isNullOrEmpty()) {
                    friendsResult = createRankingRows(friends, emptyList(), gameName)
                    updateRows()
                }

                friendsPromise.next(
                        SupercellId.sharedServices.socialApi.getProfiles(
                                friends
                        ).then { profiles -> createRankingRows(friends, profiles, gameName) }
                        .mapFail { createRankingRows(friends, emptyList(), gameName) }
                )
            }
        }
    }

    /**
     * Stores the delivered ranking rows and refreshes the list only while a view exists, because
     * updateRows dereferences it. Failures go to ExceptionIgnorer.
     */
    private val friendsPromise = SwitchMapper<List<ScoredRow>>({
        friendsResult = it
        if (view != null) updateRows()
    }, ExceptionIgnorer)

    /**
     * Builds one FriendRow per friend, plus an OwnRow when ranking is on, a score width exists and
     * the viewer's game is connected. Friend scores are kept only when ranking is shown and the
     * friend has a matching profile.
     */
    internal fun createRankingRows(friends: List<Friend2>, profiles: List<IdPublicProfile>, gameName: String): List<ScoredRow> {
        // Number of digits of the highest score, so that all score columns get the same width
        val scoreDigits: Int? = if (showFriendsRanking) {
            // The largest absolute friend score among profiles that list this game, or null if
            // none has one.
            var maxScore = profiles.mapNotNull { publicProfile ->
                publicProfile.connectedSystems.firstOrNull { it.game == gameName }?.score?.let { abs(it) }
            }.maxOrNull()
            val ownScore = game?.score
            if (showFriendsRanking && profile != null && ownScore != null) {
                // The own score widens an existing maximum. If no friend profile has a score, the
                // own score alone sets the maximum, so the OwnRow is still added below.
                maxScore = maxScore?.let { max(ownScore, it) } ?: abs(ownScore)
            }
            // Digit count of the maximum is ceil(log10(x + 1)), with a floor of 1. For example,
            // 999 gives 3, 1000 gives 4 and 0 gives 1. The result is null when nobody, the viewer
            // included, has a score; rows then get 0, and no OwnRow is added.
            maxScore?.let { max(1, ceil(log10(it.toDouble() + 1)).toInt()) }
        } else {
            null
        }

        // Profiles indexed by account. A friend without a matching profile gets no username and no
        // score.
        val profilesByAccount = profiles.associateBy { it.account }
        val friendRows: List<ScoredRow> = friends.map { friend ->
            val system = profilesByAccount[IdSocialAccount.Scid(friend.account)]?.connectedSystems?.firstOrNull { it.game == gameName }
            FriendRow(
                    friend.account,
                    friend.name,
                    friend.image,
                    friend.relationship,
                    system?.username,
                    if (showFriendsRanking && system != null) system.score else null,
                    scoreDigits ?: 0
            )
        }

        val ownProfile = profile
        val ownGame = game
        // OwnRow requires a non-null scoreDigits, so it appears only when at least one score is
        // known.
        val allRows =
                if (showFriendsRanking && scoreDigits != null && ownProfile != null && ownGame != null && ownGame.isConnected) {
                    friendRows + OwnRow(ownProfile.account, ownProfile.name, ownProfile.image, ownGame.username, ownGame.score, scoreDigits)
                } else {
                    friendRows
                }

        // Kotlin's sortedWith is stable, so the chained sorts make ScoreComparator the primary
        // order. SortComparator(4) breaks its ties, and NameComparator with the configured
        // collator breaks any that remain.
        val collator = SupercellId.sharedServices.configuration.collator
        return allRows
                .sortedWith(NameComparator(collator))
                .sortedWith(SortComparator(4))
                .sortedWith(ScoreComparator())
    }

    /**
     * Rebuilds the whole list and hands it to the adapter, returning early when there is no game
     * name. When onViewCreated calls it before the adapter is attached, the adapter lookup finds
     * nothing, so only rows is filled.
     */
    fun updateRows() {
        val gameName = gameName ?: return

        // The banner appears only in mobile landscape, where the head fragment shows no game logo.
        val bannerRow = if (resources.isMobileLandscape) BannerRow else null
        val gameRewardRow = if (showReward) RewardRow else null
        // The game's own season comes first; otherwise the configured season is used when the
        // configuration names this game.
        val seasonPass =
                game?.season
                        ?: if (SupercellId.sharedServices.configuration.let { it.game == gameName && it.season != null }) SupercellId.sharedServices.configuration.season else null

        val seasonData = seasonPass?.let { SeasonRow(it) }

        // Pass rows are built only when passes are shown and shop data exists. A non-empty
        // inventory gives one PassesRow, an empty one gives none, and a failure gives an ErrorRow.
        val gamePasses: List<ListItem> = shopResult?.takeIf { showPass }?.shopItems?.let { maybeIdShopData ->
            when(maybeIdShopData) {
                is Either.Left -> maybeIdShopData.value.inventory.let {
                    if (it.isNotEmpty()) {
                        listOf(PassesRow(it))
                    } else {
                        null
                    }
                }
                is Either.Right -> listOf(ErrorRow(maybeIdShopData.value))
            }
        } ?: emptyList()

        // The section header is added only when season or pass rows exist; the rows themselves get
        // dividers.
        val summaryRows =
                (listOfNotNull(seasonData) + gamePasses).takeIf { it.isNotEmpty() }?.let {
                    listOf(PassesHeaderRow) + it.addDividers()
                } ?: emptyList()

        val friendsRows =
                if (!friendsResult.isNullOrEmpty()) {
                    listOf(FriendsHeaderItem) + friendsResult!!.addDividers()
                } else {
                    emptyList()
                }

        // Fixed order: banner, header, reward, the pass section, then the friends section.
        rows =
                listOfNotNull(bannerRow, HeaderRow, gameRewardRow) + summaryRows + friendsRows
        (view!!.findViewById<RecyclerView>(R.id.contentList)?.adapter as? GameFragmentRowsHolder)?.update(rows)
    }

    /**
     * Completed by the header row once its app icon is laid out. onDestroyView fails it and
     * installs a fresh one, so each view gets its own.
     */
    var gameLogoFrameOnScreen = CompletableDeferred<Rect>()
        private set
    /**
     * Setting the alpha notifies the adapter's observers. It dereferences view with !!, so it must
     * only be set while the view exists.
     */
    var gameLogoAlpha: Float = 1f
        set(value) {
            field = value
            (view!!.findViewById<RecyclerView>(R.id.contentList)?.adapter as? GameFragmentRowsHolder)?.notifyObservers()
        }

    override fun onDestroyView() {
        // The old deferred fails with CancellationException so code waiting on it stops, and a
        // fresh one is ready for the next view. The listeners are removed here because they
        // dereference the view.
        gameLogoFrameOnScreen.completeExceptionally(CancellationException())
        gameLogoFrameOnScreen = CompletableDeferred()

        SupercellId.sharedServices.shop.unsubscribeOnNext(shopListener)
        SupercellId.sharedServices.friends.unsubscribeOnNext(friendsListener)

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // A missing game shows the generic error popup, with a callback that calls backAction. A
        // new game is reported as seen, and the page view is tracked.
        game?.also { g ->
            if (g.isNew()) {
                SupercellId.sharedServices.clientState.action(
                        ClientStateStore.ClientStateAction.SawNewGame(
                                g.name
                        )
                )
            }
            SupercellId.sharedServices.analytics.trackView("Game ${g.analyticsName}")
        } ?: run {
            mainActivity?.showErrorMessagePopup("generic") {
                mainActivity?.backAction()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a game no list is built, and onResume then handles the error.
        val game = this.game ?: return
        // Runs before the adapter is attached, so here it only fills rows.
        updateRows()

        view.findViewById<RecyclerView>(R.id.contentList).apply {
            setHasFixedSize(true)
            setChildDrawingOrderCallback(ZOrderDrawingOrder(this@GameFragment))

            layoutManager = LinearLayoutManagerWrapper(this@GameFragment.context)
            adapter = GameFragmentRowsHolder(this@GameFragment, rows, game)
        }

        // The shop is subscribed only when passes are shown. Subscribing happens before the
        // current state is applied and a fetch is requested.
        if (showPass) {
            SupercellId.sharedServices.shop.onNextUi(shopListener)
            // The store hands on changes only, and held items within their cache lifetime cause none.
            shopListener(SupercellId.sharedServices.shop.state)
            SupercellId.sharedServices.shop.getShopItems()
        }

        // Friends are always subscribed. The current state is applied at once, then a fresh
        // friends fetch is requested.
        SupercellId.sharedServices.friends.onNextUi(friendsListener)
        friendsListener(SupercellId.sharedServices.friends.state)
        SupercellId.sharedServices.friends.getFriends()
    }
}
