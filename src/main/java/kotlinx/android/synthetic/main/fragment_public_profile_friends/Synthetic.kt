package kotlinx.android.synthetic.main.fragment_public_profile_friends

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.R
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_public_profile_friends: each finds its view by id.
val Fragment.friendsList get() = SyntheticFinder.find<RecyclerView>(this, R.id.friendsList)
