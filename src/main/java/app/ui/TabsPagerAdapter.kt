/*
 * Feeds a ViewPager one fragment per tab, creating each one by reflection from the tab's fragment
 * class. Assigning tabs notifies the pager to refresh.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

internal class TabsPagerAdapter(fm: FragmentManager,
                                tabs: List<TabData>) : FragmentPagerAdapter(fm) {
    var tabs: List<TabData> = tabs
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount() = tabs.size

    override fun getItem(position: Int): Fragment {
        return tabs[position].fragmentClass.newInstance() as Fragment
    }

    /**
     * Ids follow the fragment class rather than the position, so tabs that share a class share an
     * id.
     */
    override fun getItemId(position: Int)= tabs[position].fragmentClass.hashCode().toLong()

    /**
     * A fragment whose class is gone from tabs gets POSITION_NONE, so the pager removes it.
     * Otherwise it moves to the first tab with that class.
     */
    override fun getItemPosition(`object`: Any): Int {
        val fragmentClass = `object`::class.java
        val index = tabs.indexOfFirst { it.fragmentClass == fragmentClass }
        return if (index > -1) {
            index
        } else {
            PagerAdapter.POSITION_NONE
        }
    }
}
