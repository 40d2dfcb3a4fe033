/*
 * Drives a row of tab button views: setup functions bind titles, icons and backgrounds, and
 * selection updates switch each tab between its active and disabled look. initTabButtons listens
 * to a ViewPager and, on each page change, marks the matching tab activated and repaints icons
 * through setTabButtonSelection and updateTabIcons. Views and TabData entries are matched by list
 * index, so both lists must share one order. Icon jumps come from createJumpAnimator, played alone
 * by jumpIcon or staggered in pairs by jumpIcons.
 */
package app.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.viewpager.widget.ViewPager
import app.audio.SoundPlayer
import app.cache.setSrcKey
import app.cache.setTextKey
import app.dialog2.ViewTouchListener
import app.dialog2.isMobileLandscape
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.EdgeAntialiasingImageView
import com.sellerex.id.view.SubPageTabLayout

// Moves the icon up by jumpSize dp and then back to its resting position.
internal fun createJumpAnimator(imageView: ImageView, jumpSize: Int): AnimatorSet {
    // A negative translationY moves the icon up. The up leg takes 120 ms and the return leg 80 ms,
    // so one full jump lasts 200 ms.
    val duck = ObjectAnimator.ofFloat(imageView, "translationY", (-jumpSize).dp.toFloat()).apply {
        interpolator = PathInterpolatorCompat.create(0.35f, 0.1f, 0.35f, 1f)
        duration = 120
    }
    val rise = ObjectAnimator.ofFloat(imageView, "translationY", 0f).apply {
        interpolator = PathInterpolatorCompat.create(0.85f, 0f, 0.5f, 1f)
        duration = 80
    }
    return AnimatorSet().apply {
        playSequentially(duck, rise)
    }
}

internal fun updateTabIcons(
    views: List<View>,
    tabsData: List<TabData>
) {
    // The icon choice reads isActivated, so activation must be set before this runs. Views without
    // a matching TabData entry are skipped.
    views.forEachIndexed { index, view ->
        if (index < tabsData.size) {
            if (view.isActivated) {
                // A null key leaves the current image in place rather than clearing it.
                tabsData.getOrNull(index)?.leftIconKey?.let {
                    view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left).setSrcKey(it)
                }
                tabsData.getOrNull(index)?.rightIconKey?.let {
                    view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right).setSrcKey(it)
                }
                view.findViewById<RelativeLayout>(R.id.tab_icon).setBackgroundResource(R.drawable.tab_icon_shadows)
                view.findViewById<TextView>(R.id.tab_title).setTextColor(ContextCompat.getColor(view.context, R.color.black))
            } else {
                tabsData.getOrNull(index)?.leftIconDisabledKey?.let {
                    view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left).setSrcKey(it)
                }
                tabsData.getOrNull(index)?.rightIconDisabledKey?.let {
                    view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right).setSrcKey(it)
                }
                // Clearing the background undoes the shadow set in the active branch.
                view.findViewById<RelativeLayout>(R.id.tab_icon).background = null
                view.findViewById<TextView>(R.id.tab_title).setTextColor(ContextCompat.getColor(view.context, R.color.gray60))
            }
        }
    }
}

/**
 * Does nothing unless the view is a SubPageTabLayout. The title key and replacements are captured
 * in lambdas, so they are read whenever the layout invokes them. toMap keeps the last pair when
 * keys repeat.
 */
internal fun initSingleSubPageTabButton(view: View?, titleKey: String, vararg replacements: Pair<String, String>) {
    (view as? SubPageTabLayout)?.apply {
        getTitleKey = { titleKey }
        getTitleReplacements = {
            replacements.toMap()
        }
        setupWithNoViewPager()
    }
}

/**
 * Styles a lone tab with the single-button background, a shadowed icon, both icons and a title. A
 * null view is ignored.
 */
internal fun initSingleTabButton(view: View?, titleKey: String, leftIconKey: String, rightIconKey: String) {
    view?.run {
        setBackgroundResource(R.drawable.tab_button_single)
        findViewById<RelativeLayout>(R.id.tab_icon).setBackgroundResource(R.drawable.tab_icon_shadows)
        findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left).setSrcKey(leftIconKey)
        findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right).setSrcKey(rightIconKey)
        findViewById<TextView>(R.id.tab_title).setTextKey(titleKey)
        setOnTouchListener(ViewTouchListener(this, 3))
    }
}

