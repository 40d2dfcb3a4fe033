package com.sellerex.id.view

import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.sellerex.id.R
import app.cache.setTextKey

/**
 * Specialized [TabLayout] for menu sub pages.
 */
class SubPageTabLayout
	@JvmOverloads
	constructor(context : android.content.Context, set : android.util.AttributeSet? = null, defStyleAttr : Int = 0)
	: TabLayout(context, set, defStyleAttr) {

	/** Tab selection listener used to update tab text color. */
	private inner class TabSelectionListener : TabLayout.OnTabSelectedListener {
		override fun onTabReselected(tab : TabLayout.Tab?) {}

		override fun onTabSelected(tab : TabLayout.Tab?) {
			if(tab != null) {
				updateTabTextColor(tab, true)
			}
		}

		override fun onTabUnselected(tab : TabLayout.Tab?) {
			if(tab != null) {
				updateTabTextColor(tab, false)
			}
		}
	}

	/** The [ViewPager] with which this layout is synchronized. */
	private var viewPager : ViewPager? = null

	/** Function that takes as parameter the index of the tab being added and returns the key of the localized subpage title. */
	var getTitleKey : (Int) -> String? = DefaultTitleKeyFunction

	/** Function that takes as parameter the index of the tab and returns the replacements for the tab title. */
	var getTitleReplacements : (Int) -> Map<String, String>? = DefaultTitleReplacementsFunction

	/** The default tab selection listener. */
	private val tabSelectionListener = TabSelectionListener()

	override fun addTab(tab : TabLayout.Tab, position : Int, setSelected : Boolean) {
		super.addTab(tab, position, setSelected)

		// Use the sub page tab button as the custom view and set its title
		tab.setCustomView(R.layout.subpage_tab_button)
		val customView = tab.customView

		if(customView != null) {
			// With the default function the key is null and the title keeps the layout's text.
			val titleKey = getTitleKey(position)

			if(titleKey != null) {
				customView.findViewById<TextView>(R.id.tab_title).setTextKey(
					titleKey,
					getTitleReplacements(position) ?: emptyMap()
				)
			}
		}

		val tabView = tab.view
		if(tabView != null) {
			tabView.setSoundEffectsEnabled(false)
			// Replaces the tab's click handling and turns off its click sound.
			tabView.setOnClickListener(SubPageTabClickListener(this))
		}

		// With no pager the index counts as 0, so the first tab starts in the selected color.
		updateTabTextColor(tab, position == (viewPager?.currentItem ?: 0))
		updateIndicatorColor()
	}

	/**
	 * Set the selected tab indicator color depending on whether there is a view pager with other than one page.
	 */
	private fun updateIndicatorColor() {
		// Black when a pager exists whose adapter count is not exactly 1, including a null
		// adapter. Gray91 when there is no pager or only one page.
		setSelectedTabIndicatorColor(ContextCompat.getColor(context, if(viewPager != null && viewPager?.adapter?.count != 1) R.color.black else R.color.gray91))
	}

	/**
	 * Update the color of the [tab]'s text, depending on whether it is currently [selected].
	 */
	private fun updateTabTextColor(tab : TabLayout.Tab, selected : Boolean) {
		val customView = tab.customView
		if(customView != null) {
			customView.findViewById<TextView>(R.id.tab_title).setTextColor(ContextCompat.getColor(customView.context, if(selected) R.color.black else R.color.gray40))
		}
	}

	/**
	 * Detaches from any view pager, removes the tab selected listener and adds a single tab.
	 */
	fun setupWithNoViewPager() {
		viewPager = null
		super.setupWithViewPager(null)
		// Without the listener, colors no longer follow selection. The single tab gets the
		// selected color because it sits at position 0 with no pager.
		removeOnTabSelectedListener(tabSelectionListener)
		addTab(newTab())
	}

	override fun setupWithViewPager(viewPager : ViewPager?, autoRefresh : Boolean) {
		// Set before super, because tabs the superclass adds call addTab, which reads this pager
		// for the initial colors.
		this.viewPager = viewPager
		super.setupWithViewPager(viewPager, autoRefresh)
		// Remove-then-add keeps repeated setup calls from registering the listener twice.
		removeOnTabSelectedListener(tabSelectionListener)
		addOnTabSelectedListener(tabSelectionListener)
		updateIndicatorColor()
	}

	/** The default title key function. */
	private object DefaultTitleKeyFunction : (Int) -> String? {
		override fun invoke(tabIndex : Int) : String? {
			return null
		}
	}

	/** The default title replacements function. */
	private object DefaultTitleReplacementsFunction : (Int) -> Map<String, String>? {
		override fun invoke(tabIndex : Int) : Map<String, String>? {
			return null
		}
	}
}
