package kotlinx.android.synthetic.main.fragment_register_intro_page

import androidx.fragment.app.Fragment
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_register_intro_page: each finds its view by id.
val Fragment.cancelButton get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.cancelButton)
val Fragment.okButton get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.okButton)
