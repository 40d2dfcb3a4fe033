package kotlinx.android.synthetic.main.list_item_message.view

import android.view.View
import android.widget.ImageView
import com.sellerex.id.R
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout list_item_message (for views inflated from it): each finds its view by id.
val View.message_image get() = SyntheticFinder.find<ImageView>(this, R.id.message_image)
