/*
 * Text formatter that upper-cases the given text with the configured locale and ignores the
 * TextView argument.
 */
package com.sellerex.id.ui.game

import android.widget.TextView
import com.sellerex.id.SupercellId

internal object UpperCaseFormatter : (TextView, String) -> CharSequence {

    override fun invoke(tv: TextView, text: String): CharSequence {
        return text.uppercase(SupercellId.sharedServices.configuration.locale)
    }

}
