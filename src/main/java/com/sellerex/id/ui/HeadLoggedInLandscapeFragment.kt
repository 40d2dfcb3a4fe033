/*
 * Builds the landscape head panel: avatar, name with an icon, online status, QR code, a tab bar,
 * and settings and messages buttons with count badges. onViewCreated wires the click listeners,
 * shifts margins for the head shadow in mobile landscape, and subscribes three listeners to the
 * profile, friends and shop services; onDestroyView unsubscribes them. Those listeners call
 * requireView, so they must only run inside that window. The selected tab is saved, restored in
 * onViewStateRestored and re-applied in onStart. After each enter animation, updateUI checks
 * whether the panel is overlaid by a friends flow and moves or fades parts of the head to match.
 */
package com.sellerex.id.ui

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import androidx.viewpager.widget.ViewPager
import app.animation.BezierInterpolators
import app.cache.LoadSource
import app.audio.SoundPlayer
import app.ui.Either
import app.ui.NetworkAssetCache
import app.ui.TabData
import app.ui.afterLaidOut
import app.ui.dp
import app.ui.getEndPadding
import app.ui.getMarginLayoutParams
import app.ui.initTabButtons as initTabButtonsView
import app.ui.jumpIcons
import app.ui.setEndMargin
import app.ui.setEndPadding
import app.ui.setTabButtonSelection as setTabButtonSelectionView
import app.ui.successUiWith
import app.ui.updateTabButtons
import app.profile2.FriendsList
import app.dialog2.AvatarLayoutChangeListener
import app.dialog2.ImageViewVisibilityListener
import app.dialog2.TabClickListener
import app.dialog2.ViewVisibilityListener
import app.dialog2.getMainActivity
import app.dialog2.isMobileLandscape
import app.dialog2.resetToProfile
import app.friends2.countPasses
import app.profile.ProfileState
import app.profile.ShopData
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.ingame.addfriends.IngameAddFriendsFragment
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.EdgeAntialiasingImageView
import com.sellerex.id.view.MyAvatarView
import com.sellerex.id.view.WidthAdjustingMultilineTextView
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class HeadLoggedInLandscapeFragment : TransitionFragment() {

    companion object {

        /**
         * Both indices are negative, so they cannot match a tab bar position;
         * setTabButtonSelection marks the settings or messages button selected when the position
         * equals one of them.
         */
        const val SETTINGS_TAB_INDEX = -1
        const val MESSAGES_TAB_INDEX = -2

        /**
         * @return a third of the width left after [left] and [right], kept between 160dp and 220dp,
         * plus [left].
         */
        fun headWidth(
            availableWidth: Int,
            left: Int,
            right: Int,
        ): Int {
            // Only the width outside both insets is scaled, and only left is added back after
            // clamping. Example at density 1: availableWidth 1000, left 40, right 60 gives 900 *
            // 0.33 = 297, clamped to 220, and 220 + 40 = 260. If the insets exceed availableWidth,
            // the negative width clamps to 160dp.
            val leftAndRightCut = (left + right)
            val width = (availableWidth - leftAndRightCut) * 0.33f
            val minWidth = 160.dp
            val maxWidth = 220.dp

            val finalWidth = when {
                width < minWidth -> minWidth
                width > maxWidth -> maxWidth
                else -> width
            }

            val finalWidthPx = finalWidth.roundToInt()
            return finalWidthPx + left
        }

        /**
         * @return 0 if the computed margin is less than 57dp, otherwise [marginLeftAndRight] plus that margin.
         */
        fun panelLeftMargin(
            availableWidth: Int,
            marginLeftAndRight: Int,
            bottom: Int
        ): Int {
            // Example at density 1: availableWidth 1200, marginLeftAndRight 100, bottom 50 gives
            // 1050 * 0.107 = 112.35, rounded to 112, which passes 57, so 212 is returned. With
            // availableWidth 600 the result is 48, below 57, so the margin is 0.
            val c = (availableWidth - marginLeftAndRight - bottom) * 0.107f
            val n = c.roundToInt()
            return if (n >= 57.dp.roundToInt()) marginLeftAndRight + n else 0
        }
    }

    /**
     * Current tab position. It is saved under "selectedTab" and is only changed when the tab bar
     * view exists.
     */
    private var selectedTab = 0

    /**
     * Index picked through TabSelectListener while no ViewPager is attached; this class only
     * writes it.
     */
    var pendingTabSelection: Int? = null
    /**
     * Result of the last updateUI, compared against the new result so fades run only when the
     * overlay state flips.
     */
    private var isPanelOverlaid: Boolean = false

    /**
     * The toolbar guide margin animation in progress. It is cancelled before a new one starts, so
     * two animators never write topMargin at once.
     */
    private var panelAnimator: ValueAnimator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_head_logged_in_landscape, container, false)

        // Default
        isPanelOverlaid = false

        return view
    }

    override fun onDestroyView() {
        // The listeners are removed before the view is torn down because each one calls
        // requireView, which throws once there is no view.
        SupercellId.sharedServices.shop.unsubscribeOnNext(shopListener)
        SupercellId.sharedServices.friends.unsubscribeOnNext(friendsListener)
        SupercellId.sharedServices.profile.unsubscribeOnNext(profileListener)

        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("selectedTab", selectedTab)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Runs after onViewStateRestored, so a tab restored from saved state is drawn as selected
        // on every start.
        setTabButtonSelection(selectedTab)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.head_settings_button)
            ?.setOnClickListener(TabClickListener(this, 0))
        requireView().findViewById<ImageButton>(R.id.head_messages_button)
            ?.setOnClickListener(TabClickListener(this, 1))
        requireView().findViewById<ImageButton>(R.id.head_my_code_info_button)
            ?.setOnClickListener(TabClickListener(this, 2))
        // The avatar only opens its tab for logged-in users; guests get no click handler on it.
        if (SupercellId.sharedServices.isLoggedIn) {
            requireView().findViewById<MyAvatarView>(R.id.head_profile_image)
                ?.setOnClickListener(TabClickListener(this, 3))
        }

        // Guests see the game's app icon beside the name, and logged-in users see the account
        // icon. The weak reference lets the asynchronous asset load finish without keeping a
        // destroyed view alive.
        val guestAccount = !SupercellId.sharedServices.isLoggedIn
        requireView().findViewById<WidthAdjustingMultilineTextView>(R.id.head_profile_name)?.let { nameView ->
            val viewRef = WeakReference(nameView)
            SupercellId.sharedServices.localAssets.getDrawable(
                if (guestAccount) "AppIcon_${SupercellId.sharedServices.configuration.game}.png" else "AccountIcon.png",
                IconLoadCallback(viewRef, guestAccount)
            )
        }
        // With no pager, tab taps take TabSelectListener's branch that records a pending selection
        // and returns to the profile.
        initTabButtons(null)

        // In mobile landscape, a negative end margin pushes these containers past the edge by the
        // shadow width, and the matching end padding keeps their content where it was.
        if (resources.isMobileLandscape()) {
            val headShadowMargin = resources.getDimensionPixelSize(R.dimen.head_shadow_width)

            view.findViewById<FrameLayout>(R.id.root)?.let { rootLayout ->
                rootLayout.setEndMargin(-headShadowMargin)
                rootLayout.setEndPadding(rootLayout.getEndPadding() + headShadowMargin)
            }
            view.findViewById<RelativeLayout>(R.id.head_profile_content)?.let { profileHead ->
                profileHead.setEndMargin(-headShadowMargin)
                profileHead.setEndPadding(profileHead.getEndPadding() + headShadowMargin)
            }
            view.findViewById<FrameLayout>(R.id.head_tab_bar)?.let { tabBar ->
                tabBar.setEndMargin(-headShadowMargin)
            }

            // Each tab button's end margin becomes the shadow width minus the button inset; for
            // example, a 12px shadow and an 8px inset give 4px.
            val marginDifference =
                -view.resources.getDimensionPixelSize(R.dimen.tab_button_inset_end) + headShadowMargin
            val tabButtons =
                view.findViewById<FrameLayout>(R.id.head_tab_bar)?.let { tabBar ->
                    (0 until tabBar.childCount).mapNotNull(tabBar::getChildAt)
                }
            tabButtons?.forEach { it.setEndMargin(marginDifference) }
        }

        // The listeners are registered before the friends request and the shop request are issued.
        // The shop is only requested for logged-in users.
        SupercellId.sharedServices.profile.onNextUi(profileListener)
        SupercellId.sharedServices.friends.onNextUi(friendsListener)
        SupercellId.sharedServices.shop.onNextUi(shopListener)
        SupercellId.sharedServices.friends.getFriends()
        if (SupercellId.sharedServices.isLoggedIn) {
            SupercellId.sharedServices.shop.getShopItems()
        }

        requireView().findViewById<MyAvatarView>(R.id.head_profile_image)
            .addOnLayoutChangeListener(AvatarLayoutChangeListener(this, 0))
        requireView().findViewById<RelativeLayout>(R.id.head_profile_content)
            .addOnLayoutChangeListener(AvatarLayoutChangeListener(this, 1))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // The current value, 0 for a new fragment, is only replaced when the bundle actually holds
        // the key.
        if (savedInstanceState?.containsKey("selectedTab") == true) {
            selectedTab = savedInstanceState.getInt("selectedTab")
        }
    }

    /**
     * The tab bar's children are first restyled from ProfileFragment.tabData, then given click
     * handling that is bound to the given pager, which may be null.
     */
    fun initTabButtons(viewPager: ViewPager?) {
        requireView().findViewById<FrameLayout>(R.id.head_tab_bar)?.let { tabBar ->
            val tabButtons = (0 until tabBar.childCount).mapNotNull(tabBar::getChildAt)
            updateTabButtons(context, tabButtons, ProfileFragment.tabData)
            initTabButtonsView(context, tabButtons, TabDataProvider, viewPager, TabSelectListener(viewPager, this))
        }
    }

    /**
     * If the tab bar is missing, nothing changes, not even selectedTab. A negative position
     * selects settings or messages and is still passed on to the tab bar helper.
     */
    fun setTabButtonSelection(position: Int) {
        requireView().findViewById<FrameLayout>(R.id.head_tab_bar)?.let { tabBar ->
            val tabButtons = (0 until tabBar.childCount).mapNotNull(tabBar::getChildAt)
            selectedTab = position
            requireView().findViewById<ImageButton>(R.id.head_settings_button)?.isSelected =
                position == SETTINGS_TAB_INDEX
            requireView().findViewById<ImageButton>(R.id.head_messages_button)?.isSelected =
                position == MESSAGES_TAB_INDEX
            setTabButtonSelectionView(context, tabButtons, ProfileFragment.tabData, position)
        }
    }

    /**
     * The update waits until the view is laid out, and it animates only for PAGE_CHANGED; every
     * other enter animation snaps to the final state.
     */
    override fun applyEnterAnimation(view: View, animation: EnterAnimation, negligibleDrift: Boolean) {
        super.applyEnterAnimation(view, animation, negligibleDrift)
        view.afterLaidOut {
            updateUI(animation == EnterAnimation.PAGE_CHANGED)
        }
    }

    /**
     * Reads ProfileFragment.tabData on every call, so the tab bar helper always sees the current
     * list.
     */
    private object TabDataProvider : () -> List<TabData> {
        override fun invoke(): List<TabData> = ProfileFragment.tabData
    }

    /**
     * Receives the fragment as an argument instead of capturing it, and then sets the loaded
     * bitmap on the QR code image.
     */
    private object QrCodeSetter : (HeadLoggedInLandscapeFragment, Bitmap) -> Unit {
        override fun invoke(fragment: HeadLoggedInLandscapeFragment, bitmap: Bitmap) {
            fragment.requireView().findViewById<ImageView>(R.id.head_qr_code)?.setImageBitmap(bitmap)
        }
    }

    /**
     * With a pager, tapping a different tab switches the page, while tapping the current tab plays
     * the tab sound and jumps its icons. Without a pager, the tap selects the tab locally, plays
     * the same feedback and goes back to the profile.
     */
    private class TabSelectListener(private val pager: ViewPager?, private val fragment: HeadLoggedInLandscapeFragment)
        : (View, Int) -> Unit {
        override fun invoke(view: View, index: Int) {
            if (pager != null) {
                fragment.selectedTab = index
                if (pager.currentItem != index) {
                    pager.currentItem = index
                } else {
                    SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundPlayer.SoundEffect.TAB_SWITCH)
                    val iconLeft = view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left)
                    val iconRight = view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right)
                    jumpIcons(iconLeft, iconRight)
                }
            } else {
                fragment.pendingTabSelection = index
                fragment.setTabButtonSelection(index)
                SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundPlayer.SoundEffect.TAB_SWITCH)
                val iconLeft = view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left)
                val iconRight = view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right)
                jumpIcons(iconLeft, iconRight)

                // immediately return to profile
                fragment.getMainActivity()?.let { resetToProfile(it) }
            }
        }
    }

    /**
     * A missing profile, or one still needing onboarding, hides the profile block. The status
     * indicator stays enabled when the profile is null, because null falls back to false and is
     * then negated.
     */
    private val profileListener: (ProfileState?) -> Unit = { state ->
        val profile = state?.profile
        if (profile == null || profile.needsOnboarding) {
            requireView().findViewById<RelativeLayout>(R.id.head_profile_content)
                ?.visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.head_profile_content)
                ?.visibility = View.VISIBLE
        }

        requireView().findViewById<ImageView>(R.id.head_online_status_indicator)
            ?.isEnabled = !(profile?.forcedOfflineStatus ?: false)
        requireView().findViewById<TextView>(R.id.head_online_status_text)?.let { onlineStatusText ->
            onlineStatusText.animate()
                .alpha(if (profile == null || profile.forcedOfflineStatus) 0.0f else 1.0f)
                .setStartDelay(if (profile == null || profile.forcedOfflineStatus) 0L else 50L)
                .setDuration(100L)
                .setInterpolator(BezierInterpolators.linear)
                .start()
        }

        requireView().findViewById<MyAvatarView>(R.id.head_profile_image)?.setProfileImage(profile?.image)
        requireView().findViewById<WidthAdjustingMultilineTextView>(R.id.head_profile_name)?.let { profileText ->
            profileText.text = profile?.name ?: SupercellId.sharedServices.email ?: profile?.account?.tag
        }
        profile?.qrCodeURL?.let { qrCodeUrl ->
            NetworkAssetCache.getBitmap(qrCodeUrl)?.successUiWith(this, QrCodeSetter)
        }
    }

    /**
     * Ignores its argument and recounts the badge from the services' stored state.
     */
    private val friendsListener: (Either<FriendsList, NormalizedError>?) -> Unit = {
        updateMessagesCount()
    }

    /**
     * Shows the pass count on the my-games tab, capped as text: 150 shows "99+", and 0 or a null
     * state hides the badge. The messages badge is refreshed too, because it counts shop
     * donations.
     */
    private val shopListener: (ShopData?) -> Unit = { shopState ->
        requireView().findViewById<View>(R.id.head_tab_my_games)?.let {
            val indicator = it.findViewById<TextView>(R.id.tab_indicator)
            if (indicator != null) {
                val giftCount = shopState?.countPasses() ?: 0
                if (giftCount > 0) {
                    indicator.visibility = View.VISIBLE
                    indicator.text = if (giftCount > 99) {
                        "99+"
                    } else {
                        giftCount.toString()
                    }
                } else {
                    indicator.visibility = View.GONE
                }
            }
        }
        updateMessagesCount()
    }

    /**
     * The invite count comes from the left value of the friends state and the donation count from
     * the shop state; a null state or a right value counts as 0. Example: 3 invites plus 2
     * donations shows "5". The text is set even while the badge is hidden.
     */
    private fun updateMessagesCount() {
        val inviteCount = SupercellId.sharedServices.friends.state?.left?.receivedInvites?.size ?: 0

        val donationCount =
            SupercellId.sharedServices.shop.state?.shopItems?.left?.donationsReceived?.size ?: 0

        val totalCount = inviteCount + donationCount

        requireView().findViewById<TextView>(R.id.head_messages_indicator)?.let { indicator ->
            indicator.visibility = if (totalCount <= 0) View.GONE else View.VISIBLE
            indicator.text = totalCount.toString()
        }
    }

    /**
     * Reads the float id_icon_scale resource and rebuilds a bitmap drawable on the text view's
     * resources. A drawable that is not a BitmapDrawable yields null, which leaves the start
     * drawable empty.
     */
    private class IconLoadCallback(
        private val reference: WeakReference<WidthAdjustingMultilineTextView>, private val useAppIcon: Boolean
    ) : (Drawable, LoadSource) -> Unit {
        override fun invoke(drawable: Drawable, source: LoadSource) {
            reference.get()?.let { textView ->
                val typedValue = TypedValue()
                textView.context.resources.getValue(
                    R.integer.id_icon_scale, typedValue, true
                )
                val iconScale = typedValue.float

                val iconDrawable = (drawable as? BitmapDrawable)?.let {
                    BitmapDrawable(textView.context.resources, it.bitmap)
                }

                // Bounds are 29x29dp for the app icon and 32x29dp for the account icon, both
                // scaled. At density 1 with scale 1.5, 29 becomes 43.5, which rounds to 44, and 32
                // becomes 48.
                iconDrawable?.setBounds(
                    if (useAppIcon) {
                        Rect(0, 0, 29.dp.times(iconScale).roundToInt(), 29.dp.times(iconScale).roundToInt())
                    } else {
                        Rect(0, 0, 32.dp.times(iconScale).roundToInt(), 29.dp.times(iconScale).roundToInt())
                    }
                )
                // The drawable is applied only after the text view is laid out.
                textView.afterLaidOut(IconDrawableSetter(textView, iconDrawable))
            }
        }
    }

    private fun updateUI(animated: Boolean) {
        // Snapshot of the previous state, so the fade block below runs only on a change.
        val wasPanelOverlaid: Boolean = isPanelOverlaid

        val mainActivity = getMainActivity()

        // Overlaid while an invite friends or in-game add friends entry is on the back stack
        isPanelOverlaid = mainActivity?.backStackEntries?.any { entry ->
            entry is InviteFriendsFragment.BackStackEntry || entry is IngameAddFriendsFragment.BackStackEntry
        } == true

        // The guide gets the landscape navigation height when the panel is not overlaid and the
        // layout is either RTL, or LTR with a fullscreen current panel; every other case gets 0.
        requireView().findViewById<Space>(R.id.toolbarGuide)?.let { toolbarGuide ->
            getMarginLayoutParams(toolbarGuide)?.let { toolbarGuideLayoutParams ->
                val targetMargin =
                    if (!isPanelOverlaid
                        && view?.let(ViewCompat::getLayoutDirection) != View.LAYOUT_DIRECTION_RTL
                        && getMainActivity()?.currentPanelIsFullscreen == true) {
                        resources.getDimensionPixelSize(R.dimen.landscape_navigation_height)
                    } else if (!isPanelOverlaid
                        && view?.let(ViewCompat::getLayoutDirection) == View.LAYOUT_DIRECTION_RTL) {
                        resources.getDimensionPixelSize(R.dimen.landscape_navigation_height)
                    } else 0

                // Nothing happens when the margin is already at its target. Otherwise any running
                // animation is cancelled first, so the new one starts from the current margin.
                if (targetMargin != toolbarGuideLayoutParams.topMargin) {
                    panelAnimator?.cancel()
                    panelAnimator = null

                    if (animated) {
                        // Animates over 350ms, reassigning layoutParams on each frame so the new
                        // margin is laid out.
                        panelAnimator = ValueAnimator.ofInt(toolbarGuideLayoutParams.topMargin, targetMargin)
                            .setDuration(350)
                            .also {
                                it.addUpdateListener { animation ->
                                    toolbarGuideLayoutParams.topMargin =  animation.animatedValue as Int
                                    toolbarGuide.layoutParams = toolbarGuideLayoutParams
                                }
                            }.also(ValueAnimator::start)
                    } else {
                        toolbarGuideLayoutParams.topMargin = targetMargin
                        toolbarGuide.layoutParams = toolbarGuideLayoutParams
                    }
                }
            }
        }

        // When overlaid, the messages, settings and tab bar elements are hidden, while the my-code
        // info button and the QR code are shown; leaving the overlay reverses this.
        if (isPanelOverlaid != wasPanelOverlaid) {
            val hiddenElements = listOfNotNull<View>(
                requireView().findViewById(R.id.head_messages_button),
                requireView().findViewById(R.id.head_messages_indicator_container),

                requireView().findViewById(R.id.head_settings_button),

                requireView().findViewById(R.id.head_tab_bar_divider),
                requireView().findViewById(R.id.head_tab_bar_background),
                requireView().findViewById(R.id.head_tab_bar),
            )
            val hiddenImageElements = listOfNotNull<ImageView>(
                requireView().findViewById(R.id.head_my_code_info_button),
                requireView().findViewById(R.id.head_qr_code),
            )

            val fadeDuration = 175L
            if (animated) {
                // Each group starts at one minus its target alpha. Entering the overlay, the
                // hidden elements run from 1 to 0 and the images from 0 to 1.
                val overlaidAlpha = 0.0f
                val visibleAlpha = 1.0f
                val hiddenAlpha: Float
                val imageAlpha: Float
                if (isPanelOverlaid) {
                    hiddenAlpha = overlaidAlpha
                    imageAlpha = visibleAlpha
                } else {
                    hiddenAlpha = visibleAlpha
                    imageAlpha = overlaidAlpha
                }

                // The outgoing group fades first and the incoming one starts after 175ms, so the
                // full swap takes 350ms.
                val hiddenFadeDelay = if (isPanelOverlaid) 0L else fadeDuration
                val visibleFadeDelay = if (isPanelOverlaid) fadeDuration else 0L

                for (hiddenElement in hiddenElements) {
                    // Views are made visible before fading so a fade-in can be seen; the listener
                    // is given the visibility to apply at the end. INVISIBLE keeps their layout
                    // space.
                    hiddenElement.visibility = View.VISIBLE
                    hiddenElement.alpha = visibleAlpha - hiddenAlpha
                    hiddenElement.animate()
                        .alpha(hiddenAlpha)
                        .setStartDelay(hiddenFadeDelay)
                        .setDuration(fadeDuration)
                        .setInterpolator(BezierInterpolators.linear)
                        .setListener(ViewVisibilityListener(hiddenElement, if (isPanelOverlaid) View.INVISIBLE else View.VISIBLE))
                        .start()
                }

                for (hiddenImageElement in hiddenImageElements) {
                    hiddenImageElement.visibility = View.VISIBLE
                    hiddenImageElement.alpha = visibleAlpha - imageAlpha
                    hiddenImageElement.animate()
                        .alpha(imageAlpha)
                        .setStartDelay(visibleFadeDelay)
                        .setDuration(fadeDuration)
                        .setInterpolator(BezierInterpolators.linear)
                        .setListener(ImageViewVisibilityListener(hiddenImageElement, if (isPanelOverlaid) View.VISIBLE else View.INVISIBLE))
                        .start()
                }
            } else {
                // Without animation, visibility is set directly and alpha is reset to 1, so shown
                // views are not left partly faded by an earlier animation.
                for (hiddenElement in hiddenElements) {
                    hiddenElement.visibility = if (isPanelOverlaid) View.INVISIBLE else View.VISIBLE
                    hiddenElement.alpha = 1.0f
                }

                for (hiddenImageElement in hiddenImageElements) {
                    hiddenImageElement.visibility = if (isPanelOverlaid) View.VISIBLE else View.INVISIBLE
                    hiddenImageElement.alpha = 1.0f
                }
            }
        }
    }

    /**
     * Sets the drawable as the start compound drawable of the stored view, not the argument, so it
     * sits on the right in RTL layouts; a null drawable leaves the start slot empty.
     */
    private class IconDrawableSetter(
        private val view: WidthAdjustingMultilineTextView, private val drawable: BitmapDrawable?
    ) : (WidthAdjustingMultilineTextView) -> Unit {
        override fun invoke(textView: WidthAdjustingMultilineTextView) {
            TextViewCompat.setCompoundDrawablesRelative(view, drawable, null, null, null)
        }
    }
}
