/*
 * Shows its children at a fraction of their measured height, from 0 (collapsed, GONE) to 1 (fully
 * shown), and animates that fraction between the two ends. setExpanded cancels any running
 * ValueAnimator and then does one of two things: it starts a new animator whose update listener
 * calls setExpansion on every frame, or it calls setExpansion directly. setExpansion derives the
 * state, sets visibility, requests layout and notifies the single listener. onMeasure then scales
 * the height. Saved state keeps only the end the view is heading to.
 */
package com.sellerex.id.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.animation.BezierInterpolators
import kotlin.math.roundToInt

class ExpandableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class ExpansionState {
        COLLAPSED,
        COLLAPSING,
        EXPANDING,
        EXPANDED,
    }

    var expansionFraction: Float = 0f
        private set
    var state: ExpansionState = ExpansionState.COLLAPSED
        private set

    /**
     * This is also true while expanding, so setExpanded(true) during an expansion is ignored,
     * while setExpanded(false) reverses it.
     */
    val isExpanded: Boolean get() {
        return state == ExpandableFrameLayout.ExpansionState.EXPANDING ||
               state == ExpandableFrameLayout.ExpansionState.EXPANDED
    }

    private var animator: ValueAnimator? = null

    private var stateChangeListener: ((Float, ExpansionState) -> Unit)? = null

    companion object {}

    init {
        if (isInEditMode) {
            setExpanded(true, false)
        }
    }

    /**
     * targetExpanded is 0 or 1. Android calls onAnimationEnd after onAnimationCancel as well, so
     * the canceled flag stops a replaced animation from forcing its end state.
     */
    private inner class ExpansionAnimatorListener(private val targetExpanded : Int) : Animator.AnimatorListener {
        private var canceled = false

        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            if(!canceled) {
                state = if (targetExpanded == 0) ExpansionState.COLLAPSED else ExpansionState.EXPANDED
                setExpansion(targetExpanded.toFloat())
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            canceled = true
        }

        override fun onAnimationStart(animation: Animator) {
            state = if (targetExpanded == 0) ExpansionState.COLLAPSING else ExpansionState.EXPANDING
        }
    }

    internal fun setExpansion(f: Float) {
        val old = expansionFraction
        val offset = f - old

        // State comes from the new value, not from the animator. 0 and 1 are the end states, and
        // anything in between is named by direction, e.g. going from 0.4 to 0.6 gives EXPANDING.
        // An equal value changes nothing and notifies no one.
        if (old != f) {
            if (f == 0f)
                state = ExpansionState.COLLAPSED
            else if (f == 1f)
                state = ExpansionState.EXPANDED
            else if (offset < 0)
                state = ExpansionState.COLLAPSING
            else if (offset > 0)
                state = ExpansionState.EXPANDING
            visibility = if (state == ExpansionState.COLLAPSED) View.GONE else View.VISIBLE
            expansionFraction = f
            requestLayout()
            stateChangeListener?.invoke(f, state)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The listener skips its end step on cancel, so the fraction stays at its last animated
        // value.
        animator?.cancel()

        super.onConfigurationChanged(newConfig)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // super.onMeasure gives the full height. The h below reduces to the rounded product, e.g.
        // a measured height of 200 at 0.25 gives 50.
        val measuredWidth = measuredWidth
        val measuredHeight = measuredHeight
        // Visible height follows the expansion fraction
        val h = measuredHeight - (measuredHeight - (measuredHeight * expansionFraction).roundToInt())

        // This sets GONE only when the fraction is 0 and the children measure 0 high; otherwise it
        // sets VISIBLE, even when h is 0.
        visibility = if (expansionFraction == 0f && measuredHeight == 0) GONE else VISIBLE

        setMeasuredDimension(measuredWidth, h)
    }

    override fun onRestoreInstanceState(parcelable: Parcelable) {
        val bundle = parcelable as Bundle
        expansionFraction = bundle.getFloat("expansionFraction")

        this.state = if(expansionFraction == 1f) ExpansionState.EXPANDED else ExpansionState.COLLAPSED

        super.onRestoreInstanceState(bundle.getParcelable("super_state"))
    }

    override fun onSaveInstanceState(): Parcelable? {
        val parcelable = super.onSaveInstanceState()
        val bundle = Bundle()

        // A running animation is saved as its target: 1 while expanding and 0 while collapsing.
        // The snapped value is also kept in expansionFraction itself.
        expansionFraction = if(isExpanded) 1f else 0f
        bundle.putFloat("expansionFraction", expansionFraction)
        bundle.putParcelable("super_state", parcelable)

        return bundle
    }

    fun setExpanded(expanded : Boolean) {
        setExpanded(expanded, true)
    }

    fun setExpanded(expanded: Boolean, animated: Boolean) {
        if(expanded == isExpanded)
            return

        animator?.cancel()
        animator = null

        if(animated) {
            // The animation starts from the current fraction, so reversing mid-way is continuous,
            // e.g. from 0.3 to 1. The 300 ms duration stays the same however short the distance.
            animator = ValueAnimator.ofFloat(expansionFraction, if (expanded) 1f else 0f).apply {
                interpolator = BezierInterpolators.bezierEaseInOut
                duration = 300
                addUpdateListener { setExpansion(it.animatedValue as Float) }
                addListener(ExpansionAnimatorListener(if(expanded) 1 else 0))
                start()
            }
        }
        else {
            setExpansion(if(expanded) 1f else 0f)
        }
    }

    fun setOnStateChangeListener(listener: (expansionFraction: Float, state: ExpansionState) -> Unit) {
        stateChangeListener = listener
    }

    fun toggle(animated: Boolean = true) {
        setExpanded(!isExpanded, animated)
    }

}
