/*
 * Builds the body of a tabbed settings screen, and through its back-stack entry picks the head,
 * navigation control, sizes and gradient that go with it based on orientation and screen size.
 * When the view is created, the fragment chooses its tabs from the young-player flag, hands them
 * to a pager adapter, and links the tab layout to that pager. The adapter reports each page's view
 * back through a callback, which stores it in scrollView and calls scrollViewChanged. On every
 * start, the fragment clears the tab-button selection of a landscape head if one is present.
 */
package com.sellerex.id.ui.settings

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.FlowPager
import app.account.ui.SettingsFragment2
import app.account.ui.SubscriptionsSettingsFragment
import app.dialog2.BaseTransitionFragment
import app.dialog2.DialogDimensions
import app.dialog2.HeadLoggedInFragment
import app.dialog2.HeadLoggedInNarrowFragment
import app.dialog2.isSmallScreen
import app.ui.SubPageTabAdapter
import app.ui.SubPageTabData
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.HeadLoggedInLandscapeFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBackFragment
import com.sellerex.id.ui.NavigationLandscapeCloseFragment
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.util.KParcelable
import com.sellerex.id.view.SubPageTabLayout
import kotlin.math.roundToInt

class SettingsFragment : TransitionFragment() {
    /**
     * Carries no fields: the parcel constructor ignores its source and writeToParcel writes
     * nothing, so any restored entry matches any saved one.
     */
    class BackStackEntry() : com.sellerex.id.ui.BackStack.Entry(), KParcelable {
        // Nothing is stored in the parcel
        constructor(parcel: Parcel) : this()

        companion object {
            // Exposed as a static field so Android can rebuild entries from a parcel under the
            // name CREATOR.
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry = BackStackEntry(source)
                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }

        override val bodyFragmentClass: Class<out TransitionFragment> get() = SettingsFragment::class.java
        /**
         * Orientation is checked first, so a small screen in landscape still gets the landscape
         * head; the narrow head is used only for small screens in portrait.
         */
        override fun headFragmentClass(activity: MainActivity): Class<out TransitionFragment> {
            val isLandscape = activity.isLandscape

            val headClass = when {
                isLandscape -> HeadLoggedInLandscapeFragment::class.java
                activity.resources.isSmallScreen -> HeadLoggedInNarrowFragment::class.java
                else -> HeadLoggedInFragment::class.java
            }

            return headClass
        }

        /**
         * Delegates to the landscape head's calculation whatever the orientation, passing the same
         * three layout values.
         */
        override fun headWidth(mainActivity: MainActivity, flexWindowWidth: Int, flexWindowPadding: Int, rightPaneVisibleSpace: Int): Int {
            return HeadLoggedInLandscapeFragment.headWidth(flexWindowWidth, flexWindowPadding, rightPaneVisibleSpace)
        }

        /**
         * Picks the narrow or wide dialog height, rounds it to the nearest integer, then adds the
         * padding once; for example, a height of 200.4 with padding 16 gives 216.
         */
        override fun headHeight(mainActivity: MainActivity, flexWindowWidth: Int, flexWindowPadding: Int, rightPaneVisibleSpace: Int): Int {
            val resources = mainActivity.resources

            return (
                if (resources.isSmallScreen) DialogDimensions.narrowHeight
                else DialogDimensions.wideHeight
            ).roundToInt() + flexWindowPadding
        }

        override fun panelLeftMargin(mainActivity: MainActivity, flexWindowWidth: Int, flexWindowPadding: Int, rightPaneVisibleSpace: Int): Int {
            return HeadLoggedInLandscapeFragment.panelLeftMargin(flexWindowWidth, flexWindowPadding, rightPaneVisibleSpace)
        }

        /**
         * Landscape shows a close control, and every other orientation shows a back control.
         */
        override fun navigationFragmentClass(activity: MainActivity): Class<out BaseTransitionFragment> {
            val isLandscape = activity.isLandscape

            return if (isLandscape) {
                NavigationLandscapeCloseFragment::class.java
            } else {
                NavigationBackFragment::class.java
            }
        }

        /**
         * The head gets the blue gradient only when the activity is not in landscape.
         */
        override fun shouldHeadShowBlueGradient(activity: MainActivity): Boolean {
            val isLandscape = activity.isLandscape

            return !isLandscape
        }

        override val slideOnEnter: Boolean
            get() = true

        /**
         * Writes nothing, matching the parcel constructor; a field added here must be read there
         * in the same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {}
    }

    /**
     * Uses requireView, so reading this before the view exists or after it is destroyed throws.
     */
    override val toolbar: View? get() {
        return requireView().findViewById<FrameLayout>(R.id.toolbar_wrapper)
    }

    /**
     * Stays null until the adapter's callback reports a page view, and becomes null again if that
     * view is not a NestedScrollView.
     */
    override var scrollView: NestedScrollView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View=
        inflater.inflate(R.layout.fragment_body_tabs, container, false)


    override fun onStart() {
        super.onStart()
        // Clear the tab button selection of the landscape head
        fragmentManager?.fragments?.asSequence()?.filter { it.id == R.id.head }?.filterIsInstance<HeadLoggedInLandscapeFragment>()?.
            firstOrNull()?.setTabButtonSelection(-1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For young players, the subscriptions tab is left out and only account settings is shown.
        val isFamily = SupercellId.sharedServices.configuration.isYoungPlayer
        val tabs = if (isFamily) listOf(accountSettingsTab) else listOf(accountSettingsTab, subscriptionsSettingsTab)
        val adapter = SubPageTabAdapter(childFragmentManager, tabs) {
            scrollView = it as? NestedScrollView
            scrollViewChanged()
        }

        // Both lookups are null-checked, so a layout without the pager or the tab strip just skips
        // that part of the setup.
        view.findViewById<FlowPager>(R.id.tab_pager)?.adapter = adapter
        view.findViewById<SubPageTabLayout>(R.id.toolbar_tabs)?.apply {
            // Tab titles come from the adapter's title keys; the pager is looked up again here
            // instead of reusing the earlier result.
            getTitleKey = adapter::getTitleKey
            setupWithViewPager(view.findViewById<FlowPager>(R.id.tab_pager), false)
        }
    }

    companion object {
        /**
         * Each tab pairs a title key with the fragment class for its page; both objects are shared
         * by every instance.
         */
        val accountSettingsTab = SubPageTabData("account_settings_heading", SettingsFragment2::class.java)
        val subscriptionsSettingsTab = SubPageTabData("account_settings_subscriptions_heading", SubscriptionsSettingsFragment::class.java)
    }
}
