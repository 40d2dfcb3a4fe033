/*
 * Shows the in-game add-friends screen: the player's avatar, name and QR code, a badge counting
 * received friend invites, and four tappable rows that go to InviteFriendsClickListener. Two
 * observer functions are subscribed to the shared profile and friends streams in onAttach and
 * removed in onDetach, so they can fire while no view exists and must check for one first.
 * onViewCreated sets the name icon and click listeners, calls both observers once with the current
 * state, and then asks for a friends refresh. The nested BackStackEntry tells MainActivity which
 * head and navigation fragments to use and computes head and panel sizes. HeadFragment inflates
 * the head layout and names the views that take part in transitions.
 */
package com.sellerex.id.ui.ingame.addfriends

import app.dialog2.isSortOfATablet
import app.dialog2.isLandscape
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import app.dialog2.BaseTransitionFragment
import app.dialog2.isMobileLandscape
import app.friends.InviteFriendsClickListener
import app.profile.ProfileState
import app.profile2.FriendsList
import app.ui.Either
import app.ui.NetworkAssetCache
import app.ui.afterLaidOut
import app.ui.dp
import app.ui.canShowScanCode
import app.ui.getMarginLayoutParams
import app.ui.successUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.HeadLoggedInLandscapeFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBackCloseFragment
import com.sellerex.id.ui.NavigationBackTintFragment
import com.sellerex.id.ui.NavigationLandscapeCloseFragment
import com.sellerex.id.ui.NavigationLightFragment
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.MyAvatarView
import com.sellerex.id.view.WidthAdjustingMultilineTextView
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

internal class IngameAddFriendsFragment : TransitionFragment() {
    /**
     * Fills in the avatar, name and QR code from a profile state; it runs both from the
     * subscription and directly from onViewCreated.
     */
    private val profileObserver =
        fun(profileState: ProfileState?) {
            // The observers stay subscribed from onAttach until onDetach, so a callback can arrive
            // while the fragment is not added or has no view. requireView below needs a live view.
            if (!isAdded || view == null) {
                return
            }

            // A null state or a state without a profile leaves the current view contents
            // unchanged.
            val profile = profileState?.profile ?: return

            val v = requireView()

            v.findViewById<MyAvatarView>(R.id.profile_image)?.setProfileImage(profile.image)
            val nameText = v.findViewById<WidthAdjustingMultilineTextView>(R.id.profile_name)
            // The name falls back from the profile name to the shared email, then to the account
            // tag.
            nameText?.text = (profile.name ?: SupercellId.sharedServices.email ?: profile.account.tag)

            val qrUrl = profile.qrCodeURL
            if (qrUrl != null) {
                // When getBitmap returns null, no QR image is set; otherwise the bitmap is
                // delivered later, so the view is looked up again inside the callback instead of
                // reusing v.
                val deferredRes = NetworkAssetCache.getBitmap(qrUrl)
                deferredRes?.successUiWith(this) { qrBitmap ->
                    val view = requireView()
                    view.findViewById<ImageView>(R.id.qr_code)?.setImageBitmap(qrBitmap)
                }
            }
        }

    /**
     * Only the left (success) side is read, so an error or a null state counts as zero invites and
     * hides the badge.
     */
    private val friendsObserver = fun(eitherFriends: Either<FriendsList, NormalizedError>?) {
        // Subscribed from onAttach to onDetach: under another screen (friend requests) there is no view.
        if (view == null) return
        val friendsList = eitherFriends?.left

        // Example: 3 received invites show the badge with "3" and give the icon a 4dp end margin;
        // 0 invites hide the badge and set the margin to 0.
        val numInvites = friendsList?.receivedInvites?.size ?: 0

        requireView().findViewById<TextView?>(R.id.friend_requests_notification)?.run {
            visibility = if (numInvites > 0) View.VISIBLE else View.GONE
            text = numInvites.toString()
        }

        requireView().findViewById<ImageView?>(R.id.add_friends_friend_requests_icon)?.run {
            val icon = this

            val space = if (numInvites > 0) {
                4.dp.roundToInt()
            } else {
                0
            }

            // The layout params are assigned back to the icon so that the changed margin takes
            // effect.
            val icLayoutParams = icon.getMarginLayoutParams()
            icLayoutParams?.marginEnd = space
            icon.layoutParams = icLayoutParams
        }
    }

