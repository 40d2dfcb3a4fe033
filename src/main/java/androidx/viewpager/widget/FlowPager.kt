/*
 * Wraps a right-to-left-aware ViewPager so its pages can appear stacked vertically, and swallows
 * all input. The XML orientation sets `vertical` once at construction, and later changes swap the
 * page transformer and overscroll mode. The key and touch handlers return false without calling
 * the superclass, so swipes and keys are never handled here.
 */
package androidx.viewpager.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.sellerex.id.R
import androidx.core.view.ViewCompat as ViewCompatibility

class FlowPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RtlViewPager(context, attrs) {

    var vertical = false
        set(value) {
            // Only an actual change reinstalls the transformer, so setting the same value again
            // does nothing.
            if (field != value) {
                field = value
                if (value) {
                    setPageTransformer(true, SlidePageTransformer())
                    overScrollMode = OVER_SCROLL_NEVER
                } else {
                    setPageTransformer(false, null)
                    overScrollMode = OVER_SCROLL_ALWAYS
                }
            }
        }

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.FlowPager, defStyleAttr, defStyleRes)
        try {
            // orientation 1 means vertical, anything else horizontal
            vertical = typedArray.getInteger(R.styleable.FlowPager_android_orientation, 0) == 1
        } finally {
            typedArray.recycle()
        }
    }

    class SlidePageTransformer : ViewPager.PageTransformer {

        override fun transformPage(page: View, position: Float) {
            when {
                // Pages a full page or more away are hidden rather than moved.
                position <= -1.0f -> {
                    page.alpha = 0f
                }
                position < 1f -> {
                    page.alpha = 1f
                    // For a 1080×1920 page at position 0.5, translationX is -540, cancelling the
                    // pager's horizontal shift, and translationY is 960, moving the page half a
                    // page down, or up in RTL.
                    page.translationX = page.width * -position
                    page.translationY = (if (ViewCompatibility.getLayoutDirection(page) == View.LAYOUT_DIRECTION_RTL) -1 else 1) * position * page.height
                }
                else -> {
                    page.alpha = 0f
                }
            }
        }

    }

    override fun executeKeyEvent(event: KeyEvent): Boolean = false
    override fun canScrollHorizontally(direction: Int): Boolean = if (vertical) false else super.canScrollHorizontally(direction)
    /**
     * The pager still scrolls sideways internally, so vertical mode reports the horizontal answer.
     */
    override fun canScrollVertically(direction: Int): Boolean = if (vertical) super.canScrollHorizontally(direction) else super.canScrollVertically(direction)
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean = false
    override fun onTouchEvent(event: MotionEvent?): Boolean = false

}
