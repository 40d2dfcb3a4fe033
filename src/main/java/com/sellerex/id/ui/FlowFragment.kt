/*
 * Runs a multi-step flow made of a pager of tab pages in the body and a head fragment that shows
 * step titles and a progress bar. FlowFragment builds a FlowPagerAdapter from the page factories
 * that subclasses supply, then attaches a FlowPageChangeListener. During scrolls, that listener
 * takes the headProgress of the page being entered, or else a step derived from the pager
 * position. It pushes that step into the head that findHeadFragment locates. The adapter keeps
 * weak references to its pages so the listener can reach them, and BackStackEntry names
 * FlowHeadFragment as the head class and sizes the head area.
 */
package com.sellerex.id.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.FlowPager
import androidx.viewpager.widget.ViewPager
import com.sellerex.id.R
import com.sellerex.id.view.FlowPhaseIndicator
import app.dialog2.BaseTabFragment
import app.dialog2.hideKeyboard
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import app.cache.setTextKey
import app.ui.dp

abstract class FlowFragment : TransitionFragment() {

    class FlowHeadFragment : TransitionFragment() {

        var progressTitles: List<TextView> = emptyList()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val view = inflater.inflate(R.layout.fragment_flow_head, container, false)
            val title0 = arguments?.getString("title0")
            val title1 = arguments?.getString("title1")
            val title2 = arguments?.getString("title2")
            // In a two-step flow the middle title view is removed, so listOfNotNull below drops it
            // and the zip pairs the first view with title0 and the last view with title1, leaving
            // title2 unused.
            if (title2 == null) {
                view.findViewById<TextView>(R.id.flowProgressTitle1)?.apply {
                    (parent as? ViewGroup)?.removeView(this)
                }
            }
            progressTitles = listOfNotNull(
                view.findViewById(R.id.flowProgressTitle0),
                view.findViewById(R.id.flowProgressTitle1),
                view.findViewById(R.id.flowProgressTitle2)
            )
            progressTitles.zip(listOf(title0, title1, title2)).forEach { (textView, title) ->
                if (title != null) {
                    textView.setTextKey(title)
                }
            }
            return view
        }

        override fun onDestroyView() {
            super.onDestroyView()
            progressTitles = emptyList()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Consumes touches on the head
            view.setOnTouchListener { _, _ -> true }
        }

        fun setProgress(progress: Int) {
            // This is the highest step index, kept at least 1 so the divisor stays positive even
            // with one title; with three titles it is 2, so step 1 puts the indicator at 0.5.
            val maxProgress = maxOf(1, progressTitles.size - 1).toFloat()
            progressTitles.forEachIndexed { index, textView ->
                textView.alpha = when (progress) {
                    index -> 1F
                    else -> 0.5F
                }
            }
            requireView().findViewById<FlowPhaseIndicator>(R.id.flowProgressBar)?.apply {
                this.progress =  progress / maxProgress
            }
        }

        /**
         * Maps a pager position, which may be fractional during a scroll, to the step one below
         * it; with clamping and three titles, 2.6 becomes 1.6 and rounds to 2, and 0.3 becomes
         * -0.7 and clamps to 0.
         */
        fun getProgress(i: Float): Int {
            val bound = maxOf(1F, progressTitles.size - 1F)
            // Without the flag nothing is clamped, so steps can come out negative or too large;
            // newInstance stores true unless told otherwise.
            val clampPosition = arguments?.getBoolean("clampPosition") ?: false
            val clampedI = when {
                clampPosition -> (i - 1).coerceIn(0F, bound)
                else -> i - 1
            }
            return clampedI.roundToInt()
        }

