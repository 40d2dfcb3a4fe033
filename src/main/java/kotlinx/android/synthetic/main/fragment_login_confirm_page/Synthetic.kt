/*
 * Each property reads the fragment's current view through SyntheticFinder, so it is null before
 * that view exists or after it is destroyed, and every read repeats the id search.
 */
package kotlinx.android.synthetic.main.fragment_login_confirm_page

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.android.synthetic.SyntheticFinder

// Stand-in for the synthetic properties that the Kotlin Android Extensions plugin (gone) generated for
// layout fragment_login_confirm_page: each finds its view by id.
val Fragment.cancelButton get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.cancelButton)
/**
 * The declared class is cast on return, so a view of another class under this id throws
 * ClassCastException instead of giving null.
 */
val Fragment.contactDetailLabel get() = SyntheticFinder.find<TextView>(this, R.id.contactDetailLabel)
val Fragment.gameAccountContainer get() = SyntheticFinder.find<LinearLayout>(this, R.id.gameAccountContainer)
val Fragment.illustrationImageView get() = SyntheticFinder.find<ImageView>(this, R.id.illustrationImageView)
val Fragment.infoTextView get() = SyntheticFinder.find<TextView>(this, R.id.infoTextView)
val Fragment.okButton get() = SyntheticFinder.find<WidthAdjustingMultilineButton>(this, R.id.okButton)
val Fragment.subtitleTextView get() = SyntheticFinder.find<TextView>(this, R.id.subtitleTextView)
/**
 * Ids are app-wide, so this returns the first view with this id anywhere in the fragment's tree,
 * whichever layout it came from.
 */
val Fragment.systemImageView get() = SyntheticFinder.find<ImageView>(this, R.id.systemImageView)
val Fragment.systemLevelLabel get() = SyntheticFinder.find<TextView>(this, R.id.systemLevelLabel)
val Fragment.systemNameLabel get() = SyntheticFinder.find<TextView>(this, R.id.systemNameLabel)
val Fragment.systemNicknameLabel get() = SyntheticFinder.find<TextView>(this, R.id.systemNicknameLabel)
val Fragment.titleTextView get() = SyntheticFinder.find<TextView>(this, R.id.titleTextView)
