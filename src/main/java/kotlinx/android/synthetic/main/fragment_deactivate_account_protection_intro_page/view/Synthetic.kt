package kotlinx.android.synthetic.main.fragment_deactivate_account_protection_intro_page.view

import android.view.View
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_deactivate_account_protection_intro_page (for views inflated from it): each finds its view by id.
val View.negative_button get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.negative_button)
val View.positive_button get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.positive_button)
val View.subtitleTextView get() = SyntheticFinder.find<TextView>(this, R.id.subtitleTextView)
