/*
 * Runs a five-page tutorial screen in which a text pager, swiped or advanced by onButtonPress,
 * drives a second image pager. The image pager is scrolled and restyled from the text pager's
 * page-change listener rather than being swiped itself. On the last page the button calls
 * completeTutorial instead of advancing. BackStackEntry records whether this screen is the first
 * page, and that flag picks which toolbar views appear, which navigation and head fragments the
 * host uses, and whether the screen slides in. It is also the only state written to a Parcel.
 */
package com.sellerex.id.ui.tutorial

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.FlowPager
import androidx.viewpager.widget.RtlViewPager
import androidx.viewpager.widget.ViewPager
import app.animation.BezierInterpolators
import app.dialog2.BaseTransitionFragment
import app.dialog2.HeadNoneFragment
import app.dialog2.backStackEntry
import app.dialog2.getMainActivity
import app.tutorial.TutorialContentFragment
import app.tutorial.TutorialCoverFragment
import app.tutorial.TutorialImageFragment
import app.profile3.ActionClickListener
import app.tutorial.completeTutorial
import app.ui.isDarkTheme
import app.ui.afterLaidOut
import app.ui.dp
import com.google.android.material.tabs.TabLayout
import com.sellerex.id.R
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBackTintFragment
import com.sellerex.id.ui.NavigationNoneFragment
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.util.KParcelable
import androidx.core.os.ParcelCompat
import androidx.core.view.ViewCompat
import kotlin.math.abs
import kotlin.math.absoluteValue

class TutorialFragment : TransitionFragment() {
    companion object {
        const val INITIAL_PAGE = 0
    }

    /**
     * Navigation bar with back and close buttons, used in the light theme when the tutorial is not
     * the first page. It inflates the same layout as LogoNavigationFragment and only makes its own
     * views visible.
     */
    class BackCloseNavigationFragment : BaseTransitionFragment() {
        companion object {
            val sharedElements = setOf(R.id.navigation_back_button, R.id.navigation_close_button)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_tutorial_navigation, container, false)
        }

        override val backButton: View? get() {
            return view?.findViewById<ImageButton>(R.id.navigation_back_button)
        }

        override val closeButton: View? get() {
            return view?.findViewById<ImageButton>(R.id.navigation_close_button)
        }

        /**
         * transitionViews is filled before super.onViewCreated is called; keep that order if the
         * base class reads the list during that call. listOfNotNull drops any view the layout
         * lacks.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            backButton?.visibility = View.VISIBLE
            closeButton?.visibility = View.VISIBLE
            transitionViews = listOfNotNull(
                    backButton,
                    closeButton,
                    requireView().findViewById<View>(R.id.navigation_divider)
            )
            super.onViewCreated(view, savedInstanceState)
        }
    }

    /**
     * Navigation bar showing the logo and skip button, used in the light theme when the tutorial
     * is the first page.
     */
    class LogoNavigationFragment : BaseTransitionFragment() {
        companion object {
            val sharedElements = setOf(R.id.navigation_logo)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_tutorial_navigation, container, false)
        }

