/*
 * Builds and shows the account-switch screen: saved accounts, shared accounts that can be
 * connected, and rows for signing in or registering. onViewCreated reads the registered accounts
 * and, outside maintenance mode, the shared accounts, then asks ProfileStore for cached profiles
 * and, outside maintenance mode, for fresh shared profiles. Each answer goes through
 * updateAccounts, which groups the accounts by account id, picks each profile's connected system
 * for the configured game, and builds the row list that setRows hands to ProfileAdapter for
 * binding. The fields accounts, sharedAccounts, profiles and rows hold the last inputs and output,
 * so that removeAccountRow can rebuild the list without fetching again. BackStackEntry tells the
 * activity which head, body and navigation fragments to show, and parcels the forced-login flag.
 */
package com.sellerex.id.ui.profileselector

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.ParcelCompat
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.cache.setProfileImage
import app.cache.setSrcKey
import app.cache.setTextKey
import app.dialog2.BaseTransitionFragment
import app.dialog2.ConfirmDialog
import app.dialog2.ConfirmWithCallbackDialogFragment
import app.dialog2.backStackEntry
import app.dialog2.isMobileLandscape
import app.dialog2.mainActivity
import app.profile.ProfileStore
import app.ui.AvatarImageHelper
import app.ui.FragmentDiffAdapter
import app.ui.ListItem
import app.ui.RowAdapter
import app.ui.TopListItem
import app.ui.afterLaidOut
import app.ui.dp
import app.ui.initSingleTabButton
import app.ui.springEntry
import app.ui.subscribeUiWith
import app.ui.successUiWith
import api.SharedProfile
import app.ninepatch.PathIconDrawable
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.IdAccount
import com.sellerex.id.R
import profileselector.AccountItemClickListener
import profileselector.ProfileOptionClickListener
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBackFragment
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.util.KParcelable
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlin.math.absoluteValue
import kotlin.math.ceil
import kotlin.math.log10
import kotlin.math.max

/**
 * Body fragment of the screen; its head and navigation fragments are the nested classes chosen by
 * BackStackEntry.
 */
class ProfileSelectorFragment : TransitionFragment() {
    companion object {
        const val defaultIndex: Int = 0
    }

    /**
     * Registered accounts from the last updateAccounts call; removeAccountRow filters this list to
     * rebuild the rows.
     */
    @JvmField
    var accounts: List<IdAccount> = emptyList()
    /**
     * Shared accounts from the last updateAccounts call, possibly several per account id.
     */
    @JvmField
    var sharedAccounts: List<IdAccount> = emptyList()
    /**
     * Remote profiles by account id from the last updateAccounts call; an id without an entry gets
     * no connected system and no NotBoundProfileRow.
     */
    @JvmField
    internal var profiles = emptyMap<AccountId, SharedProfile>()

    /**
     * Head fragment returned by BackStackEntry.headFragmentClass; it only inflates the head
     * layout.
     */
    class ProfileHeadFragment : TransitionFragment() {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? = inflater.inflate(R.layout.fragment_profile_selector_head, container, false)
    }

    /**
     * Navigation fragment used when the activity is not in mobile landscape, as picked in
     * BackStackEntry.navigationFragmentClass.
     */
    class BackNavigationFragment : NavigationBackFragment() {
        companion object {
            val sharedElements = setOf(R.id.navigation_back_button, R.id.navigation_close_button)
        }

        override fun handleBackAction(view: View) {
            // Looks for this screen's body fragment in the body container; if none is found, the
            // back press does nothing and no event is tracked.
            val fragment = fragmentManager?.fragments?.filter { it.id == R.id.body }
                    ?.filterIsInstance<ProfileSelectorFragment>()
                    ?.firstOrNull()

            if (fragment != null) {
                SupercellId.sharedServices.analytics
                        .trackEvent("Saved Credentials", "click", "Back")

                fragment.mainActivity?.backAction()
            }
        }
    }

    /**
     * Navigation fragment used in mobile landscape; it shows a close button as well as the back
     * button.
     */
    class CloseNavigationFragment : BaseTransitionFragment() {
        override fun onEnterStarted(view: View) {
            requireView().findViewById<ImageButton>(R.id.navigation_close_button)?.let {
                // The spring entry of the close button runs 500 ms in mobile landscape and 300 ms
                // otherwise.
                val duration = if (resources.isMobileLandscape) 500L else 300L
                it.springEntry(duration)
            }
        }

        /**
         * Looked up on each read; requireView throws if the view is not created yet.
         */
        override val backButton: View? get() =
                requireView().findViewById<ImageButton>(R.id.navigation_back_button)

        override val closeButton: View? get() =
                requireView().findViewById<ImageButton>(R.id.navigation_close_button)

