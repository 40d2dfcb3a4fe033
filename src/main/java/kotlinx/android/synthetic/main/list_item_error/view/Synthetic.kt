package kotlinx.android.synthetic.main.list_item_error.view

import android.view.View
import android.widget.LinearLayout
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout list_item_error (for views inflated from it): each finds its view by id.
val View.errorContainer get() = SyntheticFinder.find<LinearLayout>(this, R.id.errorContainer)
val View.errorRetryButton get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.errorRetryButton)