/**
 * Returns without registering anything when context is null. tabData is a supplier that is called
 * again on every page change, so the tabs follow the data current at that moment.
 */
internal fun initTabButtons(
    context: Context?,
    tabViews: List<View>,
    tabData: () -> List<TabData>,
    viewPager: ViewPager?,
    tabSelector: ((View, Int) -> Unit)? = null
) {
    val context = context ?: return
    viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        // Starts idle, so a page selected without any scroll leaves state idle and takes the
        // silent branch.
        private var state = ViewPager.SCROLL_STATE_IDLE
        override fun onPageScrollStateChanged(state: Int) {
            this.state = state
        }

        override fun onPageSelected(position: Int) {
            // Sound and icon jump only when the pager is settling onto the selected page
            if (state == ViewPager.SCROLL_STATE_SETTLING) {
                SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundPlayer.SoundEffect.TAB_SWITCH)
                setTabButtonSelection(context, tabViews, tabData(), position, true)
            } else {
                // Selections made while not settling still move the highlight, with no sound or
                // jump.
                setTabButtonSelection(context, tabViews, tabData(), position, false)
            }
        }
    })

    // Touches on each tab go to an ItemTouchListener given that tab's index and the optional
    // selector.
    tabViews.forEachIndexed { index, view ->
        view.setOnTouchListener(ItemTouchListener(tabSelector, view, index))
    }
}

/**
 * The default height is 13 and the jump starts after 20 ms. The animator is not returned, so
 * callers cannot cancel it.
 */
fun jumpIcon(icon: ImageView, jumpSize: Int = 13) {
    createJumpAnimator(icon, jumpSize).apply {
        startDelay = 20
        start()
    }
}

internal fun jumpIcons(left: ImageView, right: ImageView, jumpSize: Int = 13) {
    AnimatorSet().apply {
        // The right icon starts 40 ms after the left, and the whole set waits 20 ms. The right
        // icon therefore lands last, at 20 + 40 + 200 = 260 ms.
        playTogether(createJumpAnimator(left, jumpSize), createJumpAnimator(right, jumpSize).apply {
            startDelay = 40
        })

        startDelay = 20
        start()
    }
}

/**
 * A view is activated only if its index equals selectedIndex, so an out-of-range index deactivates
 * every tab. Only the selected tab jumps, and only when shouldJump is true.
 */
internal fun setTabButtonSelection(context: Context?, tabViews: List<View>, tabData: List<TabData>, selectedIndex: Int, shouldJump: Boolean = false) {
    context ?: return
    tabViews.forEachIndexed { index, view ->
        view.isActivated = index == selectedIndex
        if (index == selectedIndex && shouldJump) {
            val leftIcon = view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left)
            val rightIcon = view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right)
            jumpIcons(leftIcon, rightIcon)
        }
    }

    // Icons are refreshed after the loop because updateTabIcons picks images from the isActivated
    // values just set.
    updateTabIcons(tabViews, tabData)
}

/**
 * Shows one view per TabData entry and hides the rest with GONE, so the number of visible tabs
 * follows the data size.
 */
internal fun updateTabButtons(context: Context?, tabViews: List<View>, tabData: List<TabData>) {
    context ?: return
    tabViews.forEachIndexed { index, view ->
        if (index < tabData.size) {
            view.visibility = View.VISIBLE
            tabData.getOrNull(index)?.titleKey?.let {
                view.findViewById<TextView>(R.id.tab_title).setTextKey(it)
            }

            // In mobile landscape the backgrounds are left unchanged.
            if (!context.resources.isMobileLandscape()) {
                view.setBackgroundResource(
                    when {
                        // The segment shape comes from the position: with three tabs, index 0 gets
                        // start, 1 gets middle and 2 gets end, while a single tab gets the single
                        // background.
                        tabData.size == 1 -> R.drawable.tab_button_single
                        index == 0 -> R.drawable.tab_button_start
                        index == tabData.size - 1 -> R.drawable.tab_button_end
                        else -> R.drawable.tab_button_middle
                    }
                )
            }
        } else {
            view.visibility = View.GONE
        }
    }

    updateTabIcons(tabViews, tabData)
}