        /**
         * Same lookup as BackNavigationFragment: back is handled only when a
         * ProfileSelectorFragment sits in the body container.
         */
        override fun handleBackAction(view: View) {
            val fragment = fragmentManager?.fragments?.filter { it.id == R.id.body }
                    ?.filterIsInstance<ProfileSelectorFragment>()
                    ?.firstOrNull()

            if (fragment != null) {
                SupercellId.sharedServices.analytics
                        .trackEvent("Saved Credentials", "click", "Back")

                fragment.mainActivity?.backAction()
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? = inflater.inflate(
            R.layout.fragment_navigation_landscape_back_or_close,
            container,
            false
        )

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Only the back button is listed as a transition view; the close button animates
            // through onEnterStarted instead.
            transitionViews = listOfNotNull(requireView().findViewById<ImageButton>(R.id.navigation_back_button))

            view.afterLaidOut {
                // The callback runs after layout, when the fragment may already be detached;
                // requireView would then throw, so the tint step is skipped.
                if (!isAdded) {
                    return@afterLaidOut
                }
                requireView().findViewById<ImageButton>(R.id.navigation_back_button)?.let {
                    ImageViewCompat.setImageTintList(it,
                            ColorStateList.valueOf(ContextCompat.getColor(view.context, R.color.white)))
                }
                requireView().findViewById<ImageButton>(R.id.navigation_close_button)?.let {
                    ImageViewCompat.setImageTintList(it,
                            ColorStateList.valueOf(ContextCompat.getColor(view.context, R.color.white)))
                }
            }

            requireView().findViewById<ImageButton>(R.id.navigation_close_button)?.let {
                // The close button shows only when the back stack has at most one entry. Example:
                // a size of 2 makes it INVISIBLE, so it keeps its space in the layout; with no
                // activity the size counts as 0 and it stays VISIBLE.
                it.visibility = if ((mainActivity?.backStackSize ?: 0) > 1) View.INVISIBLE else View.VISIBLE
            }

            super.onViewCreated(view, savedInstanceState)
        }
    }

    /**
     * One row of the saved-accounts section for a single account id, joining the local account,
     * the shared accounts, the remote profile and the connected system of the configured game.
     */
    data class ProfileRow(
        val localAccount: IdAccount?,
        val sharedAccounts: List<IdAccount>,
        val scid: AccountId,
        val name: String?,
        val email: String?,
        val image: ProfileImage,
        val username: String?,
        val progress: List<String>?,
        val score: Int?,
            /**
             * Number of digits of the largest score in the list. Score cells are
             * sized to fit this many digits so that the scores line up.
             */
        val scoreDigits: Int
    ) : ListItem {
        /**
         * Fills the row from its sources. The email is taken from the remote profile, else the
         * local account, else the first shared account that has one; the image falls back to
         * ProfileImage.Empty. Username, progress and score stay null when the game has no
         * connected system.
         */
        internal constructor(
            scid: AccountId,
            localAccount: IdAccount?,
            sharedAccounts: List<IdAccount>,
            connectedSystem: IdConnectedSystem?,
            remoteProfile: SharedProfile?,
            scoreDigits: Int
        ) : this(
            localAccount,
            sharedAccounts,
            scid,
            remoteProfile?.name,
            remoteProfile?.email
                    ?: localAccount?.email
                    ?: sharedAccounts.mapNotNull { it.email }.firstOrNull(),
            remoteProfile?.profileImage ?: ProfileImage.Empty,
            connectedSystem?.username,
            connectedSystem?.progress,
            connectedSystem?.score,
            scoreDigits
        )

        /**
         * Null when the account id has no registered local account.
         */
        val appAccount: String? get() = localAccount?.appAccount
        val tag: String get() = scid.tag
        override val layoutResId: Int = R.layout.fragment_profile_selector_profile_row_view
        /**
         * First non-empty token among the shared accounts, worked out once at construction; null
         * when every token is null or empty.
         */
        val sharedScidToken: String? = sharedAccounts.mapNotNull { if (it.scidToken.isNullOrEmpty()) null else it.scidToken }
                .firstOrNull()
        /**
         * Only the shown text and image count here; email, accounts and scoreDigits are not
         * compared. isTheSame matches two rows by account id alone.
         */
        override fun areContentsTheSame(other: ListItem): Boolean =
                (other is ProfileRow) && name == other.name
                        && image == other.image
                        && username == other.username
                        && progress == other.progress
                        && score == other.score
        override fun isTheSame(other: ListItem): Boolean =
                (other is ProfileRow) && scid == other.scid
    }

