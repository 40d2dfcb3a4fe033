package kotlinx.android.synthetic.main.fragment_change_account_protection_dialog.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_change_account_protection_dialog (for views inflated from it): each finds its view by id.
val View.cancel_button get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.cancel_button)
val View.deactivate_button get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.deactivate_button)
val View.dialog_container get() = SyntheticFinder.find<LinearLayout>(this, R.id.dialog_container)
val View.reset_button get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.reset_button)
val View.title get() = SyntheticFinder.find<TextView>(this, R.id.title)
