/*
 * Draws a rounded translucent bar, centred vertically and as wide as the view, sized in proportion
 * to the view's height.
 */
package com.sellerex.id.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.sellerex.id.R

internal class ProgressBarIconShadow @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.blackTranslucent88)
    }

    private val rect = RectF()

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (canvas == null) {
            return
        }

        // At 34 x 110 px: corner radius 8, bottom 55 + 15 = 70 and top 50, giving a 20 px tall
        // bar; height / 2 uses integer division.
        val cornerRadius = width.toFloat() * 8f / ProgressBarIcon.defaultWidth
        val shadowHeight = height.toFloat() * ProgressBarIcon.defaultIconHeight / ProgressBarIcon.defaultHeight
        val shadowWidth = height.toFloat() * 20f / ProgressBarIcon.defaultHeight

        rect.run {
            left = 0f
            bottom = (height / 2 + shadowHeight / 2)
            right = left + width
            top = bottom - shadowWidth
        }

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }
}