    /**
     * Heading used as the first heading of the list; binding writes the text on the root view when
     * it is a TextView.
     */
    data class HeaderFirstItemRow(val titleKey: String) : ListItem {
        override val layoutResId: Int = R.layout.fragment_profile_selector_list_header
        override fun areContentsTheSame(other: ListItem): Boolean = (other is HeaderFirstItemRow) && other.titleKey == titleKey
        /**
         * titleKey is the only data, so identity and content are the same test; two headers with
         * equal keys count as one item.
         */
        override fun isTheSame(other: ListItem): Boolean = areContentsTheSame(other)
    }

    data class SectionHeaderRow(val titleKey: String) : ListItem {
        override val layoutResId: Int = R.layout.list_item_section_header
        override fun areContentsTheSame(other: ListItem): Boolean = (other is SectionHeaderRow) && other.titleKey == titleKey
        override fun isTheSame(other: ListItem): Boolean = areContentsTheSame(other)
    }

    /**
     * Row for a shared account id that has a remote profile but no connected system for the
     * configured game and no registered account; it lists the games the profile is connected to.
     */
    data class NotBoundProfileRow(
            val accounts: List<IdAccount>,
            val scid: AccountId,
            val name: String?,
            val image: ProfileImage,
            val connectedGames: List<String>
    ) : ListItem {
        /**
         * connectedGames keeps each game name once, in the order of its first connected system.
         */
        internal constructor(scid: AccountId, accounts: List<IdAccount>, profile: SharedProfile) : this(
                accounts,
                scid,
                profile.name,
                profile.profileImage,
                profile.connectedSystems.map(IdConnectedSystem::game).distinct()
        )

        override val layoutResId: Int = R.layout.fragment_profile_selector_not_bound_profile_row_view
        /**
         * First non-null email among the accounts, or null.
         */
        val email: String? = accounts.mapNotNull { it.email }
                .firstOrNull()
        /**
         * First non-empty token among the accounts, or null; unlike ProfileRow, it takes part in
         * the content check below.
         */
        val sharedScidToken: String? = accounts
                .mapNotNull { if (it.scidToken.isNullOrEmpty()) null else it.scidToken }
                .firstOrNull()
        val tag: String get() = scid.tag
        override fun areContentsTheSame(other: ListItem): Boolean =
                (other is NotBoundProfileRow) && name == other.name
                        && image == other.image
                        && connectedGames == other.connectedGames
                        && sharedScidToken == other.sharedScidToken
        override fun isTheSame(other: ListItem): Boolean =
                (other is NotBoundProfileRow) && scid == other.scid
    }

    /**
     * Row with no data: any two FooterRow values have equal contents, and identity is the
     * singleton itself. The object rows below follow the same rule.
     */
    object FooterRow : ListItem {
        override val layoutResId: Int = R.layout.fragment_profile_selector_list_footer
        override fun areContentsTheSame(other: ListItem): Boolean = true
        override fun isTheSame(other: ListItem): Boolean = other === this
    }

    object LoginFlowRow : ListItem {
        override val layoutResId: Int = R.layout.fragment_profile_selector_login_flow_row_view
        override fun areContentsTheSame(other: ListItem): Boolean = true
        override fun isTheSame(other: ListItem): Boolean = other === this
    }

    /**
     * Shares its layout with LoginFlowRow; the bind branch sets a different icon, label, click
     * index and tag key.
     */
    object RegisterRow : ListItem {
        override val layoutResId: Int = R.layout.fragment_profile_selector_login_flow_row_view
        override fun areContentsTheSame(other: ListItem): Boolean = true
        override fun isTheSame(other: ListItem): Boolean = other === this
    }

    object PlayingWithoutSupercellIdFooterRow : ListItem {
        override val layoutResId: Int = R.layout.fragment_profile_selector_list_playing_without_supercell_id_footer
        override fun areContentsTheSame(other: ListItem): Boolean = true
        override fun isTheSame(other: ListItem): Boolean = other === this
    }

    object SpaceRow : ListItem {
        override val layoutResId: Int = R.layout.list_item_space
        override fun areContentsTheSame(other: ListItem): Boolean = true
        override fun isTheSame(other: ListItem): Boolean = other === this
    }

