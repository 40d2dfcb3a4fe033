/*
 * Shows one child at a time, cross-fading children and animating its own height whenever the
 * displayed child changes. The displayedChild setter is the switching point: it wraps the index,
 * fades the children and starts a 200 ms ValueAnimator. onMeasure reads that animator's fraction
 * to blend from previousHeight to the new child's height. noChildDisplayed suppresses animation
 * until a child has been shown, and the add and remove overrides keep the index on the same child.
 */
package com.sellerex.id.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.roundToInt

open class ViewAnimator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {

    /**
     * Set only by the displayedChild setter. While it is non-null, onMeasure blends previousHeight
     * toward the displayed child's height using its animated fraction.
     */
    private var heightAnimator: ValueAnimator? = null
    private var noChildDisplayed: Boolean = true
    private var previousHeight: Int = 0

    // Index of the displayed child; written directly where no transition should run.
    private var whichChild = 0

    private var displayedChild: Int
        get() = whichChild
        set (value) {
            whichChild = value
            // Out-of-range indices wrap: with 3 children, 3 becomes 0 and -1 becomes 2.
            if (value >= childCount) {
                whichChild = 0
            } else if (value < 0) {
                whichChild = childCount - 1
            }

            val current = whichChild
            val showNew = !noChildDisplayed // no animation until a child has been displayed
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (i == current) {
                    if (showNew) {
                        // The fade-in waits 100 ms, matching the old child's 100 ms fade-out, so
                        // the whole swap spans 200 ms like the height animation.
                        child.animate().setDuration(100L)
                            .alpha(1f)
                            .setListener(null)
                            .setStartDelay(100L)
                            .start()
                    } else {
                        // Cancelling stops a running fade from overwriting the alpha set here.
                        child.animate().cancel()
                        child.alpha = 1f
                    }
                    child.visibility = View.VISIBLE
                    noChildDisplayed = false
                } else if (showNew && child.visibility == View.VISIBLE) {
                    val hideOnEndListener = HideOnEndListener(child)
                    child.animate().setDuration(100L)
                        .alpha(0f)
                        .setListener(hideOnEndListener)
                        .start()
                } else {
                    // Hidden children sit at alpha 0, so a later fade-in starts from transparent.
                    child.animate().cancel()
                    child.alpha = 0f
                    child.visibility = View.GONE
                }
            }

            val heightAnimator = heightAnimator
            heightAnimator?.cancel()
            this.heightAnimator = null

            if (showNew) {
                // The current height is the starting point of the interpolation in onMeasure.
                previousHeight = height
                val updateListener = ExpandableLayoutUpdateListener(this, 1)
                val animator = ValueAnimator.ofFloat(0f, 1f)
                animator.duration = 200L
                animator.addUpdateListener(updateListener)
                animator.addListener(LayoutOnEndListener(this))
                animator.start()
                this.heightAnimator = animator
            }
        }

    var currentView: View?
        get() = getChildAt(displayedChild)
        set (value) {
            val which = indexOfChild(value)
            if (which > -1)
                displayedChild = which
        }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        if (childCount == 1) {
            child.visibility = View.VISIBLE
        } else {
            child.visibility = View.GONE
        }

        // Inserting at or before the displayed index pushes that child up one slot, and
        // incrementing through the setter follows it. For a first child added at index 0, the
        // value 1 wraps back to 0 and the child is shown without animation.
        if (index >= 0 && index <= displayedChild) {
            displayedChild++
        }
    }

    override fun getAccessibilityClassName(): CharSequence {
        return android.widget.ViewAnimator::class.java.name
    }

    override fun getBaseline(): Int {
        return currentView?.baseline ?: super.getBaseline()
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        // Dropping the animator makes the next measure use the child's full height.
        heightAnimator?.cancel()
        heightAnimator = null
        super.onConfigurationChanged(newConfig)
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var height = currentView?.measuredHeight ?: 0

        heightAnimator?.let {
            val fraction = it.animatedFraction
            val delta = height - previousHeight
            // For example, previousHeight 100, child height 160 and fraction 0.5 give 130.
            height = (delta * fraction + previousHeight).roundToInt()
        }

        setMeasuredDimension(measuredWidth, height)
    }

    override fun removeAllViews() {
        super.removeAllViews()
        whichChild = 0
        noChildDisplayed = true
    }

    override fun removeView(view: View) {
        // A view that is not a child (index -1) is ignored; a known one goes through removeViewAt
        // for index bookkeeping.
        val index = indexOfChild(view)
        if (index >= 0)
            removeViewAt(index)
    }

    override fun removeViewAt(index: Int) {
        super.removeViewAt(index)

        val children = childCount

        if (children == 0) {
            whichChild = 0
            noChildDisplayed = true
        } else if (index < whichChild) {
            // The displayed child shifted down by one; keep it displayed without a transition.
            whichChild--
        } else if (displayedChild >= children) {
            displayedChild = children - 1
        } else if (displayedChild == index) {
            // Reassigning the same index reruns the setter, so the child that slid into the
            // removed slot is shown.
            displayedChild = displayedChild
        }
    }

    override fun removeViewInLayout(view: View) {
        removeView(view)
    }

    override fun removeViewsInLayout(start: Int, count: Int) {
        removeViews(start, count)
    }

    override fun removeViews(start: Int, count: Int) {
        super.removeViews(start, count)

        if (childCount == 0) {
            whichChild = 0
            noChildDisplayed = true
        } else {
            // If the displayed child was removed, the setter reruns on the same index. For
            // example, with 4 children showing 3, removeViews(2, 2) leaves 2 children and 3 wraps
            // to 0. A range lying wholly before the displayed child shifts the index down by
            // count.
            if (displayedChild >= start && displayedChild < start + count) {
                displayedChild = displayedChild
            } else if (start + count <= whichChild) {
                whichChild -= count
            }
        }
    }
}