    /**
     * The observers are vals, so onDetach can unsubscribe the exact same function instances that
     * are registered here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        SupercellId.let { id ->
            id.sharedServices.profile.onNextUi(profileObserver)
            id.sharedServices.friends.onNextUi(friendsObserver)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ingame_add_friend, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        SupercellId.let { id ->
            id.sharedServices.profile.unsubscribeOnNext(profileObserver)
            id.sharedServices.friends.unsubscribeOnNext(friendsObserver)
        }
    }

    override fun onResume() {
        super.onResume()
        wasResumed = false

        SupercellId.sharedServices.analytics.trackView("In-Game - Invite Friends")
    }

    internal var wasResumed = false

    /**
     * Builds the view state once; the observer calls at the end fill it with current data without
     * waiting for a later notification.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(SupercellId) {
            val isLoggedOut = !sharedServices.isLoggedIn
            requireView().findViewById<WidthAdjustingMultilineTextView>(R.id.profile_name)?.let {
                val textView = it

                // The drawable arrives through a callback, so only a weak reference is held, and
                // the callback does nothing if the text view has already been collected.
                val textViewRef = WeakReference(textView)

                // Logged-out users see the game's app icon; logged-in users see the account icon.
                val iconFile = if (isLoggedOut) {
                    "AppIcon_${sharedServices.configuration.game}.png"
                } else {
                    "AccountIcon.png"
                }

                sharedServices.localAssets.getDrawable(iconFile) { d, _ ->
                    val safeTextView = textViewRef.get()
                    if (safeTextView != null) {
                        // Reads the id_icon_scale resource as a float, with references resolved,
                        // to size the icon.
                        val typedValue = TypedValue()
                        safeTextView.context.resources.getValue(
                            R.integer.id_icon_scale,
                            typedValue,
                            true
                        )
                        val scale = typedValue.float

                        // The bitmap is rewrapped with the text view's resources; a drawable that
                        // is not a BitmapDrawable yields a null icon, which clears the start
                        // drawable.
                        val icon = (d as? BitmapDrawable)?.let {
                            BitmapDrawable(safeTextView.context.resources, it.bitmap)
                        }
                        // The app icon is square at 29dp, and the account icon is 32dp wide by
                        // 29dp high, both multiplied by scale; e.g. if 29.dp is 58 px and scale is
                        // 1, the bounds are 58×58 versus 64×58.
                        icon?.setBounds(
                            if (isLoggedOut) {
                                Rect(
                                    0,
                                    0,
                                    (29.dp * scale).roundToInt(),
                                    (29.dp * scale).roundToInt()
                                )
                            } else {
                                Rect(
                                    0,
                                    0,
                                    (32.dp * scale).roundToInt(),
                                    (29.dp * scale).roundToInt()
                                )
                            }
                        )
                        // The icon is placed at the start side of the name text only after the
                        // view has been laid out.
                        safeTextView.afterLaidOut {
                            TextViewCompat.setCompoundDrawablesRelative(
                                safeTextView,
                                icon,
                                null,
                                null,
                                null
                            )
                        }
                    }
                }
            }
        }

        // Each row passes a distinct index, 0 to 3, to InviteFriendsClickListener, which uses it
        // to tell the rows apart.
        requireView().findViewById<ImageButton>(R.id.my_code_info_button)?.setOnClickListener(
            InviteFriendsClickListener(this, 0)
        )

        val context = view.context

        // On devices that cannot show the scan-code screen, that row is hidden and gets no
        // listener.
        if (context!!.canShowScanCode) {
            requireView().findViewById<LinearLayout>(R.id.scan_friends_code)
                .setOnClickListener(InviteFriendsClickListener(this, 1))
        } else {
            requireView().findViewById<LinearLayout>(R.id.scan_friends_code).visibility = View.GONE
        }

        requireView().findViewById<LinearLayout>(R.id.share_invite)
            .setOnClickListener(InviteFriendsClickListener(this, 2))


        requireView().findViewById<ConstraintLayout>(R.id.friend_requests)
            .setOnClickListener(InviteFriendsClickListener(this, 3))

        profileObserver(SupercellId.sharedServices.profile.state)

        friendsObserver(SupercellId.sharedServices.friends.state)

        // Asks for a fresh friends list; the result comes back through friendsObserver.
        SupercellId.sharedServices.friends.getFriends()
    }

    /**
     * Describes this screen for the app's back stack; it carries no state, so parceling writes
     * nothing and restoring builds a fresh instance.
     */
    class BackStackEntry : BackStack.Entry() {

