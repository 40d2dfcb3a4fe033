package kotlinx.android.synthetic.main.fragment_ingame_friend_requests

import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.R
import com.sellerex.id.view.ProgressBar
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_ingame_friend_requests: each finds its view by id.
val Fragment.invitesList get() = SyntheticFinder.find<RecyclerView>(this, R.id.invitesList)
internal val Fragment.progressBar get() = SyntheticFinder.find<ProgressBar>(this, R.id.progressBar)
val Fragment.toolbar_background get() = SyntheticFinder.find<View>(this, R.id.toolbar_background)
val Fragment.toolbar_shadow get() = SyntheticFinder.find<View>(this, R.id.toolbar_shadow)
val Fragment.toolbar_wrapper get() = SyntheticFinder.find<RelativeLayout>(this, R.id.toolbar_wrapper)
