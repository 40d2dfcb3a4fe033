/*
 * Hosts the young player login as a paged flow of five step fragments and carries login state
 * between them. onCreate restores loginDetails, pin and bound from saved state, or takes
 * loginDetails from the arguments on first creation, and onSaveInstanceState writes the same keys
 * back. On first creation, onActivityCreated moves the pager forward when the arguments already
 * hold an email. BackStackEntry is the parcelable navigation record that builds this fragment,
 * passes in its login details and supplies the forcedLogin flag.
 */
package com.sellerex.id.ui.youngplayer.login

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.viewpager.widget.FlowPager
import com.sellerex.id.IdLoginDetails
import com.sellerex.id.R
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.util.KParcelable
import app.dialog2.BaseTabFragment
import app.dialog2.backStackEntry
import androidx.core.os.ParcelCompat

class YoungPlayerLoginFlowFragment : FlowFragment() {
    /**
     * This default is kept when neither saved state nor arguments carry details.
     */
    var loginDetails: IdLoginDetails = IdLoginDetails(null, true, false)
    var pin: String? = null
    var system: IdConnectedSystem? = null
    var bound: Boolean = false

    /**
     * Read from the back stack entry on first access and then cached, falling back to false when
     * no entry is found.
     */
    private val forcedLoginLazy = lazy {
        backStackEntry<YoungPlayerLoginFlowFragment.BackStackEntry>()?.forcedLogin ?: false
    }

    val forcedLogin: Boolean get() = forcedLoginLazy.value

    override val fragments: Array<() -> BaseTabFragment> = arrayOf(
            LoginStepOne,
            LoginStepTwo,
            LoginStepThree,
            LoginStepFour,
            LoginStepFive)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The page jump below runs only on first creation, never on restore.
        if (savedInstanceState != null) {
            return
        }

        val idLoginDetails = arguments?.getParcelable<IdLoginDetails>(ARGUMENT_KEY_LOGIN_DETAILS)

        // This also returns when idLoginDetails is null, because its email is then null, so the !!
        // below cannot fail. For example, an email with loginRequestSent true gives page 2, and
        // with false gives page 1.
        if (idLoginDetails?.email.isNullOrEmpty()) {
            return
        }

        // An email is already known, so skip past the first step
        view!!.findViewById<FlowPager>(R.id.flowPager).currentItem = if (idLoginDetails!!.loginRequestSent) {
            2
        } else {
            1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes priority over arguments, so the latest loginDetails survives
        // recreation.
        val savedBundle = savedInstanceState ?: arguments
        savedBundle?.getParcelable<IdLoginDetails>(ARGUMENT_KEY_LOGIN_DETAILS)?.let {
            loginDetails = it
        }

        // pin and bound come only from saved state, so a fresh fragment starts with null and
        // false.
        pin = savedInstanceState?.getString(ARGUMENT_KEY_PIN)

        bound = savedInstanceState?.getBoolean(ARGUMENT_KEY_BOUND) ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(ARGUMENT_KEY_LOGIN_DETAILS, loginDetails)
        // A null pin is not written, so onCreate reads null for the missing key.
        pin?.let {
            outState.putString(ARGUMENT_KEY_PIN, it)
        }
        outState.putBoolean(ARGUMENT_KEY_BOUND, bound)
        super.onSaveInstanceState(outState)
    }

    data class BackStackEntry(
            val loginDetails: IdLoginDetails?,
            val forcedLogin: Boolean
    ) : FlowFragment.BackStackEntry(), KParcelable {
        /**
         * Fields are read in the order writeToParcel writes them: first the details, then the
         * boolean.
         */
        constructor(parcel: Parcel) : this(
                parcel.readParcelable<IdLoginDetails>(IdLoginDetails::class.java.classLoader),
                ParcelCompat.readBoolean(parcel))

        override val slideOnEnter: Boolean get() = false
        override val bodyFragmentClass: Class<out TransitionFragment> = YoungPlayerLoginFlowFragment::class.java
        override fun shouldHeadShowIconRain(mainActivity: MainActivity) = true
        /**
         * Merges the details into any existing arguments under the key that onCreate and
         * onActivityCreated read. forcedLogin is not copied here, and the fragment reads it
         * through backStackEntry.
         */
        override fun newBodyFragment(mainActivity: MainActivity) = super.newBodyFragment(mainActivity).apply {
            val extras = this.arguments ?: Bundle()
            extras.putParcelable(ARGUMENT_KEY_LOGIN_DETAILS, loginDetails)
            arguments = extras
        }

        override fun newHeadFragment(mainActivity: MainActivity) = FlowFragment.FlowHeadFragment.newInstance(
                "log_in_progress_step_1",
                "log_in_progress_step_2",
                "log_in_progress_step_3")

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(loginDetails, flags)
            ParcelCompat.writeBoolean(dest, forcedLogin)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel) = BackStackEntry(source)
                override fun newArray(size: Int) = arrayOfNulls<BackStackEntry>(size)
            }
        }
    }

    companion object {
        private const val ARGUMENT_KEY_LOGIN_DETAILS = "loginDetails"
        private const val ARGUMENT_KEY_PIN = "pin"
        private const val ARGUMENT_KEY_BOUND = "bound"
    }
}
