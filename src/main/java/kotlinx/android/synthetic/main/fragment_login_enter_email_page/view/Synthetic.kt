package kotlinx.android.synthetic.main.fragment_login_enter_email_page.view

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.sellerex.id.R
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_login_enter_email_page (for views inflated from it): each finds its view by id.
val View.cancelButton get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.cancelButton)
val View.emailEditText get() = SyntheticFinder.find<EditText>(this, R.id.emailEditText)
val View.okButton get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.okButton)
val View.rememberCheckBox get() = SyntheticFinder.find<Checkbox>(this, R.id.rememberCheckBox)
val View.rememberCheckBoxRow get() = SyntheticFinder.find<LinearLayout>(this, R.id.rememberCheckBoxRow)
val View.rememberInfoButton get() = SyntheticFinder.find<ImageButton>(this, R.id.rememberInfoButton)
val View.validImageView get() = SyntheticFinder.find<ImageView>(this, R.id.validImageView)
