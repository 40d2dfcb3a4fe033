/*
 * Subclasses InsetDrawable so that getDrawable returns exactly the drawable given to the
 * constructor, which may be null.
 */
package com.sellerex.id.view

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable

internal class InsetDrawableWrapper(
    private val wrapped: Drawable?,
    left: Int, top: Int, right: Int, bottom: Int
) : InsetDrawable(wrapped, left, top, right, bottom) {

    override fun getDrawable(): Drawable? = wrapped
}
