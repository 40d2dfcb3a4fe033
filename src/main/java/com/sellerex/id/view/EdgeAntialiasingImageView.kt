/*
 * Draws a bitmap drawable through an anti-aliased BitmapShader into a rectangle inset by
 * Dimens.getDp(1) on every side. The bitmap is scaled to fill that rectangle and centred, so any
 * overflow on one axis is cropped. setImageDrawable builds the shader, and onDraw recomputes the
 * scaling matrix on each draw.
 */
package com.sellerex.id.view

import android.content.Context
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.ui.Dimens

class EdgeAntialiasingImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val paint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }
    private val matrix = Matrix()
    private var shader: BitmapShader? = null

    override fun onDraw(canvas: Canvas?) {
        // super.onDraw is never called, so a drawable that is not a BitmapDrawable draws nothing
        // at all.
        val drawable = (drawable as? BitmapDrawable) ?: return
        val shader = shader ?: return
        val w = (width - Dimens.getDp(2)).toFloat()
        val h = (height - Dimens.getDp(2)).toFloat()
        val bitmap = drawable.bitmap

        matrix.reset()
        // Bitmaps wider than tall fit the height and lose their sides; all others fit the width.
        // E.g. a 400x200 bitmap in an 80x50 area: scale 0.25 makes it 100 wide, and a shift of -10
        // cuts 10 from each side.
        if (bitmap.width > bitmap.height) {
            val scale = h / bitmap.height
            matrix.setScale(scale, scale)
            matrix.postTranslate((w - bitmap.width * scale) * 0.5f, 0f)
        } else {
            val scale = w / bitmap.width
            matrix.setScale(scale, scale)
            matrix.postTranslate(0f, (h - bitmap.height * scale) * 0.5f)
        }

        shader.setLocalMatrix(matrix)

        paint.shader = shader

        canvas?.save()
        canvas?.translate(Dimens.getDp(1), Dimens.getDp(1))
        canvas?.drawRect(0f, 0f, w, h, paint)
        canvas?.restore()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        shader = (drawable as? BitmapDrawable)?.let { bd -> BitmapShader(bd.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
    }
}
