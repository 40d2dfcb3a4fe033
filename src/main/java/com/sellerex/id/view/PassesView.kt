/*
 * Lays out a centred horizontal row of square ImageViews that all show the image for srcKey. The
 * row holds as many as fit across the padded width, capped at count. Changes to count, spacing or
 * size go through updateChildren, which adds or removes children and reapplies half-spacing
 * margins between neighbours.
 */
package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import app.cache.setSrcKey
import app.ui.getMarginLayoutParams

class PassesView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defstyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, set, defstyleAttr) {

    init {
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
    }

    var count: Int = 0
        set(value) {
            if (field != value) {
                field = value
                updateChildren()
            }
        }

    var srcKey: String? = null
        set(value) {
            if (field != value) {
                field = value
                // Setting null leaves the current images as they are. Only a non-null key is
                // pushed to each child.
                if (value != null) {
                    imageViews.forEach {
                        it.setSrcKey(value)
                    }
                }
            }
        }

    var spacing: Int = 0
        set(value) {
            if (field != value) {
                field = value
                updateChildren()
            }
        }

    val imageViews: ArrayList<ImageView>
        get() = (0 until childCount).mapNotNull { getChildAt(it) }
            .mapNotNullTo(ArrayList()) { it as? ImageView }

    fun updateChildren() {
        // For example, an inner height of 40, width of 200 and spacing of 10 gives
        // (200+10)/(40+10) = 4, then capped at count. A zero or negative inner size gives none.
        val h = height - paddingTop - paddingBottom
        val w = width - paddingLeft - paddingRight
        // Number of square images (side = available height) that fit across the width with spacing
        val visibleCount = when {
            (h <= 0 || w <= 0) -> 0
            else -> {
                (w + spacing) / (h + spacing)
            }
        }.coerceAtMost(count)

        val imageViews = imageViews
        when {
            // Existing images get margins as not-last. New images are added at h by h, and the
            // final new one is marked last. The row is then re-measured and laid out at its
            // current size so the added children are placed at once.
            imageViews.size < visibleCount -> {
                imageViews.forEachIndexed { i, view ->
                    view.applyMargins(
                        isFirst = i == 0,
                        isLast = false
                    )
                }

                ((imageViews.size)..(visibleCount - 1)).forEach { i ->
                    val image = ImageView(context)

                    image.layoutParams = LayoutParams(
                        h, h
                    )

                    image.applyMargins(
                        isFirst = i == 0,
                        isLast = i == visibleCount - 1
                    )

                    image.scaleType = ImageView.ScaleType.FIT_CENTER

                    addView(image)
                    srcKey?.let { image.setSrcKey(it) }
                }

                measure(
                    MeasureSpec.makeMeasureSpec(
                        measuredWidth,
                        MeasureSpec.EXACTLY
                    ),
                    MeasureSpec.makeMeasureSpec(
                        measuredHeight,
                        MeasureSpec.EXACTLY
                    )
                )
                layout(left, top, right, bottom)
            }
            // Images beyond visibleCount are removed, and the remaining ones get margins again so
            // the new final image is marked last.
            imageViews.size > visibleCount -> {
                imageViews.subList(visibleCount, imageViews.size).forEach { view ->
                    removeView(view)
                }
                imageViews.subList(0, visibleCount).forEachIndexed { i, view ->
                    view.applyMargins(
                        isFirst = i == 0,
                        isLast = i == visibleCount - 1
                    )
                }
            }
        }
    }

    /**
     * Sets a spacing/2 left margin unless first and a spacing/2 right margin unless last, so
     * neighbours sit spacing apart. A view without margin params is skipped.
     */
    fun ImageView.applyMargins(
        isFirst: Boolean,
        isLast: Boolean
    ) {
        val layoutParams = this.getMarginLayoutParams() ?: return

        if (!isFirst) {
            layoutParams.leftMargin = spacing / 2
        }

        if (!isLast) {
            layoutParams.rightMargin = spacing / 2
        }

        this.layoutParams = layoutParams
    }

    /**
     * Any size change recomputes how many images fit.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateChildren()
    }

}
