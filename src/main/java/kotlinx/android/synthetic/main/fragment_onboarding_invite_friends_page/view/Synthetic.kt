/*
 * Each property searches the receiver and its descendants by id on every read and gives null when
 * nothing matches, so it works on any view that holds these ids, not only the root inflated from
 * this layout.
 */
package kotlinx.android.synthetic.main.fragment_onboarding_invite_friends_page.view

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.R
import com.sellerex.id.view.ProgressBar
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_onboarding_invite_friends_page (for views inflated from it): each finds its view by id.
val View.all_friends_button get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.all_friends_button)
val View.end_system_inset_guide get() = SyntheticFinder.find<FrameLayout>(this, R.id.end_system_inset_guide)
val View.friends_header_container get() = SyntheticFinder.find<LinearLayout>(this, R.id.friends_header_container)
val View.friends_list get() = SyntheticFinder.find<RecyclerView>(this, R.id.friends_list)
val View.friends_selected_text_view get() = SyntheticFinder.find<TextView>(this, R.id.friends_selected_text_view)
val View.friends_title_view get() = SyntheticFinder.find<TextView>(this, R.id.friends_title_view)
val View.profile_continue_button get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.profile_continue_button)
/**
 * Internal, unlike the other properties here, so only code in this module can read it; it returns
 * the app's own ProgressBar class, not android.widget.ProgressBar.
 */
internal val View.progress_bar get() = SyntheticFinder.find<ProgressBar>(this, R.id.progress_bar)
/**
 * Typed as FrameLayout, so reading it where another class of view holds this id throws
 * ClassCastException.
 */
val View.sticky_header_container get() = SyntheticFinder.find<FrameLayout>(this, R.id.sticky_header_container)
