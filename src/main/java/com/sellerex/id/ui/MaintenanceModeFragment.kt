/*
 * Shows a maintenance screen as a body fragment with its own head. Its BackStackEntry holds no
 * data, so it writes nothing to a parcel and CREATOR simply builds a new entry. The entry picks
 * the head class, sizes the head and chooses the navigation fragment by layout width.
 */
package com.sellerex.id.ui

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import com.sellerex.id.R
import app.dialog2.BaseTransitionFragment
import app.dialog2.mainActivity
import kotlin.math.roundToInt
import app.ui.dp

class MaintenanceModeFragment : TransitionFragment() {

    class MaintenanceModeHeadFragment : TransitionFragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_maintenance_mode_head, container, false)
        }

    }

    class BackStackEntry() : com.sellerex.id.ui.BackStack.Entry() {

        override val bodyFragmentClass: Class<out TransitionFragment> = MaintenanceModeFragment::class.java

        override val slideOnEnter: Boolean = false

        override fun headFragmentClass(mainActivity: MainActivity): Class<out TransitionFragment> = MaintenanceModeHeadFragment::class.java

        override fun shouldHeadShowIconRain(mainActivity: MainActivity): Boolean = true

        /**
         * Sizing works as in the flow head, but the cap is a third of the available height; for
         * example, 900dp available gives 490dp, which is capped to 300dp, and the top inset is
         * added on top.
         */
        override fun headHeight(mainActivity: MainActivity, windowHeight: Int, topWindowInset: Int, bottomWindowInset: Int): Int {
            val max = windowHeight - topWindowInset - bottomWindowInset
            val min = 70.dp
            val used = 410.dp
            val unused = max / 3F
            val height = max - used
            // The lower bound wins over the upper one
            return (if (height < min) min else height.coerceAtMost(unused)).roundToInt() + topWindowInset
        }

        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out BaseTransitionFragment> = when {
            mainActivity.isWideLayout -> NavigationFragment::class.java
            else -> NavigationBackFragment::class.java
        }

        override fun describeContents(): Int = 0
        /**
         * Nothing is written, which matches createFromParcel reading nothing.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {}

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {

                override fun createFromParcel(parcel: Parcel) = BackStackEntry()

                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)

            }

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_maintenance_mode, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The back button is hidden when the back stack holds at most one entry, or when no main
        // activity is found and the size counts as 0; otherwise a click triggers the activity's
        // back handling.
        requireView().findViewById<ImageButton?>(R.id.toolbar_back_button)?.let { backButton ->
            if ((mainActivity?.backStackSize ?: 0) <= 1) {
                backButton.visibility = View.GONE
            } else {
                backButton.setOnClickListener { activity?.onBackPressed() }
            }
        }
        super.onViewCreated(view, savedInstanceState)
        // This lookup is not null-checked, so the layout must contain R.id.button.
        requireView().findViewById<Button>(R.id.button).setOnClickListener(com.teltarix.web.ActionClickListener(this, 7))
    }

    companion object {

        const val DEFAULT_ZERO: Int = 0

    }

}