    /**
     * Binds every row type to its inflated layout. Each branch sets the views it owns, including
     * visibility in both directions, since RecyclerView reuses holders across items of the same
     * view type.
     */
    class ProfileAdapter(fragment: ProfileSelectorFragment, data: List<ListItem>) :
        FragmentDiffAdapter<ProfileSelectorFragment>(fragment, data) {

        /**
         * Caches the score cell width measured for the last digit count.
         */
        var widthCache: Pair<Int, Int> = 0 to 0

        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, viewType: Int, item: ListItem) {
            with(holder.containerView) {
                when (item) {
                    PlayingWithoutSupercellIdFooterRow -> {
                        // The label gets two trailing spaces, and the last of them is replaced by
                        // an arrow image span, leaving one space between text and arrow. Without a
                        // context the text shows with no arrow.
                        findViewById<TextView>(R.id.authentication).setTextKey("switch_another_account_btn") { view, value ->
                            SpannableStringBuilder()
                                .append(value)
                                .append("  ")
                                .apply {
                                    view.context?.let { ctx ->
                                        setSpan(ImageSpan(ctx, AvatarImageHelper.getRegisterArrowBitmap(ctx), ImageSpan.ALIGN_BOTTOM),
                                            length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    }
                                }
                        }
                        // The option rows pass indices 0 to 3 to ProfileOptionClickListener, one
                        // index per row type.
                        findViewById<TextView>(R.id.authentication)
                            .setOnClickListener(ProfileOptionClickListener(this@ProfileAdapter, 0))
                    }
                    FooterRow -> {
                        findViewById<WidthAdjustingMultilineButton>(R.id.loginWithAnotherIdButton)
                            .setOnClickListener(ProfileOptionClickListener(this@ProfileAdapter, 1))
                    }
                    is SectionHeaderRow -> {
                        findViewById<TextView>(R.id.title).setTextKey(item.titleKey)
                    }
                    is HeaderFirstItemRow -> {
                        (this as? TextView)?.setTextKey(item.titleKey)
                    }
                    is LoginFlowRow -> {
                        // login flow
                        findViewById<ImageView>(R.id.iconView).setSrcKey("account_switcher_icon_login.png")
                        findViewById<TextView>(R.id.labelView).setTextKey("switch_other_accounts_login")
                        findViewById<ConstraintLayout>(R.id.buttonView).apply {
                            setOnClickListener(ProfileOptionClickListener(this@ProfileAdapter, 2))
                            // Marks the button view with Unit under the R.id.loginButton key;
                            // RegisterRow uses the R.id.register key on the same layout.
                            setTag(R.id.loginButton, Unit)
                        }
                    }
                    is RegisterRow -> {
                        // registration flow
                        findViewById<ImageView>(R.id.iconView).setSrcKey("account_switcher_icon_register.png")
                        findViewById<TextView>(R.id.labelView).setTextKey("switch_other_accounts_register")
                        findViewById<ConstraintLayout>(R.id.buttonView).apply {
                            setOnClickListener(ProfileOptionClickListener(this@ProfileAdapter, 3))
                            setTag(R.id.register, Unit)
                        }
                    }
                    is NotBoundProfileRow -> {
                        findViewById<ShapeableImageView>(R.id.sharedAvatarImageView)
                                .setProfileImage(item.image)
                        // An unnamed profile shows its tag in gray; a named one shows in black.
                        findViewById<TextView>(R.id.sharedProfileName).text = item.name ?: item.tag
                        findViewById<TextView>(R.id.sharedProfileName).setTextColor(ContextCompat.getColor(context,
                                if (item.name == null) R.color.gray40 else R.color.black
                        ))
                        val iconSize = context.resources.getDimensionPixelSize(R.dimen.ingame_friend_list_game_icon_size)
                        val gameIcons = findViewById<LinearLayout>(R.id.gameIcons)
                        // Collects the icon views left in this holder from an earlier bind, so
                        // they can be reused before new ones are made.
                        val icons = (0 until gameIcons.childCount)
                                .mapNotNull { gameIcons.getChildAt(it) }
                                .filterIsInstance<ImageView>()
                        // Reuses the icon at the same index or creates a square icon and adds it.
                        // Example: a holder with 3 icons bound to 1 game reuses the first one and
                        // removes the other 2 below.
                        item.connectedGames.forEachIndexed { index, game ->
                            val icon = icons.getOrNull(index)
                                    ?: ImageView(context)
                                            .apply {
                                                layoutParams = ViewGroup.MarginLayoutParams(iconSize, iconSize)
                                                        .apply {
                                                            // Each new icon gets a start margin of 4 dp, keeping
                                                            // icons apart in the row.
                                                            MarginLayoutParamsCompat.setMarginStart(this, 4.dp.toInt())
                                                        }
                                            }
                                            .also {
                                                findViewById<LinearLayout>(R.id.gameIcons).addView(it)
                                            }

                            icon.setSrcKey("AppIcon_$game.png")
                        }
                        // icons was read before new views were added, so only leftover old icons
                        // are removed, never the ones created above.
                        icons.drop(item.connectedGames.size).forEach {
                            findViewById<LinearLayout>(R.id.gameIcons).removeView(it)
                        }
                        // The whole card uses index 0 of AccountItemClickListener; saved rows use
                        // 1 for the card and 2 for the delete button.
                        findViewById<ConstraintLayout>(R.id.sharedProfileAccountView)
                            .setOnClickListener(AccountItemClickListener(item, this@ProfileAdapter, 0))
                    }
                    is ProfileRow -> {
                        // The configured game picks the icon, progress text key and score icon of
                        // this row.
                        val game = SupercellId.sharedServices.configuration.game
                        findViewById<ShapeableImageView>(R.id.avatarImageView)
                                .setProfileImage(item.image)
                        findViewById<TextView>(R.id.profileName).text = item.name ?: item.tag
                        findViewById<TextView>(R.id.profileName).setTextColor(ContextCompat.getColor(context,
                                if (item.name == null) R.color.gray40 else R.color.black
                        ))
                        // if username is available, use it
                        // else if an app account is available, use it
                        // else hide
                        val nickname = item.username ?: item.appAccount
                        findViewById<LinearLayout>(R.id.systemNicknameContainer).apply {
                            // The container hides when neither a username nor an app account is
                            // set, or the value is blank; the label is still written.
                            visibility = if (nickname.isNullOrBlank()) View.GONE else View.VISIBLE
                        }
                        findViewById<ImageView>(R.id.gameIconView)
                                .setSrcKey("AppIcon_$game.png")
                        findViewById<TextView>(R.id.systemNicknameLabel).text = nickname
                        findViewById<ConstraintLayout>(R.id.profileAccountView).setOnClickListener(AccountItemClickListener(item, this@ProfileAdapter, 1))
                        // A new delete drawable is built on each bind.
                        findViewById<ImageView>(R.id.deleteAccountCross).setImageDrawable(
                            PathIconDrawable.newDeleteRowButton(context)
                        )
                        // The current account gets the logout dialog, any other the forget dialog.
                        findViewById<ImageView>(R.id.deleteAccountButton).setOnClickListener(AccountItemClickListener(item, this@ProfileAdapter, 2))
                        val progress = item.progress
                        if (progress != null) {
                            // Maps progress values to 1-based keys. Example: ["12", "Gold"] gives
                            // {"1": "12", "2": "Gold"} for the text key.
                            val progressParams = progress.mapIndexed { index, value ->
                                (index + 1).toString() to value
                            }.toMap()
                            // The label is hidden before binding, and the callback shows it only
                            // when the resolved text is not empty, so a key with no text leaves it
                            // hidden.
                            findViewById<TextView>(R.id.systemProgressLabel).visibility = View.GONE
                            findViewById<TextView>(R.id.systemProgressLabel).setTextKey("switch_player_level_info_$game",
                                progressParams) { textView, value ->
                            textView.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
                        }
                        } else {
                            findViewById<TextView>(R.id.systemProgressLabel).visibility = View.GONE
                        }
                        val score = item.score
                        if (score != null) {
                            findViewById<TextView>(R.id.scoreTextView).text = score.toString()
                            val scoreDigits = item.scoreDigits
                            // All scored rows in one list share scoreDigits, so the width is
                            // measured once per digit count. Example: 4 digits measures "0000" and
                            // reuses that width for later rows. A scored row has scoreDigits of 1
                            // or more, so the initial 0 to 0 entry never matches one.
                            findViewById<TextView>(R.id.scoreTextView).minimumWidth = if (widthCache.first == scoreDigits) {
                                widthCache.second
                            } else {
                                widthCache = scoreDigits to ceil(findViewById<TextView>(R.id.scoreTextView).run {
                                    paint.measureText("0".repeat(scoreDigits))
                                }).toInt()
                                widthCache.second
                            }
                            findViewById<ImageView>(R.id.scoreIconView)
                                .setSrcKey("score_icon_$game.png")
                            // The score block shows only for rows with a score; otherwise it is
                            // GONE and takes no space.
                            findViewById<LinearLayout>(R.id.scoreContainer).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.scoreContainer).visibility = View.GONE
                        }
                    }
                }
            }
        }


    }

