/*
 * Observer callback that reapplies the fragment's current game logo alpha to the row's system
 * image on each notification.
 */
package com.sellerex.id.ui.game

import android.view.View
import android.widget.ImageView
import com.sellerex.id.R
import java.util.Observable

internal class AlphaUpdater(private val view: View,
                            private val holder: GameFragment.GameFragmentRowsHolder) : Function2<Observable?, Any?, Unit> {

    override fun invoke(observable: Observable?, arg: Any?) {
        // Throws ClassCastException if the holder's fragment is not a GameFragment.
        view.findViewById<ImageView>(R.id.systemImageView)
            .alpha = (holder.fragment as GameFragment).gameLogoAlpha
    }

}
