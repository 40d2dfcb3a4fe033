package kotlinx.android.synthetic.main.fragment_login_game_connected_page

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_login_game_connected_page: each finds its view by id.
val Fragment.okButton get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.okButton)
val Fragment.systemImageView get() = SyntheticFinder.find<ImageView>(this, R.id.systemImageView)
val Fragment.systemLevelLabel get() = SyntheticFinder.find<TextView>(this, R.id.systemLevelLabel)
val Fragment.systemNameLabel get() = SyntheticFinder.find<TextView>(this, R.id.systemNameLabel)
val Fragment.systemNicknameLabel get() = SyntheticFinder.find<TextView>(this, R.id.systemNicknameLabel)
