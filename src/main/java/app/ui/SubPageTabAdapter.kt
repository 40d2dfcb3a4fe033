/*
 * Feeds a view pager one fragment per tab. Each fragment is built from its class and titled from
 * localized assets, and the listener is told whenever the visible page's view changes.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.sellerex.id.SupercellId

class SubPageTabAdapter(
    fm: FragmentManager,
    tabs: List<SubPageTabData>,
    val selectedListener: (View?) -> Unit
) : FragmentStatePagerAdapter(fm)
{
    /**
     * Replacing the list makes the pager refresh its count and pages.
     */
    var tabs = tabs
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount() = tabs.size

    /**
     * The fragment class must have a public no-argument constructor, otherwise newInstance throws.
     */
    override fun getItem(position: Int) =
        tabs[position].fragmentClass.newInstance()

    override fun getPageTitle(position: Int): CharSequence? =
        SupercellId.getSharedServices()
            .localAssets
            .instantString(tabs[position].titleKey)

    fun getTitleKey(position: Int) = tabs.getOrNull(position)?.titleKey

    /**
     * The pager calls this repeatedly for the same page, so the listener fires only when the view
     * actually differs. It may receive null before the fragment's view exists.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        val view = (`object` as? Fragment)?.view
        if (view != primaryView) {
            primaryView = view
            selectedListener(view)
        }
    }

    /**
     * Holds the last view passed to the listener.
     */
    private var primaryView: View? = null;
}