    /**
     * True only when the configuration has a game account token, the user is not logged in with a
     * registered account, and this screen is not a forced login. It controls both the connect
     * section and the register row.
     */
    fun shouldShowConnectedSection(): Boolean =
        SupercellId.sharedServices.configuration.hasGameAccountToken &&
            !SupercellId.sharedServices.isLoggedInWithRegisteredAccount &&
            !isForcedLogin

    fun updateEmptyState() {
        // Nothing is posted while any saved-account row exists.
        if (rows?.any { it is ProfileRow } == true) {
            return
        }
        // With no rows yet, show is false; with only sign-in rows it is false too. Posting to the
        // main looper runs the call after the current work.
        val show = rows?.any { it is NotBoundProfileRow } ?: false
        Handler(Looper.getMainLooper()).post { mainActivity?.showEmptyState(show) }
    }

    /**
     * Nothing in the tree (no view, id, layout or activity member) says what the activity shows
     * in this state; the list itself already shows the connectable shared profiles, so the
     * call has no further effect.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun MainActivity.showEmptyState(show: Boolean) {
    }


    /**
     * Rebuilds all rows from the given lists and shows them. It stores its inputs first so that
     * later calls, such as removeAccountRow, start from the last state.
     */
    internal fun updateAccounts(
        accounts: List<IdAccount>,
        sharedAccounts: List<IdAccount>,
        profiles: Map<AccountId, SharedProfile>
    ) {
        this.accounts = accounts
        this.sharedAccounts = sharedAccounts
        this.profiles = profiles

        // With two registered accounts of the same id, the later one wins in this map.
        val registeredAccountsByScid = accounts.map { it.accountId to it }.toMap()
        val sharedAccountsByScid = sharedAccounts.groupBy { it.accountId }
        // For each profile, the first connected system whose game matches the configured game, or
        // null. Ids with no profile have no key here.
        val connectedSystemsByAccountId = profiles.map { (scid, profile) ->
            scid to profile.connectedSystems.find { it.game == SupercellId.sharedServices.configuration.game }
        }.toMap()
        // Keeps the order of the registered accounts, which sets the order of their rows.
        val registeredScids = accounts.map { it.accountId }
        // Shared ids whose profile is connected to this game and that are not registered; they
        // become ProfileRow entries after the registered ones.
        val sharedScidsWithConnectedSystem = sharedAccountsByScid.keys
                .filter { connectedSystemsByAccountId[it] != null }
                .filter { !registeredAccountsByScid.containsKey(it) }
        // Shared ids with no connected system for this game and not registered. The containsKey
        // filter is needed because an id with no profile also reads null above; such an id appears
        // in neither list until its profile arrives.
        val notBoundShared = sharedAccountsByScid.keys
                .filter { connectedSystemsByAccountId[it] == null }
                .filter { !registeredAccountsByScid.containsKey(it) }
                .filter(profiles::containsKey)
                .mapNotNull { scid ->
                    val sharedScidAccounts = sharedAccountsByScid[scid] ?: return@mapNotNull null
                    NotBoundProfileRow(
                        scid,
                        sharedScidAccounts,
                        profiles[scid] ?: return@mapNotNull null
                    )
                }

        // Builds the rows of the list, section by section.
        val rows = mutableListOf<ListItem>()
                .apply {
                    // TopListItem is always the first row.
                    add(TopListItem)

                    // connected accounts section
                    if (shouldShowConnectedSection() && notBoundShared.isNotEmpty()) {
                        add(HeaderFirstItemRow("switch_heading_connect"))

                        val collator = SupercellId.sharedServices.configuration.collator
                        // Sorts by name with the configured collator, then by connected game
                        // count; the second sort is stable, so ties keep name order. Example: A
                        // with 2 games, B and C with 1 each gives B, C, A.
                        notBoundShared
                                .sortedWith(compareBy(collator) { it.name ?: "" })
                                .sortedBy { it.connectedGames.size }
                                .forEach { item ->
                                    add(item)
                                }
                        add(SpaceRow)

                        // The tab title follows the first heading of the list: the connect heading
                        // here, the switch heading otherwise.
                        requireView().findViewById<View>(R.id.saved_logins)
                                ?.findViewById<TextView>(R.id.tab_title)
                                ?.setTextKey("switch_heading_connect")
                    } else {
                        requireView().findViewById<View>(R.id.saved_logins)
                                ?.findViewById<TextView>(R.id.tab_title)
                                ?.setTextKey("switch_heading_switch")
                    }

                    // saved accounts section
                    if (registeredScids.isNotEmpty() || sharedScidsWithConnectedSystem.isNotEmpty()) {
                        // Digit count of the largest absolute score among all profiles' connected
                        // systems, not just shown rows. Examples: 0 gives log10(1) = 0, raised to
                        // 1; 999 gives log10(1000) = 3; 1000 gives ceil(3.0004) = 4. With no
                        // scores it is 0.
                        val scoreDigits = connectedSystemsByAccountId
                                .values
                                .mapNotNull { it?.score?.absoluteValue }
                                .maxOrNull()
                                ?.let { max(1, ceil(log10(it + 1.0)).toInt()) }
                                ?: 0
                        // When the connect section came first, this heading is a section header
                        // below it; otherwise it is the first heading.
                        if (shouldShowConnectedSection() && notBoundShared.isNotEmpty()) {
                            add(SectionHeaderRow("switch_switch_heading"))
                        } else {
                            add(HeaderFirstItemRow("switch_heading_switch"))
                        }
                        // Registered accounts come first, unsorted, each with its shared accounts
                        // of the same id if any.
                        registeredScids.map { scid ->
                            ProfileRow(localAccount = registeredAccountsByScid[scid],
                                    connectedSystem = connectedSystemsByAccountId[scid],
                                    remoteProfile = profiles[scid],
                                    sharedAccounts = sharedAccountsByScid[scid] ?: emptyList(),
                                    scid = scid,
                                    scoreDigits = scoreDigits)
                        }.forEach(this::add)
                        val collator = SupercellId.sharedServices.configuration.collator
                        // Name sort first, then a stable sort by score with null as -1, so
                        // unscored rows lead and equal scores stay in name order. Example: scores
                        // 50, null and 10 give null, 10, 50.
                        sharedScidsWithConnectedSystem
                                .map { scid ->
                                    ProfileRow(sharedAccounts = sharedAccountsByScid[scid] ?: emptyList(),
                                            localAccount = registeredAccountsByScid[scid],
                                            connectedSystem = connectedSystemsByAccountId[scid],
                                            remoteProfile = profiles[scid],
                                            scid = scid,
                                            scoreDigits = scoreDigits)
                                }
                                .sortedWith(compareBy(collator) { it.name ?: "" })
                                .sortedBy { it.score ?: -1 }
                                .forEach { item ->
                                    add(item)
                                }

                        add(SpaceRow)
                    }

                    // add link to sign in with another account
                    add(SectionHeaderRow("switch_other_accounts_heading"))
                    add(LoginFlowRow)

                    if (shouldShowConnectedSection()) {
                        add(RegisterRow)
                    }
                }
                .toList()

        // Display list of accounts.
        setRows(rows)
    }

