/*
 * Loads a drawable by key from the shared local assets and hands it to the callback, ignoring the
 * load source.
 */
package com.sellerex.id.ui.game

import android.graphics.drawable.Drawable
import com.sellerex.id.SupercellId

internal object IconLoader : (String, (Drawable) -> Unit) -> Unit {

    override fun invoke(key: String, callback: (drawable: Drawable) -> Unit) {
        SupercellId.sharedServices.localAssets.getDrawable(key, DrawableCallback(callback))
    }

}
