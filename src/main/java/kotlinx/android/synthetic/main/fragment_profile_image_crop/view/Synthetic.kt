package kotlinx.android.synthetic.main.fragment_profile_image_crop.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_profile_image_crop (for views inflated from it): each finds its view by id.
val View.button_container get() = SyntheticFinder.find<LinearLayout>(this, R.id.button_container)
val View.cancel_button get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.cancel_button)
val View.confirm_button get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.confirm_button)
val View.crop_image get() = SyntheticFinder.find<ImageView>(this, R.id.crop_image)
val View.crop_view get() = SyntheticFinder.find<FrameLayout>(this, R.id.crop_view)
val View.hole get() = SyntheticFinder.find<View>(this, R.id.hole)
val View.title get() = SyntheticFinder.find<TextView>(this, R.id.title)
