package kotlinx.android.synthetic.main.fragment_enable_account_protection_enter_email_pin_page

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sellerex.id.R
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_enable_account_protection_enter_email_pin_page: each finds its view by id.
val Fragment.negative_button get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.negative_button)
val Fragment.pinEditText get() = SyntheticFinder.find<PinEntryView>(this, R.id.pinEditText)
val Fragment.positive_button get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.positive_button)
val Fragment.subtitleTextView get() = SyntheticFinder.find<TextView>(this, R.id.subtitleTextView)
