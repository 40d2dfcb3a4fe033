/*
 * Callers work only in logical positions, and the superclass works only in physical ones.
 * setAdapter keeps the caller's adapter in logicalAdapter and hands the superclass a
 * ReversingAdapter that maps each physical position through reverse. The item getters and setters
 * and each page listener (through ReversingListener) convert on the way in and out. reverse reads
 * the current direction and the page count at each call. onRtlPropertiesChanged uses wasRtl, the
 * direction the last physical position was set under, to keep the same logical page when the
 * direction flips.
 */
package androidx.viewpager.widget

import android.content.Context
import android.database.DataSetObserver
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * A ViewPager that shows its pages from right to left when the layout direction is right-to-left.
 * Callers always see logical positions (0 is the first page): the adapter given to [setAdapter]
 * is read through a reversing adapter, and current item and page listeners are translated.
 */
open class RtlViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    /**
     * The caller's adapter; while it is null, reverse and every translation leave positions
     * unchanged.
     */
    private var logicalAdapter: PagerAdapter? = null
    /**
     * Keyed by the caller's listener, so removeOnPageChangeListener can find the wrapper that was
     * actually registered with the superclass.
     */
    private val wrappedListeners = HashMap<OnPageChangeListener, OnPageChangeListener>()

    private val isRtl: Boolean get() = layoutDirection == View.LAYOUT_DIRECTION_RTL

    private var wasRtl = false

    /**
     * Maps both ways, since it is its own inverse: with 5 pages in RTL, 0 and 4 swap and 1 and 3
     * swap, while 2 stays; in LTR it returns the position as is.
     */
    private fun reverse(position: Int): Int {
        val count = logicalAdapter?.count ?: return position
        return if (isRtl) count - 1 - position else position
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        logicalAdapter = adapter
        super.setAdapter(adapter?.let { ReversingAdapter(it) })
        // In RTL the logical first page is the physical last one (physical 4 of 5), and a fresh
        // ViewPager would otherwise start on physical 0, the logical last page.
        if (adapter != null && isRtl) {
            super.setCurrentItem(reverse(0), false)
        }
    }

    override fun getAdapter(): PagerAdapter? = logicalAdapter

    override fun getCurrentItem(): Int = if (logicalAdapter == null) super.getCurrentItem() else reverse(super.getCurrentItem())

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(reverse(item))
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(reverse(item), smoothScroll)
    }

    override fun addOnPageChangeListener(listener: OnPageChangeListener) {
        val wrapped = ReversingListener(listener)
        wrappedListeners[listener] = wrapped
        super.addOnPageChangeListener(wrapped)
    }

    override fun removeOnPageChangeListener(listener: OnPageChangeListener) {
        // A listener not in the map is passed to the superclass as it is.
        super.removeOnPageChangeListener(wrappedListeners.remove(listener) ?: listener)
    }

    override fun clearOnPageChangeListeners() {
        wrappedListeners.clear()
        super.clearOnPageChangeListeners()
    }

    /**
     * The direction is resolved only once the view is attached: the logical page shown stays the
     * same when the physical order flips.
     */
    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        // Read before the superclass resolves the new direction; wasRtl is still the direction
        // this physical position was set under. Example: 5 pages, RTL, physical 1 gives logical 3;
        // after a flip to LTR, reverse(3) sets physical 3.
        val physicalItem = super.getCurrentItem()
        val count = logicalAdapter?.count
        val logicalItem = if (wasRtl && count != null) count - 1 - physicalItem else physicalItem
        super.onRtlPropertiesChanged(layoutDirection)
        wasRtl = isRtl
        // Without an adapter there is no page to keep, but wasRtl has already been updated for
        // later calls.
        val wrapper = super.getAdapter() as? ReversingAdapter ?: return
        // Makes ViewPager ask getItemPosition again, so pages the delegate places get their
        // positions under the new order.
        wrapper.notifyDataSetChanged()
        super.setCurrentItem(reverse(logicalItem), false)
    }

    private inner class ReversingAdapter(val delegate: PagerAdapter) : PagerAdapter() {

        init {
            // Passes the delegate's change notifications on, so ViewPager refreshes when the
            // caller's adapter changes.
            delegate.registerDataSetObserver(object : DataSetObserver() {
                override fun onChanged() {
                    this@ReversingAdapter.notifyDataSetChanged()
                }
            })
        }

        override fun getCount(): Int = delegate.count

        override fun startUpdate(container: ViewGroup) = delegate.startUpdate(container)

        override fun instantiateItem(container: ViewGroup, position: Int): Any = delegate.instantiateItem(container, reverse(position))

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) = delegate.destroyItem(container, reverse(position), item)

        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) = delegate.setPrimaryItem(container, reverse(position), item)

        override fun finishUpdate(container: ViewGroup) = delegate.finishUpdate(container)

        override fun isViewFromObject(view: View, item: Any): Boolean = delegate.isViewFromObject(view, item)

        override fun saveState(): Parcelable? = delegate.saveState()

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) = delegate.restoreState(state, loader)

        override fun getItemPosition(item: Any): Int {
            // Negative results are ViewPager's POSITION_UNCHANGED or POSITION_NONE flags, not
            // positions, so they pass through without being reversed.
            val position = delegate.getItemPosition(item)
            return if (position >= 0) reverse(position) else position
        }

        override fun getPageTitle(position: Int): CharSequence? = delegate.getPageTitle(reverse(position))

        override fun getPageWidth(position: Int): Float = delegate.getPageWidth(reverse(position))
    }

    private inner class ReversingListener(private val listener: OnPageChangeListener) : OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (!isRtl || logicalAdapter == null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels)
            } else if (positionOffset == 0F) {
                listener.onPageScrolled(reverse(position), 0F, 0)
            } else {
                // Between physical pages p and p + 1 means between logical pages reverse(p + 1)
                // and reverse(p), measured from the former.
                listener.onPageScrolled(reverse(position + 1), 1F - positionOffset, width - positionOffsetPixels)
            }
        }

        override fun onPageSelected(position: Int) {
            // Converts the selected page to its logical position unless no adapter is set.
            listener.onPageSelected(if (logicalAdapter == null) position else reverse(position))
        }

        override fun onPageScrollStateChanged(state: Int) {
            listener.onPageScrollStateChanged(state)
        }
    }
}
