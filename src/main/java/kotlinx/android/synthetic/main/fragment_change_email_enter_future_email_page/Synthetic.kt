package kotlinx.android.synthetic.main.fragment_change_email_enter_future_email_page

import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_change_email_enter_future_email_page: each finds its view by id.
val Fragment.emailEditText get() = SyntheticFinder.find<EditText>(this, R.id.emailEditText)
val Fragment.negative_button get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.negative_button)
val Fragment.positive_button get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.positive_button)
val Fragment.validImageView get() = SyntheticFinder.find<ImageView>(this, R.id.validImageView)
