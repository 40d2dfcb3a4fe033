/*
 * Clips what the children draw to the alpha of a mask drawable by rendering the mask into a
 * view-sized bitmap and drawing it over the children with DST_IN. The mask comes from setMask, or
 * by key through setMaskKey, which the maskKey XML attribute also uses. setMask and onSizeChanged
 * rebuild the bitmap. Before measurement no bitmap exists and children draw unmasked, until
 * onSizeChanged builds it from the stored mask.
 */
package com.sellerex.id.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference

/**
 * Masks the rendering of the views so they cannot be drawn outside the
 * mask drawable.
 */
open class MaskedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var mask: Drawable? = null
    private val maskPaint: Paint
    private val maskXfermode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    private var maskBitmap: Bitmap? = null

    init {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.isAntiAlias = false
        paint.xfermode = null
        maskPaint = paint
        val ta = context.theme.obtainStyledAttributes(
            attrs, R.styleable.MaskedFrameLayout, defStyleAttr, defStyleRes
        )
        try {
            ta.getString(R.styleable.MaskedFrameLayout_maskKey)?.let {
                setMaskKey(it)
            }
        } finally {
            ta.recycle()
        }

        // An offscreen layer makes DST_IN combine the mask with the children in this view's layer
        // rather than with what is already drawn behind the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setLayerType(LAYER_TYPE_HARDWARE, null)
        } else {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }
    }

    private fun createMaskBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null || measuredWidth <= 0 || measuredHeight <= 0) {
            return null
        }
        val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, measuredWidth, measuredHeight)
        drawable.draw(canvas)
        return bitmap
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val maskBitmap = maskBitmap
        if (maskBitmap != null) {
            // DST_IN keeps child pixels only where the mask has alpha, scaled by it. The xfermode
            // is cleared right after so the paint stays plain between draws.
            maskPaint.xfermode = maskXfermode
            canvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint)
            maskPaint.xfermode = null
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        if (width > 0 && height > 0) {
            val maskBitmap = createMaskBitmap(mask)
            // The new bitmap is built before the old one is recycled, and a zero width or height
            // keeps the current bitmap.
            if (this.maskBitmap != null && !this.maskBitmap!!.isRecycled) {
                this.maskBitmap!!.recycle()
            }
            this.maskBitmap = maskBitmap
        }
    }

    /**
     * Specifies the drawable used to mask the view.
     *
     * @param mask the mask drawable, or **null** to disable masking
     */
    fun setMask(mask: Drawable?) {
        // The mask is a new instance from the constant state, so setting its bounds leaves the
        // caller's drawable alone. A drawable with no constant state leaves mask null, which
        // disables masking.
        this.mask = mask?.constantState?.newDrawable()
        val maskBitmap = createMaskBitmap(this.mask)
        if (this.maskBitmap != null && !this.maskBitmap!!.isRecycled) {
            this.maskBitmap!!.recycle()
        }
        this.maskBitmap = maskBitmap
        invalidate()
    }

    fun setMaskKey(key: String) {
        // The callback holds only a weak reference, so a layout that is gone by the time it runs
        // is skipped.
        val weakRef = WeakReference<MaskedFrameLayout>(this)
        SupercellId.sharedServices.localAssets.getDrawable(key) { drawable, _ ->
            weakRef.get()?.setMask(drawable)
        }
    }
}
