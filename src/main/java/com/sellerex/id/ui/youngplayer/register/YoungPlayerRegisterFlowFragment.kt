/*
 * Hosts the young player registration as a paged flow of four step fragments and keeps the entered
 * email across recreation. onCreate takes the email from saved state, falling back to the
 * arguments, and onSaveInstanceState writes it back under the same key. On first creation, an
 * email in the arguments sends the pager to page 2. BackStackEntry is the parcelable navigation
 * record that builds this fragment and, when it holds a pending registration, passes that
 * registration's email in as an argument.
 */
package com.sellerex.id.ui.youngplayer.register

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.viewpager.widget.FlowPager
import com.sellerex.id.IdPendingRegistration
import com.sellerex.id.R
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.TransitionFragment
import app.dialog2.BaseTabFragment

class YoungPlayerRegisterFlowFragment : FlowFragment() {
    var email: String? = null

    override val fragments: Array<() -> BaseTabFragment> = arrayOf(
            RegisterStepOne,
            RegisterStepTwo,
            RegisterStepThree,
            RegisterStepFour)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs only on first creation, so a restored fragment is not moved.
        if (savedInstanceState != null) {
            return
        }

        if (arguments?.getString(ARGUMENT_KEY_EMAIL).isNullOrEmpty()) {
            return
        }

        // An email is already known, so jump to the pin step
        view!!.findViewById<FlowPager>(R.id.flowPager).currentItem = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The email is null when neither bundle has the key.
        email = (savedInstanceState ?: arguments)?.getString(ARGUMENT_KEY_EMAIL)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A null email is not written, so a restore reads null again.
        email?.let { outState.putString(ARGUMENT_KEY_EMAIL, it) }
        super.onSaveInstanceState(outState)
    }

    data class BackStackEntry(
            val pendingRegistration: IdPendingRegistration? = null
    ) : FlowFragment.BackStackEntry() {
        /**
         * Reads the single field that writeToParcel writes.
         */
        constructor(parcel: Parcel) : this(
                parcel.readParcelable<IdPendingRegistration>(IdPendingRegistration::class.java.classLoader))

        override val slideOnEnter: Boolean get() = false
        override val bodyFragmentClass: Class<out TransitionFragment> = YoungPlayerRegisterFlowFragment::class.java

        /**
         * Without a pendingRegistration the arguments are left untouched, and onActivityCreated
         * makes no jump.
         */
        override fun newBodyFragment(mainActivity: MainActivity) = super.newBodyFragment(mainActivity).apply {
            pendingRegistration?.let {
                val extras = arguments ?: Bundle()
                extras.putString(ARGUMENT_KEY_EMAIL, it.email)
                arguments = extras
            }
        }

        override fun newHeadFragment(mainActivity: MainActivity) = FlowFragment.FlowHeadFragment.newInstance(
                "register_progress_step_1",
                "register_progress_step_2",
                "register_progress_step_3")

        override fun shouldHeadShowIconRain(mainActivity: MainActivity) = true

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(pendingRegistration, flags)
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
         * lookup expects.
         */
        companion object CREATOR : Parcelable.Creator<BackStackEntry> {
            override fun createFromParcel(parcel: Parcel) = BackStackEntry(parcel)
            override fun newArray(size: Int) = arrayOfNulls<BackStackEntry>(size)
        }
    }

    companion object {
        private const val ARGUMENT_KEY_EMAIL = "email"
    }
}
