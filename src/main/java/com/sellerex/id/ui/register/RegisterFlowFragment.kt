package com.sellerex.id.ui.register

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.viewpager.widget.FlowPager
import app.dialog2.BaseTabFragment
import app.register.RegisterDoneFragment
import app.register.RegisterEnterEmailFragment
import app.register.RegisterEnterPinFragment
import app.register.RegisterIntroFragment
import com.sellerex.id.IdPendingRegistration
import com.sellerex.id.R
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.TransitionFragment

/**
 * Registration by email: intro, email, PIN and done pages (app.register). The pages read and write
 * the email and the marketing choice here, through BaseRegisterPage. A pending registration with
 * an email opens the PIN page.
 */
class RegisterFlowFragment : FlowFragment() {
    var email: String? = null
    var acceptMarketing: Boolean = false

    /**
     * Position matters: onActivityCreated jumps to index 2, the PIN page.
     */
    override val fragments: Array<() -> BaseTabFragment> = arrayOf(
            { RegisterIntroFragment() },
            { RegisterEnterEmailFragment() },
            { RegisterEnterPinFragment() },
            { RegisterDoneFragment() })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes precedence over the arguments.
        val state = savedInstanceState ?: arguments
        email = state?.getString(ARGUMENT_KEY_EMAIL)
        acceptMarketing = state?.getBoolean(ARGUMENT_KEY_ACCEPT_MARKETING) ?: false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The start page is chosen only on first creation; a restored pager keeps its page.
        if (savedInstanceState != null || arguments?.getString(ARGUMENT_KEY_EMAIL).isNullOrEmpty()) {
            return
        }
        // The registration email was already sent: go on with the PIN.
        requireView().findViewById<FlowPager>(R.id.flowPager).currentItem = 2
    }

    override fun onSaveInstanceState(outState: Bundle) {
        email?.let { outState.putString(ARGUMENT_KEY_EMAIL, it) }
        outState.putBoolean(ARGUMENT_KEY_ACCEPT_MARKETING, acceptMarketing)
        super.onSaveInstanceState(outState)
    }

    data class BackStackEntry(
            val pendingRegistration: IdPendingRegistration? = null
    ) : FlowFragment.BackStackEntry() {
        constructor(parcel: Parcel) : this(
                parcel.readParcelable<IdPendingRegistration>(IdPendingRegistration::class.java.classLoader))

        override val slideOnEnter: Boolean get() = false
        override val bodyFragmentClass: Class<out TransitionFragment> = RegisterFlowFragment::class.java

        override fun newBodyFragment(mainActivity: MainActivity) = super.newBodyFragment(mainActivity).apply {
            pendingRegistration?.let {
                arguments = (arguments ?: Bundle()).apply {
                    putString(ARGUMENT_KEY_EMAIL, it.email)
                    putBoolean(ARGUMENT_KEY_ACCEPT_MARKETING, it.acceptMarketing)
                }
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

        companion object CREATOR : Parcelable.Creator<BackStackEntry> {
            override fun createFromParcel(parcel: Parcel) = BackStackEntry(parcel)
            override fun newArray(size: Int) = arrayOfNulls<BackStackEntry>(size)
        }
    }

    companion object {
        private const val ARGUMENT_KEY_EMAIL = "email"
        private const val ARGUMENT_KEY_ACCEPT_MARKETING = "acceptMarketing"
    }
}
