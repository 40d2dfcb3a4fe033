package kotlinx.android.synthetic.main.fragment_login_enter_pin_page.view

import android.view.View
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_login_enter_pin_page (for views inflated from it): each finds its view by id.
val View.cancelButton get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.cancelButton)
val View.okButton get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.okButton)
val View.pinEditText get() = SyntheticFinder.find<PinEntryView>(this, R.id.pinEditText)
val View.subtitleTextView get() = SyntheticFinder.find<TextView>(this, R.id.subtitleTextView)