    private fun removeAccountRow(scid: AccountId) {
        // Drops the id from all three inputs and rebuilds the rows with no new fetch.
        updateAccounts(accounts.filter { it.accountId != scid },
                sharedAccounts.filter { it.accountId != scid },
                profiles.filter { it.key != scid })
        updateEmptyState()
    }


    /**
     * Null rows mean loading: the list is invisible and the progress bar shows. When no
     * ProfileAdapter is set yet, as during onViewCreated, only the field and visibility change.
     */
    fun setRows(rows: List<ListItem>?) {
        this.rows = rows
        requireView().findViewById<View>(R.id.profileList)?.visibility =
            if (rows == null) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<View>(R.id.progressBar)?.visibility =
            if (rows == null) View.VISIBLE else View.INVISIBLE
        (requireView().findViewById<RecyclerView>(R.id.profileList)?.adapter as? ProfileAdapter)
            ?.update(rows)
    }
    /**
     * Last built rows; null until the first updateAccounts call. The field lives on the fragment,
     * so onViewCreated can show them again for a new view.
     */
    @JvmField
    var rows: List<ListItem>? = null

    /**
     * False when no back stack entry of this type is found.
     */
    val isForcedLogin: Boolean
        get() = backStackEntry<BackStackEntry>()?.isForcedLogin ?: false

