/*
 * Shows its first child turned a quarter turn. The child is measured with its width and height
 * specs swapped, centred by its measured size, and drawn on a canvas rotated about this layout's
 * centre. Only the child at index 0 is measured and placed.
 */
package com.sellerex.id.view

import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat

/**
 * A layout that draws its single child rotated by a right angle.
 */
class RotatedLayout
	@JvmOverloads
	constructor(context : android.content.Context, attrs : android.util.AttributeSet? = null, defStyleAttr : Int = 0)
	: ViewGroup(context, attrs, defStyleAttr) {

	init {
		setWillNotDraw(false)
	}

	override fun dispatchDraw(canvas : android.graphics.Canvas) {
		canvas.save()

		// The canvas turns 270 degrees for left-to-right layouts and 90 degrees for right-to-left;
		// save and restore keep the rotation from affecting later drawing.
		canvas.rotate(if(ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) 90F else 270F, width / 2F, height / 2F)
		super.dispatchDraw(canvas)
		canvas.restore()
	}

	override fun onLayout(changed : Boolean, left : Int, top : Int, right : Int, bottom : Int) {
		val width = right - left
		val height = bottom - top

		val child = getChildAt(0)
		if(child != null) {
			// Offsets may be negative. A 100x300 layout with a 300x100 child gives offsetX -100
			// and offsetY 100, centring the child at (50,150) so that once rotated it fills the
			// layout.
			val offsetX = (width - child.measuredWidth) / 2
			val offsetY = (height - child.measuredHeight) / 2

			child.layout(offsetX, offsetY, child.measuredWidth + offsetX, child.measuredHeight + offsetY)
		}
	}

	override fun onMeasure(widthMeasureSpec : Int, heightMeasureSpec : Int) {
		val child = getChildAt(0)

		if(child != null) {
			// Width and height are swapped because the child is drawn rotated
			measureChild(child, heightMeasureSpec, widthMeasureSpec)
			setMeasuredDimension(
				View.resolveSize(child.measuredHeight, widthMeasureSpec),
				View.resolveSize(child.measuredWidth, heightMeasureSpec)
			)
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		}
	}
}