        /**
         * Each view starts fully transparent and fades in over 300 ms after a 300 ms delay, once
         * it has been laid out. The isAdded check stops the animation from starting if the
         * fragment was removed before layout finished.
         */
        override fun onEnterStarted(view: View) {
            listOfNotNull(
                    requireView().findViewById<ImageView>(R.id.navigation_logo),
                    requireView().findViewById<Button>(R.id.skip_button),
                    requireView().findViewById<View>(R.id.navigation_divider)
            ).forEach { v ->
                v.alpha = 0f
                v.afterLaidOut {
                    if (isAdded) {
                        v.animate()
                                .alpha(1f)
                                .setStartDelay(300L)
                                .setDuration(300L)
                                .setInterpolator(BezierInterpolators.linear)
                                .start()
                    }
                }
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            requireView().findViewById<ImageView>(R.id.navigation_logo)?.visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.skip_button)?.also { button ->
                button.visibility = View.VISIBLE
                button.setOnClickListener(ActionClickListener(this, 6))
            }
            transitionViews = listOfNotNull(
                    requireView().findViewById<ImageView>(R.id.navigation_logo),
                    requireView().findViewById<Button>(R.id.skip_button),
                    requireView().findViewById<View>(R.id.navigation_divider)
            )
            super.onViewCreated(view, savedInstanceState)
        }
    }

    /**
     * Advances both pagers by one page, or finishes the tutorial from the last page. For example,
     * on page 4 of 5 pages, pos is 5, which is not below the count of 5, so completeTutorial runs.
     * A missing adapter counts as 0 pages, which also completes the tutorial.
     */
    fun onButtonPress() {
        val pager = requireView().findViewById<RtlViewPager>(R.id.pager)
        if (pager != null) {
            val pos = pager.currentItem + 1
            if (pos < (pager.adapter?.count ?: 0)) {
                pager.setCurrentItem(pos, true)
            } else {
                getMainActivity()?.let { mainActivity -> completeTutorial(mainActivity) }
            }

            // The image pager is moved only while pos is within its own page count, so it is left
            // alone once the tutorial completes.
            val images = requireView().findViewById<FlowPager>(R.id.imagePager)
            if (images != null && pos < (images.adapter?.count ?: 0)) {
                images.setCurrentItem(pos, true)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tutorial, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing back stack entry reads as false, so the screen is then treated as a later
        // page.
        val isFirstPage = backStackEntry<BackStackEntry>()?.isFirstPage == true
        if (!isFirstPage) {
            requireView().findViewById<ImageView>(R.id.toolbar_logo_end)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.toolbar_logo)?.visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.toolbar_skip_button)?.visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.toolbar_skip_button)?.setOnClickListener(ActionClickListener(this, 5))
        }

        val textPagerAdapter = TextPagerAdapter(childFragmentManager)
        requireView().findViewById<RtlViewPager>(R.id.pager).adapter = textPagerAdapter
        // The second argument lets the tab indicator refresh itself when the adapter's data
        // changes.
        requireView().findViewById<TabLayout>(R.id.indicator).setupWithViewPager(requireView().findViewById<RtlViewPager>(R.id.pager), true)

        requireView().findViewById<RtlViewPager>(R.id.pager)?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Maps the text pager's fractional scroll onto the image pager and scales the images.
            // For example, position 1 with offset 0.3 gives pageScroll 1.3 and current 1. The
            // delta is then 0.3, the scale is 1 - 0.3 × (0.3 / 0.5) = 0.82, and the lift is 0.6 ×
            // absTranslationPx. At a half page the delta is ±0.5 and the scale is 0.7, the same
            // value as the other images, so the switch of nearest image has no jump.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val images = requireView().findViewById<FlowPager>(R.id.imagePager)
                if (images != null) {
                    val maxScale = 0.3f
                    val absTranslationPx = (-20).dp

                    val pageScroll = position + positionOffset
                    // Math.rint rounds halves to the even number, so 1.5 gives 2 and 2.5 gives 2.
                    // Either way the delta has magnitude 0.5.
                    val current = Math.rint(pageScroll.toDouble()).toFloat()
                    val currentDelta = pageScroll - current
                    val currentDeltaScale = 1f - maxScale * (abs(currentDelta) / 0.5f)

                    val isRtl = ViewCompat.getLayoutDirection(images) == View.LAYOUT_DIRECTION_RTL
                    // The scroll offset is negated for right-to-left layouts so the images move
                    // the same way as the text pages.
                    images.scrollX = (images.width * pageScroll * (if (isRtl) -1 else 1)).toInt()

                    // The image nearest to the scroll position grows and lifts, the others stay shrunk and lowered
                    for (i in 0 until images.childCount) {
                        val child = images.getChildAt(i)
                        // The child index is compared with the rounded page number, so this relies
                        // on the children being in page order.
                        if (i == current.toInt().absoluteValue) {
                            child.findViewById<ImageView>(R.id.image)?.scaleX = currentDeltaScale
                            child.findViewById<ImageView>(R.id.image)?.scaleY = currentDeltaScale
                            child.findViewById<ImageView>(R.id.image)?.translationY = abs(currentDelta) / 0.5f * absTranslationPx
                        } else {
                            child.findViewById<ImageView>(R.id.image)?.scaleX = (1f - maxScale)
                            child.findViewById<ImageView>(R.id.image)?.scaleY = (1f - maxScale)
                            child.findViewById<ImageView>(R.id.image)?.translationY = absTranslationPx.toFloat()
                        }
                    }
                }
            }
        })

        // With five text pages the limit is 4, which keeps every image page attached. The child
        // loop in onPageScrolled can then style every image and not just the neighbours. The limit
        // never drops below 1.
        requireView().findViewById<FlowPager>(R.id.imagePager)?.offscreenPageLimit = Math.max(1, textPagerAdapter.count - 1)
        requireView().findViewById<FlowPager>(R.id.imagePager)?.adapter = ImagePagerAdapter(childFragmentManager)
    }

    /**
     * Back stack record for this screen; isFirstPage is its only state and the only value sent
     * through the Parcel.
     */
    data class BackStackEntry(val isFirstPage: Boolean) : BackStack.Entry(), KParcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry = BackStackEntry(source)
                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }

        /**
         * Reads the single boolean written by writeToParcel; the two must stay in the same order
         * and format.
         */
        constructor(parcel: Parcel) : this(ParcelCompat.readBoolean(parcel))

        override val bodyFragmentClass: Class<out TransitionFragment> = TutorialFragment::class.java
        /**
         * The first page appears without a slide; later pages slide in.
         */
        override val slideOnEnter: Boolean
            get() = !isFirstPage

        /**
         * Chooses the navigation bar from two inputs. In the dark theme, the first page gets
         * NavigationNoneFragment and later pages get NavigationBackTintFragment. Otherwise, the
         * first page gets LogoNavigationFragment and later pages get BackCloseNavigationFragment.
         */
        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out BaseTransitionFragment> = when {
            mainActivity.resources.isDarkTheme -> {
                if (isFirstPage) NavigationNoneFragment::class.java else NavigationBackTintFragment::class.java
            }
            else -> {
                if (isFirstPage) LogoNavigationFragment::class.java else BackCloseNavigationFragment::class.java
            }
        }

        /**
         * The head is HeadNoneFragment with zero width and height, whatever the back stack size.
         */
        override fun headFragmentClass(mainActivity: MainActivity): Class<out TransitionFragment> = HeadNoneFragment::class.java
        override fun headWidth(mainActivity: MainActivity, backStackSize: Int, halfUnit: Int, unit: Int) = 0
        override fun headHeight(mainActivity: MainActivity, backStackSize: Int, halfUnit: Int, unit: Int) = 0
        /**
         * The blue gradient is shown in the light theme, or in the dark theme only on the first
         * page.
         */
        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity) = !mainActivity.resources.isDarkTheme || isFirstPage

        override fun writeToParcel(dest: Parcel, flags: Int) {
            ParcelCompat.writeBoolean(dest, isFirstPage)
        }
    }

    /**
     * Text pages built lazily from factory lambdas, so each getItem call creates a new fragment.
     * Position 0 is the cover page; positions 1 to 4 are content pages.
     */
    internal class TextPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        private val pageFactories = arrayOf(
                { TutorialCoverFragment.newInstance("Intro 1") },
                { TutorialContentFragment.newInstance("tutorial_2.png", "tutorial_title_page_1", "tutorial_content_page_1", "tutorial_action_btn_page_1", "Intro 2") },
                { TutorialContentFragment.newInstance("tutorial_3.png", "tutorial_title_page_2", "tutorial_content_page_2", "tutorial_action_btn_page_2", "Intro 3") },
                { TutorialContentFragment.newInstance("tutorial_4.png", "tutorial_title_page_3", "tutorial_content_page_3", "tutorial_action_btn_page_3", "Intro 4") },
                { TutorialContentFragment.newInstance("tutorial_5.png", "tutorial_title_page_4", "tutorial_content_page_4", "tutorial_action_btn_page_4", "Intro 5") }
        )

        /**
         * The count comes from the factory array, so adding a page here also changes
         * onButtonPress's last-page check and the image pager's offscreen limit.
         */
        override fun getCount(): Int = pageFactories.size
        override fun getItem(position: Int): Fragment = pageFactories[position]()
    }

    /**
     * Image pages in the same order as the text pages; they must keep the same count, or
     * onButtonPress and onPageScrolled will move to a missing image.
     */
    internal class ImagePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        private val pageFactories = arrayOf(
                { TutorialImageFragment.newInstance("tutorial_1.png") },
                { TutorialImageFragment.newInstance("tutorial_2.png") },
                { TutorialImageFragment.newInstance("tutorial_3.png") },
                { TutorialImageFragment.newInstance("tutorial_4.png") },
                { TutorialImageFragment.newInstance("tutorial_5.png") }
        )

        override fun getCount(): Int = pageFactories.size
        override fun getItem(position: Int): Fragment = pageFactories[position]()
    }
}