    /**
     * Back stack entry for this screen. Only isForcedLogin is written to the parcel, so an entry
     * read back from a parcel has slideOnEnter false.
     */
    data class BackStackEntry(
            val isForcedLogin: Boolean = false,
            override val slideOnEnter: Boolean = false
    ) : BackStack.Entry(), KParcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry = BackStackEntry(source)
                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }

        /**
         * Reads the single boolean in the same order writeToParcel writes it.
         */
        private constructor(parcel: Parcel) : this(ParcelCompat.readBoolean(parcel))

        override val isShownOnMaintenanceMode: Boolean = true
        override val bodyFragmentClass: Class<out TransitionFragment> = ProfileSelectorFragment::class.java
        override fun headFragmentClass(mainActivity: MainActivity): Class<out TransitionFragment> = ProfileHeadFragment::class.java
        /**
         * The head takes a third of the height, rounded down by integer division. Example: 1000
         * gives 333.
         */
        override fun headHeight(mainActivity: MainActivity, height: Int, width: Int, insetTop: Int): Int = height * 1 / 3
        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out BaseTransitionFragment> =
                if (mainActivity.resources.isMobileLandscape) {
                    CloseNavigationFragment::class.java
                } else {
                    BackNavigationFragment::class.java
                }

        override fun shouldHeadShowIconRain(mainActivity: MainActivity): Boolean = true

        override fun writeToParcel(dest: Parcel, flags: Int) {
            ParcelCompat.writeBoolean(dest, isForcedLogin)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_profile_selector, container, false)

    override fun onResume() {
        super.onResume()

        // Tracked on every resume, not only on the first show.
        SupercellId.sharedServices.analytics.trackView("Saved Credentials")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tab button is set up before any rows are built, since updateAccounts later rewrites
        // its title.
        initSingleTabButton(requireView().findViewById<View>(R.id.saved_logins),
            "switch_heading", "tab_icon_id.png",
            "tab_icon_gear.png"
        )
        // Sets list and progress bar visibility from the saved rows before the adapter exists; the
        // adapter below then starts with the same rows.
        setRows(this.rows)

        // Set up recycler view
        requireView().findViewById<RecyclerView>(R.id.profileList).run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(this@ProfileSelectorFragment.context)
            adapter = ProfileAdapter(this@ProfileSelectorFragment, rows ?: emptyList())
        }

        // Stops before loading when the fragment has no context; the rows stay as they were.
        val context = context ?: return // return if detached
        val sharedServices = SupercellId.sharedServices

        val registeredAccounts = SupercellId.accounts.toList()
        // Shared accounts are used only when the activity reports maintenanceMode false; with no
        // activity the comparison fails and the list is empty.
        val sharedAccounts = if (mainActivity?.maintenanceMode == false) {
            sharedServices.sharedAccounts
        } else {
            emptyList()
        }

        // registered and shared accounts together
        val allAccounts = registeredAccounts + sharedAccounts
        // With no accounts nothing is fetched and the rows hold only the sign-in options.
        if (allAccounts.isEmpty()) {
            updateAccounts(registeredAccounts, sharedAccounts, emptyMap())
            // No saved-account rows exist in this case, so the empty-state call is posted.
            updateEmptyState()
            return
        }

        // Cached profiles for each distinct account id arrive first as a quick answer; each result
        // rebuilds the rows with the same account lists.
        ProfileStore.getCachedProfiles(context, allAccounts.map { it.accountId }.distinct())
                .successUiWith(this) { fragment, profiles ->
                    fragment.updateAccounts(registeredAccounts, sharedAccounts, profiles)
                }

        // Registered accounts add each non-empty token; shared accounts add at most one non-empty
        // token per supercellId group. The fetched profiles rebuild the rows again.
        if (mainActivity?.maintenanceMode == false) {
            // query for updated profile data
            ProfileStore.getSharedProfiles(
                registeredAccounts.mapNotNull { it.scidToken.takeIf(String::isNotEmpty) } +
                    sharedAccounts.groupBy(IdAccount::supercellId)
                        .mapNotNull { it.value.firstOrNull { it.scidToken.isNotEmpty() }?.scidToken }
            ).subscribeUiWith(
                this,
                { fragment, profiles -> fragment.updateAccounts(registeredAccounts, sharedAccounts, profiles) },
                always = {}
            )
        }

    }

    /**
     * On confirm, the shared id is hidden when the row has shared accounts, the local account is
     * forgotten when there is one, and the row is removed from the shown list without fetching
     * again.
     */
    fun showForgetAccountDialogPopup(row: ProfileRow) {
        mainActivity?.showPopupDialog(
            ConfirmDialog.Builder("switch_forget_confirm_heading", "switch_forget_confirm_btn_confirm",
                    "switch_forget_confirm_btn_cancel")
                    .textKey("switch_forget_confirm_description")
                    .build()
                    .apply {
                        onConfirmListener = {
                            SupercellId.sharedServices.analytics.trackEvent("Saved Credentials", "click", "Confirm forget saved credentials")

                            if (row.sharedAccounts.isNotEmpty()) {
                                // hide current account from being suggested to log in on other apps.
                                SupercellId.sharedServices.globalState.hideSharedAccount(row.scid)
                            }
                            row.localAccount?.let { SupercellId.forgetAccount(row.scid.scid, it.email) }
                            removeAccountRow(row.scid)
                        }
                    })
    }

    /**
     * On confirm, the account is hidden from sharing and forgotten; this dialog does not change
     * the rows itself.
     */
    fun showLogoutDialogPopup(account: IdAccount) {
        mainActivity?.showPopupDialog(ConfirmWithCallbackDialogFragment.newInstance(
            "account_confirm_heading", "account_confirm_description",
                "account_confirm_btn_confirm", "account_confirm_btn_cancel")
                .apply {
                    onConfirmListener = {
                        SupercellId.sharedServices.analytics.trackEvent("Saved Credentials", "click", "Confirm logout")

                        // hide current account from being suggested to log in on other apps
                        SupercellId.sharedServices.globalState.hideSharedAccount(account.accountId)
                        SupercellId.forgetAccount(account.supercellId, account.email)
                    }
                })
    }
}