        override val bodyFragmentClass = IngameAddFriendsFragment::class.java
        override val slideOnEnter: Boolean = true
        override fun headFragmentClass(activity: MainActivity): Class<out TransitionFragment> {
            // Only a landscape, tablet-like screen uses the logged-in landscape head; every other
            // layout uses this file's HeadFragment.
            return if (activity.resources.isLandscape() && activity.resources.isSortOfATablet()) {
                HeadLoggedInLandscapeFragment::class.java
            } else {
                HeadFragment::class.java
            }
        }

        override fun headWidth(
            mainActivity: MainActivity,
            displayWidth: Int,
            screenWidth: Int,
            screenHeight: Int
        ): Int {
            return HeadLoggedInLandscapeFragment.headWidth(
                displayWidth,
                screenWidth,
                screenHeight
            )
        }

        override fun panelTopMargin(
            mainActivity: MainActivity,
            displayWidth: Int,
            screenWidth: Int,
            screenHeight: Int
        ): Int {
            // Example: if 600.dp is 1200 px and displayWidth is 1600, the top margin is 160;
            // narrower displays get 0.
            if (displayWidth >= 600.dp.roundToInt()) {
                return 0.1f.times(displayWidth.toFloat()).roundToInt()
            }
            return 0
        }

        override fun headHeight(
            mainActivity: MainActivity,
            displayWidth: Int,
            screenWidth: Int,
            screenHeight: Int
        ): Int {
            // The result is 68dp plus the full screenWidth; e.g. if 68.dp is 136 px and
            // screenWidth is 1080, the head height is 1216.
            return 68.dp.roundToInt() + screenWidth
        }

        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity): Boolean {
            return false
        }

        override fun panelLeftMargin(
            mainActivity: MainActivity,
            displayWidth: Int,
            screenWidth: Int,
            screenHeight: Int
        ): Int {
            return HeadLoggedInLandscapeFragment.panelLeftMargin(
                displayWidth,
                screenWidth,
                screenHeight
            )
        }

        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out BaseTransitionFragment> {
            // There is a back target whenever this entry is not the first one in the activity's
            // back stack.
            val hasBack = mainActivity.backStackEntries.firstOrNull() != this
            // Mobile landscape picks back-tint or landscape-close, depending on hasBack; other
            // layouts pick back-close or light navigation.
            return if (hasBack && mainActivity.resources.isMobileLandscape()) {
                NavigationBackTintFragment::class.java
            } else if (mainActivity.resources.isMobileLandscape()) {
                NavigationLandscapeCloseFragment::class.java
            } else if (hasBack) {
                NavigationBackCloseFragment::class.java
            } else {
                NavigationLightFragment::class.java
            }
        }

        /**
         * Ignores the parcel contents, which matches writeToParcel writing nothing.
         */
        companion object CREATOR : Parcelable.Creator<BackStackEntry> {
            override fun createFromParcel(parcel: Parcel): BackStackEntry {
                return BackStackEntry()
            }

            override fun newArray(size: Int): Array<BackStackEntry?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0

        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {

        }
    }

    class HeadFragment : app.dialog2.BaseTransitionFragment() {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.fragment_ingame_add_friend_head, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // listOfNotNull drops whichever of the title and separator views the layout lacks; the
            // list is assigned before the super call, so it is already set when the base
            // onViewCreated runs.
            transitionViews =
                listOfNotNull(
                    requireView().findViewById<View>(R.id.ingame_head_title_text_view),
                    requireView().findViewById<View>(R.id.ingame_head_separator)
                )

            super.onViewCreated(view, savedInstanceState)
        }

        companion object {
            /**
             * JvmField exposes the set as a plain static field; it holds only the separator id.
             */
            @JvmField
            internal val sharedElements = setOf(R.id.ingame_head_separator)
        }
    }

    companion object {
        private const val INITIAL_FLAG = 0
    }
}
