/*
 * Adapts a drawable-only callback to the loader's two-argument callback shape, dropping the load
 * source.
 */
package com.sellerex.id.ui.game

import android.graphics.drawable.Drawable
import app.cache.LoadSource

internal class DrawableCallback(private val callback: (drawable: Drawable) -> Unit) :
    Function2<Drawable, LoadSource, Unit> {

    override fun invoke(drawable: Drawable, source: LoadSource) {
        callback.invoke(drawable)
    }

}
