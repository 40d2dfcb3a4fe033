/*
 * Clips all children to a rounded rectangle the size of the view. The corner radius is read once
 * from the cornerRadius attribute, onSizeChanged rebuilds the clip path, and dispatchDraw applies
 * that path around the drawing of the children.
 */
package com.sellerex.id.view

import android.widget.FrameLayout

import app.ui.innerShadowLayerType
import com.sellerex.id.R

class RoundedFrameLayout @JvmOverloads constructor(context : android.content.Context, set : android.util.AttributeSet? = null, defStyleAttr : Int = 0, defStyleRes : Int = 0) : FrameLayout(context, set, defStyleAttr) {

	/** The clip path. */
	private val clipPath = android.graphics.Path()

	/** The clip rect. */
	private val clipRect = android.graphics.RectF(0F, 0F, 0F, 0F)

	/** The corner radius. */
	private val cornerRadius : Float

	init {
		val a = context.theme.obtainStyledAttributes(set, R.styleable.RoundedFrameLayout, defStyleAttr, defStyleRes)
		try {
			// The radius defaults to 0, which gives square corners; the typed array is recycled
			// even if reading fails.
			cornerRadius = a.getDimension(R.styleable.RoundedFrameLayout_cornerRadius, 0F)
		} finally {
			a.recycle()
		}

		setLayerType(innerShadowLayerType, null)
	}

	override fun dispatchDraw(canvas : android.graphics.Canvas) {
		val checkpoint = canvas.save()
		canvas.clipPath(clipPath)
		super.dispatchDraw(canvas)
		canvas.restoreToCount(checkpoint)
	}

	override fun onSizeChanged(w : Int, h : Int, oldw : Int, oldh : Int) {
		super.onSizeChanged(w, h, oldw, oldh)

		// clipRect keeps its left and top at 0, so only its right and bottom follow the new size.
		if(w != oldw || h != oldh) {
			clipPath.reset()
			clipRect.right = w.toFloat()
			clipRect.bottom = h.toFloat()
			clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, android.graphics.Path.Direction.CW)
		}
	}
}
