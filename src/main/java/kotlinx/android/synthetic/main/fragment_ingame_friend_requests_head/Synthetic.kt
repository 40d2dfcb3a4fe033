package kotlinx.android.synthetic.main.fragment_ingame_friend_requests_head

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sellerex.id.R
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_ingame_friend_requests_head: each finds its view by id.
val Fragment.ingame_head_separator get() = SyntheticFinder.find<View>(this, R.id.ingame_head_separator)
val Fragment.ingame_head_title_text_view get() = SyntheticFinder.find<TextView>(this, R.id.ingame_head_title_text_view)
