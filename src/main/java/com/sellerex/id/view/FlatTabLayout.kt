/*
 * Extends the Material TabLayout so each tab shows a flat_tab_button custom view whose title and
 * icon keys come from caller-supplied lambdas. addTab inflates and fills that view, and updateTab
 * recolours the title and swaps the icon key when selection changes. setupWithViewPager stores the
 * pager, which addTab reads to choose each tab's first look, and registers one listener that
 * drives updateTab and jumpIcon. The lambdas must be set before tabs are added.
 */
package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.ui.jumpIcon
import app.cache.setSrcKey
import app.cache.setTextKey
import com.google.android.material.tabs.TabLayout
import com.sellerex.id.R

class FlatTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    /**
     * Selecting a tab restyles it and then calls jumpIcon on its icon, reselecting only calls
     * jumpIcon, and unselecting only restyles.
     */
    private val tabListener: OnTabSelectedListener = object : OnTabSelectedListener {
        override fun onTabReselected(tab: Tab?) {
            tab?.customView?.let { jumpIcon(it.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon), 6) }
        }

        override fun onTabSelected(tab: Tab?) {
            if (tab != null) {
                updateTab(tab, true)
            }
            tab?.customView?.let { jumpIcon(it.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon), 6) }
        }

        override fun onTabUnselected(tab: Tab?) {
            if (tab != null) {
                updateTab(tab, false)
            }
        }
    }

    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)
        tab.setCustomView(R.layout.flat_tab_button)
        tab.customView?.let {
            getTitleKey(position)?.run {
                it.findViewById<TextView>(R.id.tab_title).setTextKey(this)
            }
        }
        tab.view?.run {
            isSoundEffectsEnabled = false
            setOnClickListener(TabSwitchClickListener())
        }
        // With no pager, pager?.currentItem is null, so the comparison is false and the tab starts
        // in the unselected look.
        updateTab(tab, position == pager?.currentItem)
    }

    private fun updateTab(tab: Tab, selected: Boolean) {
        val customView = tab.customView
        customView?.let {
            it.findViewById<TextView>(R.id.tab_title).run {
                val textColor = if (selected) R.color.black else R.color.gray40
                setTextColor(ContextCompat.getColor(it.context, textColor))
            }
            val source = if (selected) getIconKey(tab.position) else getIconDisabledKey(tab.position)
            source?.run {
                it.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon).setSrcKey(this)
            }
        }
    }

    private var pager: ViewPager? = null
    /**
     * Each lambda maps a tab position to a key, and returning null skips setting that title or
     * icon.
     */
    var getTitleKey: (Int) -> String? = { _ -> null }
    var getIconKey: (Int) -> String? = { _ -> null }
    var getIconDisabledKey: (Int) -> String? = { _ -> null }

    override fun setupWithViewPager(pager: ViewPager?, autoRefresh: Boolean) {
        this.pager = pager
        // super fills the tabs from the pager's adapter through addTab, so pager has to be stored
        // first.
        super.setupWithViewPager(pager, autoRefresh)
        // Removing before adding keeps the listener registered only once across repeated calls.
        removeOnTabSelectedListener(tabListener)
        addOnTabSelectedListener(tabListener)
    }
}
