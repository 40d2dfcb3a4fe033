/*
 * Shows the add friends screen and keeps its header in step with the player's profile.
 * onViewCreated wires the option views to InviteFriendsClickListener, hiding the scan and in-game
 * friends options where they are not available. It also subscribes profileObserver, which fills
 * the avatar, name and QR code; onDestroyView removes that subscription. onResume fetches the
 * friends once if pendingRefresh was set, and tracks the view every time. BackStackEntry tells the
 * main activity which head, navigation and sizes go with this screen.
 */
package com.sellerex.id.ui.invitefriends

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.cache.setProfileImage
import app.dialog2.DialogDimensions
import app.dialog2.HeadLoggedInFragment
import app.dialog2.HeadLoggedInNarrowFragment
import app.dialog2.isLandscape
import app.dialog2.isSmallScreen
import app.invite.InviteFriendsClickListener
import app.profile.ProfileState
import app.ui.NetworkAssetCache
import app.ui.canShowScanCode
import app.ui.successUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.HeadLoggedInLandscapeFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBackFragment
import com.sellerex.id.ui.NavigationLandscapeCloseFragment
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.view.MyAvatarView
import kotlin.math.roundToInt

/**
 * Add friends: the player's own QR code (with its info popup), scanning a friend's code, sharing
 * the profile link and the list of in-game friends. The options go through
 * InviteFriendsClickListener, 0 to 3.
 */
class InviteFriendsFragment : TransitionFragment() {

    /**
     * Set while the share chooser is open; when the player comes back the friends are fetched
     * again, since the link may have been used meanwhile.
     */
    var pendingRefresh = false

    override val toolbar: View? get() = view?.findViewById(R.id.toolbar_wrapper)

    /**
     * Does nothing until both a profile and a view exist. The name falls back from the profile
     * name to the signed-in email, then to the account tag.
     */
    private val profileObserver: (ProfileState?) -> Unit = { state ->
        val profile = state?.profile
        if (profile != null && view != null) {
            requireView().findViewById<MyAvatarView>(R.id.profile_image)?.setProfileImage(profile.image)
            requireView().findViewById<TextView>(R.id.profile_name)?.text =
                    profile.name ?: SupercellId.sharedServices.email ?: profile.account.tag
            // The QR bitmap comes from the network asset cache and is set on the UI thread through
            // the fragment passed back. If the view is destroyed meanwhile, fragment.view is null
            // and the image is dropped.
            profile.qrCodeURL?.let { url ->
                NetworkAssetCache.getBitmap(url)?.successUiWith(this) { fragment: InviteFriendsFragment, bitmap: android.graphics.Bitmap ->
                    fragment.view?.findViewById<ImageView>(R.id.qr_code)?.setImageBitmap(bitmap)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_invite_friends, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.my_code_info_button)?.setOnClickListener(InviteFriendsClickListener(this, 0))
        view.findViewById<View>(R.id.scan_friends_code)?.let {
            // When the context can't show the scanner, the option is removed from the layout
            // rather than left without a listener.
            if (view.context.canShowScanCode) it.setOnClickListener(InviteFriendsClickListener(this, 1)) else it.visibility = View.GONE
        }
        view.findViewById<View>(R.id.share_invite)?.setOnClickListener(InviteFriendsClickListener(this, 2))
        view.findViewById<View>(R.id.ingame_friends)?.let {
            // Only games that share their in-game friends get the list.
            if (SupercellId.isZenleLinEnabled()) it.setOnClickListener(InviteFriendsClickListener(this, 3)) else it.visibility = View.GONE
        }
        // The subscription covers later changes. The direct call fills the views from the state
        // already loaded, without waiting for the next update.
        SupercellId.sharedServices.profile.onNextUi(profileObserver)
        profileObserver(SupercellId.sharedServices.profile.state)
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            // Cleared before the fetch, so one return from the share chooser causes exactly one
            // refresh.
            pendingRefresh = false
            SupercellId.sharedServices.friends.getFriends()
        }
        SupercellId.sharedServices.analytics.trackView("Invite Friends")
    }

    override fun onDestroyView() {
        // Removes the subscription made in onViewCreated, so the profile service no longer calls
        // this observer once the view is gone.
        SupercellId.sharedServices.profile.unsubscribeOnNext(profileObserver)
        super.onDestroyView()
    }

    /**
     * Holds no state: writeToParcel writes nothing and createFromParcel builds a fresh entry, so a
     * restored entry always opens the screen in its default state.
     */
    class BackStackEntry : BackStack.Entry() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(parcel: Parcel) = BackStackEntry()
                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }

        override val bodyFragmentClass get() = InviteFriendsFragment::class.java
        override val slideOnEnter get() = true
        override fun writeToParcel(dest: Parcel, flags: Int) {}
        override fun describeContents() = 0

        /**
         * Landscape is checked first, so a small screen in landscape still gets the landscape
         * head.
         */
        override fun headFragmentClass(mainActivity: MainActivity) = when {
            mainActivity.resources.isLandscape() -> HeadLoggedInLandscapeFragment::class.java
            mainActivity.resources.isSmallScreen() -> HeadLoggedInNarrowFragment::class.java
            else -> HeadLoggedInFragment::class.java
        }

        override fun headWidth(mainActivity: MainActivity, width: Int, edgeLeft: Int, edgeRight: Int) =
                HeadLoggedInLandscapeFragment.headWidth(width, edgeLeft, edgeRight)

        /**
         * The head height is the left edge inset plus the narrow or wide dialog height, rounded.
         * For example, edgeLeft 20 and a wide height of 180.6 give 20 + 181 = 201.
         */
        override fun headHeight(mainActivity: MainActivity, width: Int, edgeLeft: Int, edgeRight: Int) =
                edgeLeft + (if (mainActivity.resources.isSmallScreen()) DialogDimensions.narrowHeight else DialogDimensions.wideHeight).roundToInt()

        override fun panelLeftMargin(mainActivity: MainActivity, width: Int, edgeLeft: Int, edgeRight: Int) =
                HeadLoggedInLandscapeFragment.panelLeftMargin(width, edgeLeft, edgeRight)

        /**
         * The blue gradient is shown only in portrait.
         */
        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity) = !mainActivity.resources.isLandscape()

        /**
         * Landscape gets a close control, portrait a back control.
         */
        override fun navigationFragmentClass(mainActivity: MainActivity) = if (mainActivity.resources.isLandscape())
            NavigationLandscapeCloseFragment::class.java
        else
            NavigationBackFragment::class.java
    }
}
