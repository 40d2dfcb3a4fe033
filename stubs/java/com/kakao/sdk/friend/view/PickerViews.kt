// Stand-in for the Kakao SDK v2, which the Maven registry does not serve: only the members the tree calls (PickerViews).
package com.kakao.sdk.friend.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.friends3.Comparators

/*
 * Stand-ins for the Kakao SDK v2 friend module's views (com.kakao.sdk.friend.view) that the picker's
 * layouts and bindings name.
 */

/** The message shown in place of an empty list (its text comes from the layout). */
class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr)

/**
 * Hosts a list inside a ViewPager2 page: while its child can still scroll sideways, the pager does
 * not take the gesture.
 */
class NestedScrollableHost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) {
            val child = if (childCount > 0) getChildAt(0) else null
            parent?.requestDisallowInterceptTouchEvent(child != null && (child.canScrollHorizontally(1) || child.canScrollHorizontally(-1)))
        }
        return super.onInterceptTouchEvent(e)
    }
}

/**
 * The initials index beside the friend list. Its labels are ordered like the list: a() by the
 * friend-name collation (app.friends3.NameComparator), c.a() by the plain fallback order.
 */
class SideIndexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    companion object {
        @JvmStatic
        fun a(first: String, second: String): Int = Comparators.nameSorter.compareNames(first, second)
    }

    class c {
        companion object {
            @JvmStatic
            fun a(first: String, second: String): Int = Comparators.fallbackSorter.compareNames(first, second)
        }
    }
}

/** A profile image clipped to a rounded square. */
class SquircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    private val clip = Path()
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clip.reset()
        clip.addRoundRect(bounds, width * 0.4f, height * 0.4f, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
