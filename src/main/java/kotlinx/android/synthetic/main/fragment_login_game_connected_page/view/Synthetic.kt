package kotlinx.android.synthetic.main.fragment_login_game_connected_page.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_login_game_connected_page (for views inflated from it): each finds its view by id.
val View.okButton get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.okButton)
val View.systemImageView get() = SyntheticFinder.find<ImageView>(this, R.id.systemImageView)
val View.systemLevelLabel get() = SyntheticFinder.find<TextView>(this, R.id.systemLevelLabel)
val View.systemNameLabel get() = SyntheticFinder.find<TextView>(this, R.id.systemNameLabel)
val View.systemNicknameLabel get() = SyntheticFinder.find<TextView>(this, R.id.systemNicknameLabel)
