package kotlinx.android.synthetic.main.fragment_profile_connected_games

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.R
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_profile_connected_games: each finds its view by id.
val Fragment.gamesList get() = SyntheticFinder.find<RecyclerView>(this, R.id.gamesList)
