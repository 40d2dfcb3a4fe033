package kotlinx.android.synthetic.main.fragment_onboarding_friends_list_item_friend.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.view.Checkbox
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_onboarding_friends_list_item_friend (for views inflated from it): each finds its view by id.
val View.friend_container get() = SyntheticFinder.find<LinearLayout>(this, R.id.friend_container)
val View.friend_image_view get() = SyntheticFinder.find<ShapeableImageView>(this, R.id.friend_image_view)
val View.friend_name_label get() = SyntheticFinder.find<TextView>(this, R.id.friend_name_label)
val View.friend_playing_name_label get() = SyntheticFinder.find<TextView>(this, R.id.friend_playing_name_label)
val View.select_friend get() = SyntheticFinder.find<Checkbox>(this, R.id.select_friend)
