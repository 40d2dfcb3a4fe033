/*
 * Keeps a set of change email details and an optional pin across fragment recreation, and on a
 * first creation moves a five-item pager to a start page. onCreate must run first, because it
 * fills the details from the saved state or else the arguments, and throws when neither has them.
 * onActivityCreated positions the pager only when there is no saved state. onSaveInstanceState
 * writes the details and pin back under the keys onCreate reads. The nested BackStackEntry carries
 * the details into the body fragment's arguments under that same key, so the round trip works.
 */
package com.sellerex.id.ui.changeemail

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.viewpager.widget.FlowPager
import changeemail.FutureEmailPinFragment
import changeemail.ChangeEmailCompleteFragment
import changeemail.ChangeEmailConfirmFragment
import changeemail.ChangeEmailPinFragment
import changeemail.EnterFutureEmailPage
import com.sellerex.id.IdChangeEmailDetails
import com.sellerex.id.R
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.util.KParcelable
import app.dialog2.BaseTabFragment

/**
 * Entry point for the change email flow. It's basically a [FlowFragment] backed by an
 * [IdChangeEmailDetails].
 *
 * It displays a [FlowFragment.FlowHeadFragment] for the head and one of 5 body pages. When first
 * created, the flow opens at the page that matches the change email details:
 *
 *  - future email authentication token present -> page 3
 *  - else future email state present -> page 2
 *  - else current email authentication token present -> page 1
 *  - else -> page 0
 */
class ChangeEmailFlowFragment : FlowFragment() {

    /**
     * Assigned only in onCreate, so reading it before onCreate has run throws an
     * uninitialized-property exception.
     */
    lateinit var changeEmailDetails: IdChangeEmailDetails

    /**
     * Pin entered during the flow; kept in the saved instance state.
     */
    var pin: String? = null

    /**
     * Factory order must match the pager indices chosen in onActivityCreated: index 3 is the
     * confirm page, and index 4, the complete page, is never picked as a starting point.
     */
    override val fragments: Array<() -> BaseTabFragment> = arrayOf(
            { ChangeEmailPinFragment() },
            { EnterFutureEmailPage() },
            { FutureEmailPinFragment() },
            { ChangeEmailConfirmFragment() },
            { ChangeEmailCompleteFragment() }
    )

    /**
     * As a data class, equality and hashCode depend only on the details.
     */
    data class BackStackEntry(val changeEmailDetails: IdChangeEmailDetails?) : FlowFragment.BackStackEntry(), KParcelable {

        override val bodyFragmentClass: Class<out TransitionFragment> =
                ChangeEmailFlowFragment::class.java

        // Reads the single parcelable that writeToParcel writes, using the details class's loader
        // so the unparcelled object resolves to the right class.
        constructor(parcel: Parcel) : this(parcel.readParcelable<IdChangeEmailDetails>(IdChangeEmailDetails::class.java.classLoader))

        override fun newHeadFragment(mainActivity: MainActivity): TransitionFragment {
            // The head gets three progress-step keys, while the body pager has five pages.
            return FlowFragment.FlowHeadFragment.newInstance(
                    "change_email_progress_step_1",
                    "change_email_progress_step_2",
                    "change_email_progress_step_3")
        }

        // Keeps any arguments the base body fragment already has and adds the details under the
        // key onCreate reads; a null details value is stored as null, and onCreate then throws.
        override fun newBodyFragment(mainActivity: MainActivity): TransitionFragment {
            return super.newBodyFragment(mainActivity).apply {
                arguments = (arguments ?: Bundle()).apply {
                    putParcelable(ARG_CHANGE_EMAIL_DETAILS, changeEmailDetails)
                }
            }
        }

        override fun shouldHeadShowIconRain(mainActivity: MainActivity) = true

        override val slideOnEnter: Boolean
            get() = false

        // Must stay in step with the Parcel constructor, which reads back exactly this one value.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(changeEmailDetails, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry {
                    return BackStackEntry(source)
                }

                override fun newArray(size: Int): Array<BackStackEntry?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Set the correct tab.
        if (savedInstanceState != null) {
            // Only a first creation chooses the start page; on recreation the pager is left as it
            // is.
            return
        }

        // Reads the arguments rather than the field; without details the pager stays on its
        // default item.
        val changeEmailDetails = arguments?.getParcelable<IdChangeEmailDetails>(ARG_CHANGE_EMAIL_DETAILS)
                ?: return

        // The view exists here because onActivityCreated runs after onCreateView.
        val flowPager: FlowPager = view!!.findViewById(R.id.flowPager)
        // Branches are checked in order, so details with both a current email token and a future
        // email state open at page 2, not 1.
        when {
            changeEmailDetails.futureEmailAuthenticationToken != null ->
                flowPager.currentItem = 3

            changeEmailDetails.futureEmailState != null ->
                flowPager.currentItem = 2

            changeEmailDetails.currentEmailAuthenticationToken != null ->
                flowPager.currentItem = 1

            else ->
                flowPager.currentItem = 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The saved state takes precedence over the arguments, so a recreated fragment uses the
        // copy written in onSaveInstanceState.
        changeEmailDetails = (savedInstanceState ?: arguments)
                ?.getParcelable<IdChangeEmailDetails>(ARG_CHANGE_EMAIL_DETAILS)
                ?: throw IllegalArgumentException("Missing change email details")

        // Null on first creation; a missing key also reads back as null.
        pin = savedInstanceState?.getString(STATE_PIN)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(ARG_CHANGE_EMAIL_DETAILS, changeEmailDetails)
        // The key is written only for a non-null pin, which onCreate reads back as null when
        // absent.
        if (pin != null) {
            outState.putString(STATE_PIN, pin)
        }
        super.onSaveInstanceState(outState)
    }

    companion object {

        /**
         * One key serves the fragment arguments, the saved state and the back stack entry's body
         * arguments.
         */
        private const val ARG_CHANGE_EMAIL_DETAILS = "changeEmailDetails"
        private const val STATE_PIN = "pin"

    }
}
