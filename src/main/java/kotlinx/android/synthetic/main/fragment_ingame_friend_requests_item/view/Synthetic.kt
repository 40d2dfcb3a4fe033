package kotlinx.android.synthetic.main.fragment_ingame_friend_requests_item.view

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_ingame_friend_requests_item_friend_request (for views inflated from it): each finds its view by id.
val View.confirmButton get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.confirmButton)
val View.declineButton get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.declineButton)
val View.friendImageView get() = SyntheticFinder.find<ShapeableImageView>(this, R.id.friendImageView)
val View.friendNameLabel get() = SyntheticFinder.find<TextView>(this, R.id.friendNameLabel)
val View.messageContainer get() = SyntheticFinder.find<ConstraintLayout>(this, R.id.messageContainer)
val View.requestStatusLabel get() = SyntheticFinder.find<TextView>(this, R.id.requestStatusLabel)
