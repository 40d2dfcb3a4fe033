package kotlinx.android.synthetic.main.fragment_change_email_enter_future_email_page.view

import android.view.View
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_change_email_enter_future_email_page (for views inflated from it): each finds its view by id.
val View.negative_button get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.negative_button)
val View.positive_button get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.positive_button)
