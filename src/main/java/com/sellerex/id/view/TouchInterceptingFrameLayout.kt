/*
 * Lets a caller-supplied lambda claim touch events before the children get them. A true result
 * intercepts the event; otherwise FrameLayout's own decision applies.
 */
package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class TouchInterceptingFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    var touchInterceptor: ((TouchInterceptingFrameLayout, MotionEvent?) -> Boolean)? = null

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // The local copy lets Kotlin smart-cast the mutable property and call it.
        val interceptor = touchInterceptor
        return if (interceptor != null && interceptor(this, event)) true
            else super.onInterceptTouchEvent(event)
    }
}
