/*
 * Passes a loaded drawable and its key to a weakly held progress bar, dropping the result once the
 * bar is gone and ignoring the load source.
 */
package com.sellerex.id.view

import android.graphics.drawable.Drawable
import app.cache.LoadSource
import java.lang.ref.WeakReference

internal class ProgressBarDrawableCallback(
    private val barRef: WeakReference<ProgressBar>,
    private val key: String
) : (Drawable, LoadSource) -> Unit {

    override fun invoke(drawable: Drawable, source: LoadSource) {
        val bar = barRef.get() ?: return
        bar.drawableLoaded(drawable, key)
    }
}
