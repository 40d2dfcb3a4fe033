/*
 * Draws one drawable inside the view's padding and slides it along the horizontal or vertical axis
 * by progress, clamped to 0..1, fading it out while progress is between 0 and -0.5.
 * layoutHorizontal and layoutVertical set the bounds: progress places the drawable along the axis.
 * On the cross axis it is either centred by layoutIndicator on size changes, or left where it was
 * when Int.MIN_VALUE is passed. onDraw shifts the canvas by the left and top padding, so bounds
 * are relative to the padded area.
 */
package com.sellerex.id.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.sellerex.id.R

/**
 * Draws a single indicator drawable positioned along its orientation by [progress].
 */

class FlowPhaseIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var indicator: Drawable? = null
    private var isRtl = false
    private var orientation: Int = 0

    /**
     * Setting progress updates alpha and moves the drawable along its axis only, and with no
     * indicator the value is just stored. For example, -0.25 gives 255 * (1 - 0.5) = 127, -0.5
     * gives 0, and 0 falls in the first branch for 255.
     */
    var progress: Float = 0f
        set(value) {
            field = value
            indicator?.let {
                val alpha: Int
                // Fully visible in [0, 1], fading out between 0 and -0.5
                if(value in 0f..1f)  {
                    alpha = 255
                } else if(value in -0.5f..0f) {
                    alpha = (255 * (1-value*-2f)).toInt()
                } else {
                    alpha = 0
                }
                it.alpha = alpha
                if (orientation == LinearLayout.VERTICAL) {
                    layoutVertical(height, Int.MIN_VALUE, it)
                } else {
                    layoutHorizontal(width, Int.MIN_VALUE, it)
                }
                invalidate()
            }
        }

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.FlowPhaseIndicator,
            defStyleAttr,
            defStyleRes
        ).run {
            try {
                setIndicator(getDrawable(R.styleable.FlowPhaseIndicator_indicator))
                val orientationId = R.styleable.FlowPhaseIndicator_android_orientation
                orientation = getInteger(orientationId, LinearLayout.HORIZONTAL)
            } finally {
                recycle()
            }
        }
        // The starting direction is recorded so onRtlPropertiesChanged can tell when it actually
        // changes.
        isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
    }

    /**
     * Detaches the callback from a replaced drawable and attaches this view to the new one.
     * needUpdate is true only when a different drawable already existed, so the call from init
     * does no layout and the first layout happens in onSizeChanged.
     */
    private fun setIndicator(d: Drawable?) {
        var needUpdate = false
        indicator?.run {
            if (this != d) {
                callback = null
                needUpdate = true
            }
        }

        d?.run {
            callback = this@FlowPhaseIndicator
            if (canResolveLayoutDirection()) {
                setLayoutDirection(this@FlowPhaseIndicator.layoutDirection)
            }

            val oldIntrinsicWidth: Int = indicator?.intrinsicWidth ?: 0
            val oldIntrinsicHeight: Int = indicator?.intrinsicHeight ?: 0

            // Layout is requested only when a drawable is replaced by one of a different intrinsic
            // size.
            val needsRequestLayout = (indicator !== this && (intrinsicWidth != oldIntrinsicWidth || intrinsicHeight != oldIntrinsicHeight))
            if (needUpdate && needsRequestLayout) {
                this@FlowPhaseIndicator.requestLayout()
            }
        }

        indicator = d
        invalidate()

        if (needUpdate) {
            layoutIndicator(width, height)
            d?.apply {
                if (isStateful) {
                    setState(drawableState)
                }
            }
        }
    }

    /**
     * Example: width 200, padding 10 per side and a 20px drawable give maxLeft 160, and progress
     * 0.25 gives left = (int)(40 + 0.5) = 40. In RTL the position is mirrored as 1 - scale, giving
     * 120. paddingLeft is not added because onDraw translates the canvas.
     */
    internal fun layoutHorizontal(w: Int, y: Int, d: Drawable) {
        val pl = paddingLeft
        val pr = paddingRight
        val max = w - pl - pr
        val left: Int
        val right: Int
        val dw = d.intrinsicWidth
        val dh = d.intrinsicHeight
        val maxLeft = max - dw
        val scale = progress.run {
            if (this < 0) 0f else if (this > 1) 1f else this
        }
        val rtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
        left = ((if (rtl) 1 - scale else scale) * maxLeft + 0.5f).toInt()
        right = left + dw
        var top = y
        var bottom = y + dh
        // Int.MIN_VALUE means keep the vertical extent from the current bounds, used when only
        // progress or direction changed.
        if (y == Int.MIN_VALUE) {
            val bounds = d.getBounds()
            top = bounds.top
            bottom = bounds.bottom
        }
        d.setBounds(left, top, right, bottom)
    }

    internal fun layoutVertical(h: Int, x: Int, d: Drawable) {
        val pt = paddingTop
        val pb = paddingBottom
        val max = h - pt - pb
        var left: Int
        var right: Int
        var top: Int
        var bottom: Int
        val dw = d.intrinsicWidth
        val dh = d.intrinsicHeight
        val maxTop = max - dh
        left = x
        right = x + dw
        top = (progress.run {
            if (this < 0) 0f else if (this > 1)  1f else this
        }
            * maxTop + 0.5f).toInt()
        bottom = top + dh

        // Same sentinel, keeping left and right, and vertical travel is not mirrored for RTL.
        if (x == Int.MIN_VALUE) {
            val bounds = d.getBounds()
            left = bounds.left
            right = bounds.right
        }

        d.setBounds(left, top, right, bottom)
    }

    internal fun layoutIndicator(w: Int, h: Int) {
        if (orientation == LinearLayout.VERTICAL) {
            val pl = paddingLeft
            val pr = paddingRight
            val max = w - pl - pr
            // Centres the drawable across the axis, so 40px of padded width and a 20px drawable
            // give left 10.
            val left = (max - (indicator?.intrinsicWidth ?: 0)) / 2
            indicator?.let {
                layoutVertical(h, left, it)
            }
        } else {
            val pt = paddingTop
            val pb = paddingBottom
            val max = h - pt - pb
            val top = (max - (indicator?.intrinsicHeight ?: 0)) / 2
            indicator?.let {
                layoutHorizontal(w, top, it)
            }
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        indicator?.run {
            // setState returns true only when the drawable's appearance changed, so otherwise no
            // redraw is requested.
            if (isStateful && setState(drawableState)) {
                invalidateDrawable(this)
            }
        }
    }

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        indicator?.jumpToCurrentState()
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        indicator?.run {
            val saveCount = canvas.save()
            canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
            draw(canvas)
            canvas.restoreToCount(saveCount)
        }
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the height includes the drawable, and the desired width is just the horizontal
        // padding, resolved against the spec.
        val indicatorHeight = indicator?.intrinsicHeight ?: 0
        var dw = 0
        var dh = 0

        dw += paddingLeft + paddingRight
        dh += paddingTop + paddingBottom
        dh += indicatorHeight
        setMeasuredDimension(
            resolveSizeAndState(dw, widthMeasureSpec, 0),
            resolveSizeAndState(dh, heightMeasureSpec, 0)
        )
    }

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        val rtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
        // Bounds are recomputed only on an actual direction change, and the sentinel keeps the
        // cross-axis position.
        if (isRtl != rtl) {
            isRtl = rtl
            indicator?.let {
                if (orientation == LinearLayout.VERTICAL) {
                    layoutVertical(height, Int.MIN_VALUE, it)
                } else {
                    layoutHorizontal(width, Int.MIN_VALUE, it)
                }

                invalidate()
            }
        }
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutIndicator(w, h)
    }


    /**
     * Lets invalidations the indicator sends through its callback be accepted by this view.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        return who === indicator || super.verifyDrawable(who)
    }
}