        companion object {

            @JvmStatic
            fun newInstance(title0: String, title1: String, title2: String?, clampPosition: Boolean = true): FlowHeadFragment {
                return FlowHeadFragment().apply {
                    // A null title2 is stored as null, which makes onCreateView drop the middle
                    // title view.
                    arguments = (arguments ?: Bundle()).apply {
                        putString("title0", title0)
                        putString("title1", title1)
                        putString("title2", title2)
                        putBoolean("clampPosition", clampPosition)
                    }
                }
            }
        }

    }

    abstract class BackStackEntry : com.sellerex.id.ui.BackStack.Entry() {

        override fun headFragmentClass(mainActivity: MainActivity): Class<out TransitionFragment> = FlowHeadFragment::class.java

        override fun headFragmentTag(mainActivity: MainActivity): String {
            return "$bodyFragmentTag\$${headFragmentClass(mainActivity)}"
        }

        override fun headHeight(
            mainActivity: MainActivity,
            windowHeight: Int,
            topWindowInset: Int,
            bottomWindowInset: Int
        ): Int {
            // The head takes what is left of the height between the insets after 410dp for the
            // body, capped at a fifth of that height but never below 70dp, and then the top inset
            // is added back.
            val max = windowHeight - topWindowInset - bottomWindowInset
            val min = 70.dp
            val used = 410.dp
            val unused = max * .2F
            // For example, 600dp available gives 190dp, which is capped to 120dp; 300dp gives a
            // negative height, so 70dp is used even though the cap is 60dp.
            val height = max - used
            // The lower bound wins over the upper one
            return (if (height < min) min else height.coerceAtMost(unused)).roundToInt() + topWindowInset
        }

        /**
         * Width left after 380dp and both insets is clamped to the range 100dp to 180dp before the
         * top inset is added; for example, 600dp left gives 220dp, which clamps to 180dp.
         */
        override fun headWidth(mainActivity: MainActivity, windowWidth: Int, topWindowInset: Int, bottomWindowInset: Int): Int {
            val max = 180.dp
            val min = 100.dp
            val used = 380.dp
            return (windowWidth - topWindowInset - bottomWindowInset - used).toFloat().coerceAtLeast(min.toFloat()).coerceAtMost(max.toFloat()).roundToInt() + topWindowInset
        }

        abstract override fun newHeadFragment(mainActivity: MainActivity): TransitionFragment

    }

    class FlowPagerAdapter(
        fm: FragmentManager,
        private val fragmentFactories: Array<out () -> BaseTabFragment>
    ) : FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return fragmentFactories.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentFactories[position]()
        }

        /**
         * Weak references do not keep destroyed pages alive; each position's entry is overwritten
         * on every instantiation and is never removed.
         */
        private val cachedFragments = mutableMapOf<Int, WeakReference<BaseTabFragment>>()

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as BaseTabFragment
            cachedFragments[position] = WeakReference(fragment)
            return fragment
        }

        fun getCachedFragment(position: Int): BaseTabFragment? {
            return cachedFragments[position]?.get()
        }

    }

    private class FlowPageChangeListener(
        private val pagerAdapter: FlowPagerAdapter,
        private val flowFragment: FlowFragment
    ) : ViewPager.SimpleOnPageChangeListener() {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val direction = when {
                positionOffset == 0F -> 0
                positionOffset > 0F -> 1
                else -> -1
            }
            // Prefers the headProgress of the page being scrolled toward; if that page is not
            // cached, it falls back to the head's mapping, so position 1 at offset 0.4 gives
            // getProgress(1.4), which rounds 0.4 to 0; with no head the result is 0.
            val progress = pagerAdapter.getCachedFragment(position + direction)?.headProgress ?: flowFragment.findHeadFragment()?.getProgress(position + positionOffset) ?: 0
            flowFragment.findHeadFragment()?.setProgress(progress)
        }

        override fun onPageSelected(position: Int) {
            pagerAdapter.getCachedFragment(position)?.onTabWillBecomeSelected()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_flow, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance survives configuration changes but its view does not, so the pager is wired
        // again in onActivityCreated.
        retainInstance = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val pagerAdapter = FlowPagerAdapter(childFragmentManager, fragments)
        val flowPager = requireView().findViewById<androidx.viewpager.widget.FlowPager>(R.id.flowPager)
        flowPager.adapter = pagerAdapter
        flowPager.addOnPageChangeListener(FlowPageChangeListener(pagerAdapter, this))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val flowPager = requireView().findViewById<FlowPager>(R.id.flowPager)
        // The listener reacts only to scrolls and page changes, so a flow resting on its first
        // page is set up here by hand, with progress 0 and page 0 notified.
        if (flowPager.currentItem == 0) {
            findHeadFragment()?.setProgress(0)
            ((flowPager.adapter as? FlowPagerAdapter)?.instantiateItem(flowPager, 0) as? BaseTabFragment)?.onTabWillBecomeSelected()
        }
    }

    abstract val fragments: Array<() -> BaseTabFragment>

    open fun moveToNext() {
        val flowPager = requireView().findViewById<FlowPager>(R.id.flowPager)
        flowPager?.currentItem = flowPager.currentItem + 1
    }

    /**
     * Searches the manager this fragment is attached to, not its child manager, for the head in
     * R.id.head; the result is null when the fragment is detached or the head is another type.
     */
    fun findHeadFragment(): FlowHeadFragment? {
        return fragmentManager
            ?.fragments
            ?.filter { it.id == R.id.head }
            ?.filterIsInstance<FlowHeadFragment>()
            ?.firstOrNull()
    }

    fun hideKeyboardUnless(predicate: ((View) -> Boolean)? = null) {
        val currentFocus = activity?.currentFocus
        // The keyboard stays only when a view has focus and the predicate accepts it; with no
        // predicate it is always hidden.
        val dontHideKeyboard = currentFocus != null && predicate?.invoke(currentFocus) == true
        if (!dontHideKeyboard) {
            activity?.hideKeyboard()
        }
    }

    override fun onDestroy() {
        hideKeyboardUnless()
        super.onDestroy()
    }

}
