/*
 * Hosts the single screen of the account UI: it builds a back stack of entries from the
 * presentation request and the account state, then keeps the head and panel geometry in step with
 * whichever entry is on top. Creation restores or builds the back stack, sizes the head and panel
 * after the first layout, and subscribes to remote configuration and to the profile stream. Every
 * push, replace or reset passes through a maintenance-mode filter before reaching the back stack.
 * Dialogs, crop results and dismissals are fanned out to weakly held listeners, and a companion
 * keeps at most one live instance.
 */
package com.sellerex.id.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import app.animation.BezierInterpolators
import app.profile4.ImageCropListener
import app.dialog2.ConfirmDialog
import app.dialog2.DialogDismissListener
import app.dialog2.ErrorDialogFragment
import app.dialog2.FadingDialogFragment
import app.dialog2.InfoDialog
import app.dialog2.ErrorDialogFragment2
import app.dialog2.doDispatchTouchEvent
import app.dialog2.doOnKeyUp
import app.dialog2.getAreSystemAnimationsEnabled
import app.dialog2.getBackStack
import app.dialog2.hideKeyboard
import app.dialog2.isLandscape
import app.dialog2.isMobileLandscape
import app.dialog2.isSortOfATablet
import app.dialog2.putBackStack
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import app.ninepatch.IconRainDrawable
import app.ui.RemoteConfiguration
import app.ui.RemoteConfigKey
import app.ui.afterLaidOut
import app.ui.getDp
import app.ui.getMarginLayoutParams
import app.ui.subscribeUiWith
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdProfile
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.customprofileimage.ProfileImageCropFragment
import app.ui.isWideLayout
import android.net.Uri
import com.sellerex.id.IdLoginDetails
import com.sellerex.id.IdPendingRegistration
import com.sellerex.id.ui.authentication.AuthenticationFragment
import com.sellerex.id.ui.changeemail.ChangeEmailFlowFragment
import com.sellerex.id.ui.galrevo.GalreVoFlowFragment
import com.sellerex.id.ui.enableaccountprotection.EnableElsaToFlowFragment
import com.sellerex.id.ui.ingame.addfriends.IngameAddFriendsFragment
import com.sellerex.id.ui.ingame.friendrequests.IngameFriendRequestsFragment
import com.sellerex.id.ui.ingame.invite.IngameInviteToPlayFragment
import com.sellerex.id.ui.ingamechat.ChatFragment
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.id.ui.invitefriends.friends.ZenleLinFragment
import com.sellerex.id.ui.login.LoginFlowFragment
import com.sellerex.id.ui.messages.MessagesFragment
import com.sellerex.id.ui.onboarding.OnboardingFlowFragment
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.ui.register.RegisterFlowFragment
import com.sellerex.id.ui.settings.SettingsFragment
import com.sellerex.id.ui.tutorial.TutorialFragment
import com.sellerex.id.ui.youngplayer.login.YoungPlayerLoginFlowFragment
import com.sellerex.id.ui.youngplayer.register.YoungPlayerRegisterFlowFragment
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.RootFrameLayout
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Owns the back stack, and all layout math reads from its top entry. The stack must be assigned in
 * onCreate before any geometry getter or input handler runs.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Taken from the saved state first and the launching intent second. reset clears it, so the
     * next initialEntries call takes the account-based branches.
     */
    internal var presentationInfo: PresentationInfo? = null
        private set
    /**
     * Assigned in onCreate only after the library is initialized. When initialization is missing,
     * onCreate returns early and this stays unassigned.
     */
    internal lateinit var backStack: BackStack

    /**
     * Read once from resources on first use. headShadowWidth decides whether the value is applied.
     */
    private val headShadowDimension by lazy {
        resources.getDimensionPixelSize(R.dimen.head_shadow_width)
    }

    // The head shadow is only drawn in mobile landscape layout
    private val headShadowWidth: Int
        get() = if (resources.isMobileLandscape()) headShadowDimension else 0

    /**
     * Holds the insets from the previous callback so the listener can compare horizontal insets.
     * It is null until the first callback arrives.
     */
    private var lastSystemWindowInsets: Rect? = null

    /**
     * Registered only in mobile landscape and removed in onDestroy. The first callback only
     * records the insets, because there is nothing to compare against yet. For example, a left
     * inset going from 0 to 80 margins the panel and resizes the head again, while a change to
     * only the top or bottom inset does not.
     */
    private val insetsListener by lazy {
        object : RootFrameLayout.OnSystemWindowInsetsChangedListener {
            override fun onSystemWindowInsetsChanged(systemWindowInsets: Rect) {
                // Relayout only when the horizontal insets changed since the last call
                val lastInsets = lastSystemWindowInsets
                if (lastInsets != null && (systemWindowInsets.left != lastInsets.left ||
                                systemWindowInsets.right != lastInsets.right)) {
                    updatePanelMargin()
                    updateHeadSize()
                }
                lastSystemWindowInsets = systemWindowInsets
            }
        }
    }

    /**
     * Read-only view of the current stack, with the top entry as the last element.
     */
    val backStackEntries: List<BackStack.Entry>
        get() = backStack.entries
    val backStackSize: Int
        get() = backStack.entries.size

    /**
     * Gives the head height for the default layout, computed from the full root height and both
     * vertical insets. It does not depend on the current top entry.
     */
    val maxIconRainHeight: Int
        get() {
            val rootLayout = findViewById<RootFrameLayout>(R.id.root_layout)
            return AuthenticationFragment.BackStackEntry.headHeight(
                    rootLayout.height,
                    rootLayout.systemWindowInsets.top,
                    rootLayout.systemWindowInsets.bottom
            )
        }

    /**
     * The start and end insets are swapped in right-to-left layouts. In RTL with left inset 0 and
     * right inset 90, the start inset is 90 and the end inset is 0. The shadow strip is added so
     * the icon rain can cover the whole drawn head.
     */
    val maxIconRainWidth: Int
        get() {
            val rootLayout = findViewById<RootFrameLayout>(R.id.root_layout)
            val systemWindowInsetStart = if (ViewCompat.getLayoutDirection(rootLayout) == ViewCompat.LAYOUT_DIRECTION_RTL)
                rootLayout.systemWindowInsets.right else rootLayout.systemWindowInsets.left
            val systemWindowInsetEnd = if (ViewCompat.getLayoutDirection(rootLayout) == ViewCompat.LAYOUT_DIRECTION_RTL)
                rootLayout.systemWindowInsets.left else rootLayout.systemWindowInsets.right

            return BackStack.Entry.defaultHeadWidth(
                    rootLayout.width,
                    systemWindowInsetStart,
                    systemWindowInsetEnd
            ) + headShadowWidth
        }

    /**
     * Returns null when the stack is empty. The top entry measures against the space below the
     * panel's top margin. For example, a 2000 px root with a 300 px margin and an 80 px top inset
     * passes 1700 px and an inset of max(0, 80 - 300) = 0, because the status bar already lies
     * inside the margin.
     */
    val headHeight: Int?
        get() = backStack.peek()?.headHeight(
                this,
                findViewById<RootFrameLayout>(R.id.root_layout).height - panelTopMargin,
                Math.max(
                        0,
                        findViewById<RootFrameLayout>(R.id.root_layout).systemWindowInsets.top
                                - panelTopMargin
                ),
                findViewById<RootFrameLayout>(R.id.root_layout).systemWindowInsets.bottom
        )

    /**
     * Looked up on each access, so it works only after setContentView has run.
     */
    val bodyDimmer: View
        get() = findViewById(R.id.body_dimmer)

    /**
     * Returns null when the stack is empty. The left margin is removed from both the width and the
     * left inset before the top entry measures. For example, width 2400, margin 600 and left inset
     * 100 pass 1800 and max(0, 100 - 600) = 0. Start and end are swapped for RTL, and the shadow
     * width is added last.
     */
    val headWidth: Int?
        get() {
            val entry = backStack.peek() ?: return null
            val panelLeftMargin = panelLeftMargin
            val rootLayout = findViewById<RootFrameLayout>(R.id.root_layout)
            val systemWindowInsetLeft = Math.max(
                    0,
                    rootLayout.systemWindowInsets.left - panelLeftMargin
            )
            val systemWindowInsetRight = rootLayout.systemWindowInsets.right
            val isRtl = ViewCompat.getLayoutDirection(rootLayout) == ViewCompat.LAYOUT_DIRECTION_RTL

            return entry.headWidth(
                    this,
                    rootLayout.width - panelLeftMargin,
                    if (isRtl) systemWindowInsetRight else systemWindowInsetLeft,
                    if (isRtl) systemWindowInsetLeft else systemWindowInsetRight
            ) + headShadowWidth
        }

    /**
     * Phone portrait is the only case where the panel is pushed down. Landscape and tablet layouts
     * return 0 directly, and an empty stack also yields 0.
     */
    val panelTopMargin: Int
        get() {
            if (resources.isLandscape() || resources.isSortOfATablet()) {
                return 0
            }

            return backStack.peek()?.panelTopMargin(
                    this,
                    findViewById<RootFrameLayout>(R.id.root_layout).height,
                    findViewById<RootFrameLayout>(R.id.root_layout).systemWindowInsets.top,
                    findViewById<RootFrameLayout>(R.id.root_layout).systemWindowInsets.bottom
            ) ?: 0
        }

    /**
     * Only the mobile landscape layout offsets the panel horizontally, and the amount is asked of
     * the top entry. Every other layout, or an empty stack, yields 0.
     */
    val panelLeftMargin: Int
        get() {
            if (resources.isMobileLandscape()) {
                return backStack.peek()?.panelLeftMargin(
                        this,
                        findViewById<RootFrameLayout>(R.id.root_layout).width,
                        findViewById<RootFrameLayout>(R.id.root_layout).systemWindowInsets.left,
                        findViewById<RootFrameLayout>(R.id.root_layout).systemWindowInsets.right
                ) ?: 0
            }

            return 0
        }

    /**
     * One drawable shared by the head background view for the activity's whole life. onStart and
     * the layout listener configure and invalidate it.
     */
    val headBackground by lazy { IconRainDrawable(this) }

    // The panel has rounded corners unless it fills the screen from the top
    val headCornerRadius: Float
        get() = if (panelTopMargin == 0) 0f else getDp(12)

    /**
     * The dimension is taken as an absolute value, so a negative overdraw dimension still gives a
     * positive pull-up. Mobile landscape uses 0, so the body is not shifted there.
     */
    private val bodyTopMargin: Int
        get() {
            return if (!resources.isMobileLandscape()) {
                Math.abs(resources.getDimensionPixelSize(R.dimen.body_overdraw))
            } else {
                0
            }
        }

    /**
     * True whenever the left margin is 0. That covers every layout other than mobile landscape,
     * and also mobile landscape when the top entry asks for no margin.
     */
    val currentPanelIsFullscreen: Boolean
        get() = panelLeftMargin == 0

    val isLandscape: Boolean
        get() = resources.isLandscape()

    val isTablet: Boolean
        get() = resources.isSortOfATablet()

    val isWideLayout: Boolean
        get() = resources.isWideLayout()

    // Opens the public profile of an account known only by its id.
    fun showProfile(account: AccountId) {
        // Only the account id is supplied; every other field of the profile entry is left null or
        // false.
        push(PublicProfileFragment.BackStackEntry(null, IdSocialAccount.Scid(account), null, null, null, false, null))
    }

    // The crop screen hands the cropped bitmap back through imageCropped, not through output.
    fun startImageCropping(image: Uri, @Suppress("UNUSED_PARAMETER") output: Uri) {
        push(ProfileImageCropFragment.BackStackEntry(image))
    }

    /**
     * Each layout pass of the head redraws the shared background so it matches the new head size.
     */
    private val headLayoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        headBackground.invalidateSelf()
    }

    /**
     * Before the library is initialized the base context is used unchanged. Afterwards the context
     * is rebuilt with the configured locale and wrapped by ViewPump, so inflated views see both.
     */
    override fun attachBaseContext(newBase: Context) {
        if (!SupercellId.isInitialized) {
            super.attachBaseContext(newBase)
            return
        }

        val locale = SupercellId.sharedServices.configuration.locale
        val config = Configuration(newBase.resources.configuration)
        config.setLocale(locale)
        val context = newBase.createConfigurationContext(config)
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context))
    }

    /**
     * Passed to the back stack as its change callback. It waits for the panel's next layout so the
     * margins and head size are computed from the new top entry and the measured sizes.
     */
    private fun animatePanelChange() {
        findViewById<FrameLayout>(R.id.panel).afterLaidOut {
            updatePanelMargin()
            updateHeadSize()
        }
    }

    /**
     * Mobile landscape sets the panel's left margin. Phone portrait sets its top margin and the
     * matching corner radius. Tablets in portrait keep their margins untouched.
     */
    internal fun updatePanelMargin() {
        if (resources.isMobileLandscape()) {
            findViewById<FrameLayout>(R.id.panel).getMarginLayoutParams()?.leftMargin = panelLeftMargin
            findViewById<FrameLayout>(R.id.panel).requestLayout()
        } else if (!resources.isSortOfATablet()) {
            findViewById<FrameLayout>(R.id.panel).getMarginLayoutParams()?.topMargin = panelTopMargin
            headBackground.cornerRadius = headCornerRadius
            findViewById<FrameLayout>(R.id.panel).requestLayout()
        }
    }

    /**
     * Mobile landscape changes only the head width; every other layout changes only the height.
     * Nothing changes while the stack is empty, because both getters then return null.
     */
    fun updateHeadSize() {
        if (resources.isMobileLandscape()) {
            headWidth?.let {
                findViewById<FrameLayout>(R.id.head).layoutParams.width = it
                findViewById<FrameLayout>(R.id.head).requestLayout()
            }
        } else {
            headHeight?.let {
                findViewById<FrameLayout>(R.id.head).layoutParams.height = it
                findViewById<FrameLayout>(R.id.head).requestLayout()
            }
        }
    }

    /**
     * The order here matters. presentationInfo must be read before the back stack is built,
     * because initialEntries depends on it. The stack must be initialized before the deferred
     * layout calls and the maintenance observer read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Only one instance is kept alive, an older one gets finished.
        setCurrentInstance(this)

        super.onCreate(savedInstanceState)

        // Without initialization the UI is dismissed at once. No content view or back stack is set
        // up in this case.
        if (!SupercellId.isInitialized) {
            SupercellId.dismissWithoutAnimation(this)
            return
        }

        setContentView(R.layout.activity_main)

        // Show development environment indicator
        if (!SupercellId.sharedServices.configuration.productionScidEnabled) {
            findViewById<TextView>(R.id.envTextView).apply {
                visibility = View.VISIBLE
            }
        }

        ViewCompat.setBackground(findViewById(R.id.head_background), headBackground)

        // Both the panel and the head get layout listeners. Panel changes are forwarded to the
        // root layout's own listener, and head changes redraw the shared background.
        val currentApiVersion = Build.VERSION.SDK_INT
        findViewById<FrameLayout>(R.id.panel).addOnLayoutChangeListener(
                findViewById<RootFrameLayout>(
                        R.id.root_layout
                ).layoutChangeListener
        )

        findViewById<FrameLayout>(R.id.head).addOnLayoutChangeListener(headLayoutListener)

        // The caller's orientation is applied only when the launching intent carried it, and never
        // on API level 26.
        if (intent.hasExtra(ORIENTATION) && currentApiVersion != Build.VERSION_CODES.O) {
            requestedOrientation = intent.getIntExtra(ORIENTATION, -1)
        }

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // The soft input mode is chosen by layout. Fullscreen mobile landscape pans the window
        // over the keyboard, and other layouts resize it.
        if (resources.isMobileLandscape()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        presentationInfo = savedInstanceState?.getParcelable(INFO) ?: intent.getParcelableExtra(INFO)

        // A saved stack is rebuilt from the bundle. Otherwise a fresh stack is created from
        // initialEntries, and both paths use animatePanelChange as the change callback.
        backStack = savedInstanceState?.getBackStack(this, supportFragmentManager, ::animatePanelChange)
                ?: BackStack(this, supportFragmentManager, ::animatePanelChange, *initialEntries)

        backStack.initialize()

        // Only a fresh start plays the enter animation. Both branches size the panel and head once
        // the root has been laid out, because the inset and size getters need measured views.
        if (savedInstanceState == null) {
            backStack.animateEnter()
            findViewById<RootFrameLayout>(R.id.root_layout)
                    .afterLaidOut {
                        updatePanelMargin()
                        updateHeadSize()
                    }
        } else {
            findViewById<RootFrameLayout>(R.id.root_layout)
                    .afterLaidOut {
                        updatePanelMargin()
                        updateHeadSize()
                    }
        }

        subscribeToProfile(false)

        // The maintenance observer is added only when remote configuration exists. onDestroy
        // removes it again.
        SupercellId.remoteConfiguration?.let {
            it.onNextUi(maintenanceModeObserver)
        }

        // The head is extended past its right edge by the shadow width through a negative margin.
        // Extra right padding keeps its content in place, and the background view's margin keeps
        // the gradient off the shadow strip.
        if (headShadowWidth > 0) {
            findViewById<FrameLayout>(R.id.head).run {
                getMarginLayoutParams()?.rightMargin = -headShadowWidth
                setPadding(
                        paddingLeft,
                        paddingTop,
                        paddingRight + headShadowWidth,
                        paddingBottom
                )
            }

            findViewById<View>(R.id.head_background).getMarginLayoutParams()?.rightMargin = headShadowWidth
        }
        // The body is pulled up by the overdraw amount to sit under the head. Matching top padding
        // keeps its content where it was.
        if (bodyTopMargin > 0) {
            findViewById<FrameLayout>(R.id.body).run {
                getMarginLayoutParams()?.topMargin = -bodyTopMargin
                setPadding(
                        paddingLeft,
                        paddingTop + bodyTopMargin,
                        paddingRight,
                        paddingBottom
                )
            }
        }
        // The close button may be absent from some layouts, hence the safe call.
        findViewById<View>(R.id.close_panel)?.setOnClickListener {
            SupercellId.dismiss()
        }

        if (resources.isMobileLandscape()) {
            findViewById<RootFrameLayout>(R.id.root_layout).addOnSystemWindowInsetsChangedListener(
                    insetsListener
            )
        }
    }

    /**
     * Runs on each remote configuration update on the UI thread. When maintenance turns on and the
     * top entry neither is the maintenance screen nor allows it, the stack is reset to the
     * maintenance screen. An empty stack counts as not allowing it. When maintenance turns off
     * while the maintenance screen shows, the stack is rebuilt from initialEntries.
     */
    private val maintenanceModeObserver : (RemoteConfiguration?) -> Unit = {
        val inMaintenanceMode = maintenanceMode
        val showsMaintenanceMode = backStack.peek() is MaintenanceModeFragment.BackStackEntry
        val stackDoesNotAllowMaintenanceMode = backStack.peek()?.isShownOnMaintenanceMode?.not() ?: true

        when {
            inMaintenanceMode && !showsMaintenanceMode && stackDoesNotAllowMaintenanceMode -> resetTo(MaintenanceModeFragment.BackStackEntry())
            !inMaintenanceMode && showsMaintenanceMode -> resetTo(*initialEntries)
        }
    }
    /**
     * Read fresh on every access, so push, replace and resetTo always filter against the current
     * remote value.
     */
    internal val maintenanceMode: Boolean
        get() =
            SupercellId
                .getRemoteConfigurationBoolean(RemoteConfigKey.MAINTENANCE)

    /**
     * The root lookup uses a safe call because the content view is never set when onCreate
     * returned early.
     */
    override fun onDestroy() {
        SupercellId
                .remoteConfiguration
                ?.unsubscribeOnNext(maintenanceModeObserver)

        findViewById<RootFrameLayout>(R.id.root_layout)
                ?.removeOnSystemWindowInsetsChangedListener(insetsListener)
        super.onDestroy()
    }

    /**
     * Chooses the starting stack; the first matching branch wins and the last element becomes the
     * top. An explicit Login request forces the login flow when no accounts exist. Otherwise it
     * shows the profile selector, with the login flow on top when login details are pending. A
     * ProfileSelector request shows only the selector.
     */
    private val initialEntries: Array<BackStack.Entry>
        get() = when {
            presentationInfo == PresentationInfo.Login -> {
                val sharedAccounts = SupercellId.sharedServices.sharedAccounts
                val registeredLoggedInAccounts = SupercellId.accounts

                if (sharedAccounts.isEmpty() && registeredLoggedInAccounts.isEmpty()) {
                    // No accounts found, go through login flow.
                    arrayOf(loginFlowBackStackEntry(SupercellId.pendingLogin, true))
                } else {
                    SupercellId.pendingLogin?.let {
                        // Login details provided, show profile selector followed by the login flow.
                        arrayOf(
                                ProfileSelectorFragment.BackStackEntry(true),
                                loginFlowBackStackEntry(it, true)
                        )
                    } ?: run {
                        // No pending login details provided, show profile selector only.
                        arrayOf(ProfileSelectorFragment.BackStackEntry(true))
                    }
                }
            }
            presentationInfo == PresentationInfo.ProfileSelector -> {
                val fromLogin = SupercellId.sharedServices.isLoggedInWithRegisteredAccount
                arrayOf(ProfileSelectorFragment.BackStackEntry(fromLogin))
            }
            // Without a game account token, the entries depend on pending login details and known
            // accounts. Pending details plus any account give the selector with an unforced login
            // flow above it. No accounts at all give only the login flow, even when the pending
            // details are null. Otherwise only the selector is shown.
            !SupercellId.sharedServices.configuration.hasGameAccountToken -> {
                val pendingLogin = SupercellId.pendingLogin
                val sharedAccounts = SupercellId.sharedServices.sharedAccounts

                when {
                    pendingLogin != null && (SupercellId.accounts.isNotEmpty() || sharedAccounts.isNotEmpty()) -> arrayOf(
                            ProfileSelectorFragment.BackStackEntry(),
                            loginFlowBackStackEntry(pendingLogin, false)
                    )
                    SupercellId.accounts.isEmpty() && sharedAccounts.isEmpty() -> arrayOf(loginFlowBackStackEntry(
                            pendingLogin,
                            false
                    ))
                    else -> {
                        arrayOf(ProfileSelectorFragment.BackStackEntry())
                    }
                }
            }
            // A logged-in player opened for an in-game feature gets that single screen. A
            // registered player otherwise gets the profile, with any pending flow stacked above
            // settings. The precedence is email change, then the two ElsaTo flows, then ZenleLin,
            // then Messages.
            SupercellId.sharedServices.isLoggedIn -> {
                val presentationInfo = this.presentationInfo

                when {
                    presentationInfo is PresentationInfo.InviteToPlay -> arrayOf(IngameInviteToPlayFragment.BackStackEntry(
                            presentationInfo.type,
                            presentationInfo.payload
                    ))
                    presentationInfo is PresentationInfo.FriendRequests -> arrayOf(IngameFriendRequestsFragment.BackStackEntry())
                    presentationInfo is PresentationInfo.AddFriends -> arrayOf(IngameAddFriendsFragment.BackStackEntry())
                    presentationInfo is PresentationInfo.PublicProfile -> arrayOf(
                            PublicProfileFragment.BackStackEntry(
                                    presentationInfo.profileId,
                                    presentationInfo.account,
                                    presentationInfo.name,
                                    presentationInfo.image,
                                    null,
                                    false,
                                    presentationInfo.sourceUrl
                            )
                    )
                    presentationInfo is PresentationInfo.Chat -> arrayOf(ChatFragment.BackStackEntry(presentationInfo.feedId))
                    SupercellId.sharedServices.isLoggedInWithRegisteredAccount -> {
                        val emailChangeDetails = SupercellId.pendingEmailChange
                        val elsaToModificationDetails = SupercellId.pendingElsaToModification
                        val elsaToDeactivationDetails = SupercellId.pendingElsaToDeactivate

                        when {
                            // In mobile landscape the profile entry is left out, so settings
                            // becomes the bottom entry. The ZenleLin stack always keeps the
                            // profile entry.
                            emailChangeDetails != null -> listOfNotNull(
                                    if (!resources.isMobileLandscape()) ProfileFragment.BackStackEntry() else null,
                                    SettingsFragment.BackStackEntry(),
                                    ChangeEmailFlowFragment.BackStackEntry(emailChangeDetails)
                            ).toTypedArray()
                            elsaToModificationDetails != null -> listOfNotNull(
                                    if (!resources.isMobileLandscape()) ProfileFragment.BackStackEntry() else null,
                                    SettingsFragment.BackStackEntry(),
                                    EnableElsaToFlowFragment.BackStackEntry(elsaToModificationDetails)
                            ).toTypedArray()
                            elsaToDeactivationDetails != null -> listOfNotNull(
                                    if (!resources.isMobileLandscape()) ProfileFragment.BackStackEntry() else null,
                                    SettingsFragment.BackStackEntry(),
                                    GalreVoFlowFragment.BackStackEntry(elsaToDeactivationDetails)
                            ).toTypedArray()
                            presentationInfo is PresentationInfo.ZenleLin -> listOf(
                                    ProfileFragment.BackStackEntry(),
                                    InviteFriendsFragment.BackStackEntry(),
                                    ZenleLinFragment.BackStackEntry()
                            ).toTypedArray()
                            presentationInfo is PresentationInfo.Messages -> listOfNotNull(
                                    if (!resources.isMobileLandscape()) ProfileFragment.BackStackEntry() else null,
                                    MessagesFragment.BackStackEntry()
                            ).toTypedArray()
                            else -> listOf(
                                    ProfileFragment.BackStackEntry()
                            ).toTypedArray()
                        }
                    }
                    else -> fallbackEntries
                }
            }
            else -> fallbackEntries
        }

    /**
     * Used when no earlier branch fits. The bottom entry is authentication when no account is
     * known and the profile selector otherwise. Pending login takes precedence over pending
     * registration, which takes precedence over an unfinished tutorial. With none of these, the
     * bottom entry is shown alone.
     */
    private val fallbackEntries: Array<BackStack.Entry>
        get() {
            val pendingLoginDetails = SupercellId.pendingLogin
            val pendingRegistrationDetails = SupercellId.pendingRegistration

            val profileSelectorBackStackEntry: BackStack.Entry = if (SupercellId.accounts.isEmpty() && SupercellId.sharedServices.sharedAccounts.isEmpty()) {
                AuthenticationFragment.BackStackEntry()
            } else {
                ProfileSelectorFragment.BackStackEntry()
            }

            return when {
                pendingLoginDetails != null -> arrayOf(
                        profileSelectorBackStackEntry,
                        loginFlowBackStackEntry(pendingLoginDetails, false)
                )
                pendingRegistrationDetails != null -> arrayOf(
                        profileSelectorBackStackEntry,
                        registerFlowBackStackEntry(pendingRegistrationDetails)
                )
                !SupercellId.isTutorialComplete -> arrayOf(TutorialFragment.BackStackEntry(true))
                else -> arrayOf(profileSelectorBackStackEntry)
            }
        }

    /**
     * Touches are consumed without delivery while the back stack is animating, so no screen
     * receives input mid-transition. Other touches go to the shared handler first and then to
     * normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (backStack.transitionInProgress) {
            return true
        }

        doDispatchTouchEvent(ev)

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Saves the presentation request and the stack so that onCreate can rebuild both in this same
     * order.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(INFO, presentationInfo)
        outState.putBackStack(backStack)

        super.onSaveInstanceState(outState)
    }

    /**
     * The head is configured from the top entry before the activity becomes visible. Icon rain
     * runs only when system animations are enabled and the entry asks for it. The blue gradient is
     * shown unless the entry explicitly returns false, so an empty stack shows it too.
     */
    override fun onStart() {
        SupercellId.onWindowClientStart()
        headBackground.iconRainAnimating = (
                getAreSystemAnimationsEnabled()
                        && (backStack.peek()?.shouldHeadShowIconRain(this) == true)
        )
        headBackground.setShowBlueGradient(
                backStack.peek()?.shouldHeadShowBlueGradient(this) != false,
                false
        )
        headBackground.setBackgroundImageSrcKey(
                backStack.peek()?.headBackgroundImageSrcKey(this),
                false
        )
        super.onStart()
    }

    /**
     * Stops the icon rain while the activity is not visible. onStart decides again whether it
     * should run.
     */
    override fun onStop() {
        headBackground.iconRainAnimating = false
        SupercellId.onWindowClientStop()
        super.onStop()
    }

    /**
     * The image cache is cleared for each of the trim levels listed. Levels outside this list only
     * reach the superclass.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL,
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN,
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND,
            ComponentCallbacks2.TRIM_MEMORY_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> SupercellId.clearImageAssetsFromMemoryCache()
        }
    }

    /**
     * Clearing presentationInfo first makes initialEntries ignore the original launch request. The
     * profile subscription is then set up again with the given onboarding flag.
     */
    fun reset(skipOnboardingIntro: Boolean) {
        presentationInfo = null
        resetTo(*initialEntries)
        subscribeToProfile(skipOnboardingIntro)
    }

    /**
     * Filters the requested stack for maintenance mode. Entries that cannot be shown are replaced
     * by one maintenance entry, and consecutive ones share it. For example, [A ok, B blocked, C
     * blocked] becomes [A, M], and [B, A, C] becomes [M, A, M]. Outside maintenance the stack
     * passes through unchanged.
     */
    fun resetTo(vararg stack: BackStack.Entry) {
        val originalStack = stack
        val entriesWithMaintenanceMode = mutableListOf<BackStack.Entry>()
        originalStack.forEach {
            if (!maintenanceMode || it.isShownOnMaintenanceMode) {
                entriesWithMaintenanceMode.add(it)
            } else if (entriesWithMaintenanceMode.lastOrNull() !is MaintenanceModeFragment.BackStackEntry) {
                entriesWithMaintenanceMode.add(MaintenanceModeFragment.BackStackEntry())
            }
        }
        backStack.resetTo(*entriesWithMaintenanceMode.toTypedArray())
    }

    /**
     * During maintenance a blocked entry is never pushed. A maintenance entry is pushed instead,
     * unless it is already on top, and the transition handle is dropped in that case.
     */
    fun push(entry: BackStack.Entry, transitionHandle: BackStack.TransitionHandle? = null) {
        if (maintenanceMode && !entry.isShownOnMaintenanceMode) {
            if (backStack.peek() == null || backStack.peek() !is MaintenanceModeFragment.BackStackEntry) {
                backStack.push(MaintenanceModeFragment.BackStackEntry())
            }
            else {
                // Maintenance Mode is already displayed, no need to display it again.
            }
        } else {
            backStack.push(entry, transitionHandle)
        }

    }

    /**
     * Listeners are held as weak keys, so a collected listener drops out without unregistering.
     * The Int value carries no meaning, and registering the same listener twice keeps one entry.
     */
    private val dialogDismissListeners = WeakHashMap<DialogDismissListener, Int>()

    /**
     * Forwards a dialog's dismissal to every listener still registered.
     */
    fun infoDialogDismissed(dialog: FadingDialogFragment) {
        dialogDismissListeners.forEach { (listener, _) ->
            listener.dialogDismissed(dialog)
        }
    }

    fun registerDialogDismissListener(listener: DialogDismissListener) {
        dialogDismissListeners[listener] = 0
    }

    fun unregisterDialogDismissListener(listener: DialogDismissListener) {
        if (dialogDismissListeners.containsKey(listener)) {
            dialogDismissListeners.remove(listener)
        }
    }

    /**
     * Uses the same weak-key registry scheme as the dialog listeners.
     */
    private val imageCroppedListeners = WeakHashMap<ImageCropListener, Int>()

    /**
     * Receives the cropped result from the crop screen and hands the same bitmap to each
     * registered listener.
     */
    fun imageCropped(bitmap: Bitmap) {
        imageCroppedListeners.forEach { (listener, _) ->
            listener.imageCropped(bitmap)
        }
    }

    fun registerImageCroppedListener(listener: ImageCropListener) {
        imageCroppedListeners[listener] = 0
    }

    fun unregisterImageCroppedListener(listener: ImageCropListener) {
        if (imageCroppedListeners.containsKey(listener)) {
            imageCroppedListeners.remove(listener)
        }
    }

    /**
     * During maintenance a blocked entry turns into the maintenance screen. Unlike push, this
     * happens even when the maintenance screen is already on top.
     */
    fun replace(entry: BackStack.Entry) {
        if (maintenanceMode && !entry.isShownOnMaintenanceMode) {
            backStack.replace(MaintenanceModeFragment.BackStackEntry())
        }
        else {
            backStack.replace(entry)
        }
    }

    /**
     * Young-player configurations get their own login flow. Both variants take the same pending
     * details and forced flag.
     */
    internal fun loginFlowBackStackEntry(pendingLogin: IdLoginDetails? = null, forcedLogin: Boolean = false): BackStack.Entry = if (SupercellId.sharedServices.configuration.isYoungPlayer) {
        YoungPlayerLoginFlowFragment.BackStackEntry(pendingLogin, forcedLogin)
    } else {
        LoginFlowFragment.BackStackEntry(pendingLogin, forcedLogin)

    }

    /**
     * Chooses the register flow variant the same way as loginFlowBackStackEntry.
     */
    internal fun registerFlowBackStackEntry(pendingRegistration: IdPendingRegistration? = null): BackStack.Entry = if (SupercellId.sharedServices.configuration.isYoungPlayer) {
        YoungPlayerRegisterFlowFragment.BackStackEntry(pendingRegistration)
    } else {
        RegisterFlowFragment.BackStackEntry(pendingRegistration)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        doOnKeyUp(keyCode, event)
        return super.onKeyUp(keyCode, event)
    }

    /**
     * The top entry's body fragment is looked up by its tag. The stack is popped only when that
     * fragment is a TransitionFragment that declines the back action. Nothing happens when the
     * fragment is missing or of another type.
     */
    override fun onBackPressed() {
        var shouldPop = false

        backStack.peek()?.let { entry ->
            val transitionFragment = supportFragmentManager.findFragmentByTag(entry.bodyFragmentTag) as? TransitionFragment
            if (transitionFragment != null && !transitionFragment.handleBackAction()) {
                shouldPop = true
            }
        }

        if (shouldPop) backAction()
    }

    /**
     * The keyboard is hidden before popping. A pop that reports false dismisses the whole UI.
     */
    fun backAction() {
        hideKeyboard()
        if (!backStack.pop()) {
            SupercellId.dismiss()
        }
    }

    /**
     * Passing 0 for both animations turns off the window transition, because finishWithAnimation
     * has already animated the panel away.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * No subscription is made in maintenance, for the Login and ProfileSelector requests, or when
     * no one is logged in. Each profile emission is checked for onboarding. An error shows a
     * popup, and dismissing that popup closes the whole UI.
     */
    private fun subscribeToProfile(skipOnboardingIntro: Boolean) {
        if (maintenanceMode ||
            presentationInfo == PresentationInfo.Login ||
                presentationInfo ==
                PresentationInfo.ProfileSelector ||
                !SupercellId.sharedServices.isLoggedIn) return

        SupercellId.sharedServices.profile.profile.subscribeUiWith(
                this,
                { profile ->
                    val hasZenleLin = SupercellId.getZenleLin().isNotEmpty()

                    showOnboardingIfNeeded(profile, skipOnboardingIntro, hasZenleLin)
                },
                { e ->
                  showErrorMessagePopup(e) {
                      SupercellId.dismiss()
                  }
                }
        )
    }

    /**
     * Nothing happens while finishing or when onboarding is already the bottom entry, so repeated
     * emissions do not restart it. Otherwise the stack is reset to onboarding, which is given the
     * current entries and both flags.
     */
    private fun showOnboardingIfNeeded(profile: IdProfile, skipOnboardingIntro: Boolean, hasZenleLin: Boolean) {
        if (!isFinishing && backStackEntries.firstOrNull() !is OnboardingFlowFragment.BackStackEntry && profile.needsOnboarding) {
            resetTo(OnboardingFlowFragment.BackStackEntry(profile, backStackEntries, skipOnboardingIntro, hasZenleLin))
        }
    }

    /**
     * onActivate is stored as the view-created listener and onCancel as the button listener. The
     * dialog is shown under the default popup tag and returned.
     */
    fun showCustomViewPopup(
            layout: Int,
            heading: String,
            description: String,
            button: String,
            onActivate: ((InfoDialog, View) -> Unit)? = null,
            onCancel: (() -> Unit)? = null,
            onDismiss: ((FadingDialogFragment) -> Unit)? = null
    ): InfoDialog {
        return InfoDialog.newInstance(layout, heading, description, button).apply {
            onViewCreatedListener = onActivate
            onButtonClickListener = onCancel
            onDismissListener = onDismiss

            showPopupDialog(this)
        }
    }

    /**
     * The game name is put into the heading key. For example, game "x" gives
     * "account_friend_profile_dialog_donate_x_confirmation_heading". The friend's name fills the
     * "friend" placeholder in the title.
     */
    fun showDonateConfirmPopup(
            game: String,
            friend: String,
            analyticsName: String,
            okCallback: () -> Unit
    ) {
        ConfirmDialog.Builder(
                "account_friend_profile_dialog_donate_${game}_confirmation_heading",
                "account_friend_profile_dialog_donate_confirmation_ok",
                "account_friend_profile_dialog_donate_confirmation_cancel"
        )
                .titleReplacement("friend" to friend)
                .build().apply {
                    // Confirming records the analytics event first and then runs the caller's
                    // callback.
                    onConfirmListener = {
                        SupercellId.sharedServices.analytics.trackEvent("Donate $analyticsName", "click", "Donate")
                        okCallback()
                    }
                    showPopupDialog(this)
                }
    }

    fun showErrorMessagePopup(
            error: Exception,
            onDismiss: ((FadingDialogFragment) -> Unit)? = null
    ) {
        Log.getStackTraceString(error)
        // The exception is normalized before display. Both error overloads and showMessagePopup
        // share one tag, so a new one replaces any error already shown.
        ErrorDialogFragment.newInstance(
                NormalizedError.from(error)
        ).apply {
            onDismissListener = onDismiss
            showPopupDialog(this, "errorDialog")
        }
    }

    fun showErrorMessagePopup(
            error: String,
            onDismiss: ((FadingDialogFragment) -> Unit)? = null
    ) {
        // The string overload parses its text into a normalized error instead of converting an
        // exception.
        ErrorDialogFragment.newInstance(
                NormalizedError.parse(error)
        ).apply {
            onDismissListener = onDismiss
            showPopupDialog(this, "errorDialog")
        }
    }

    fun showMessagePopup(
            titleKey: String,
            textKey: String,
            buttonKey: String,
            onDismiss: ((FadingDialogFragment) -> Unit)? = null
    ) {
        ErrorDialogFragment2.newInstance(titleKey, textKey, buttonKey).apply {
            onDismissListener = onDismiss
            showPopupDialog(this, "errorDialog")
        }
    }

    /**
     * Nothing is shown once the state has been saved, because committing a fragment transaction
     * then would throw. Any dialog under the same tag is removed in the same transaction, so at
     * most one dialog exists per tag.
     */
    fun showPopupDialog(dialogFragment: FadingDialogFragment, tag: String = "popupDialog") {
        if (supportFragmentManager.isStateSaved) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()

        val prevDialog = supportFragmentManager.findFragmentByTag(tag)
        if (prevDialog != null) {
            transaction.remove(prevDialog)
        }

        dialogFragment.show(transaction, tag)
    }

    internal var enterAnimator: Animator? = null
    internal var exitAnimator: Animator? = null
    /**
     * Built lazily, so it runs once, on the first finishWithAnimation call. It starts the back
     * stack's exit animation and captures the panel size at that moment. Landscape and tablet
     * layouts slide the panel right by its width over 500 ms. Phones slide it down by its height
     * over 300 ms while the dimmer fades out, and the activity finishes when the set ends.
     */
    private val exitAnimatorSet by lazy {
        backStack.animateExit()

        val panelAnimator = if (resources.isLandscape() || resources.isSortOfATablet()) {
            ObjectAnimator.ofFloat(
                    findViewById<FrameLayout>(R.id.panel),
                    "translationX",
                    0f,
                    findViewById<FrameLayout>(R.id.panel).width.toFloat())
                    .apply {
                        interpolator = BezierInterpolators.bezierEaseOut
                    }
        } else {
            ObjectAnimator.ofFloat(
                    findViewById<FrameLayout>(R.id.panel),
                    "translationY",
                    0f,
                    findViewById<FrameLayout>(R.id.panel).height.toFloat())
                    .apply {
                        interpolator = BezierInterpolators.bezierEaseOut
                    }
        }
        val dimmerAnimator = ObjectAnimator.ofFloat(findViewById<View>(R.id.dimmer), "alpha", 1f, 0f)

        AnimatorSet().apply {
            duration = when {
                resources.isLandscape() -> 500
                resources.isSortOfATablet() -> 500
                else -> 300
            }.toLong()

            playTogether(panelAnimator, dimmerAnimator)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    finish()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
    }

    /**
     * Returns early once finishing has begun. Because the animator set is lazy, further calls
     * would start the same set again.
     */
    fun finishWithAnimation() {
        if (isFinishing) {
            return
        }

        hideKeyboard()

        exitAnimatorSet.start()
    }

    companion object {
        const val INFO = "INFO"
        const val TutorialUrl = "https://youtu.be/VymLtGx_itc"
        private const val ORIENTATION = "ORIENTATION"
        /**
         * Held weakly so that a destroyed activity can still be collected.
         */
        private var currentInstance: WeakReference<MainActivity>? = null

        /**
         * Finishes any other live instance before recording the new one, which leaves only one
         * active. Passing null clears the reference.
         */
        private fun setCurrentInstance(activity: MainActivity?) {
            currentInstance?.get()?.let { otherActivity ->
                if (otherActivity != activity) {
                    otherActivity.finish()
                }
            }
            currentInstance = activity?.let { WeakReference(it) }
        }

        /**
         * Returns null when no instance exists or the recorded one is already finishing.
         */
        fun getCurrentInstance(): MainActivity? {
            return currentInstance?.get()?.takeUnless { it.isFinishing }
        }

        /**
         * Carries the caller's requested orientation and the presentation request. onCreate reads
         * both extras back.
         */
        @JvmStatic
        internal fun getIntent(activity: Activity, info: PresentationInfo?): Intent =
                Intent(activity, MainActivity::class.java).apply {
                    putExtra(ORIENTATION, activity.requestedOrientation)
                    putExtra(INFO, info)
                }
    }
}
