/*
 * Runs a three-page flow in a pager, built on FlowFragment, driven by an IdGalreVoDetails object
 * stored under the "details" key. BackStackEntry parcels those details and copies them into the
 * body fragment's arguments. onCreate then reads them from saved state or arguments, and
 * onSaveInstanceState writes them back. On first creation, onActivityCreated picks the starting
 * page from which detail fields are already set. The companion also extracts a six-digit code from
 * SMS text.
 */
package com.sellerex.id.ui.galrevo

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.viewpager.widget.FlowPager
import com.sellerex.id.IdGalreVoDetails
import com.sellerex.id.R
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.util.KParcelable
import galrevo.ConfirmProtectionFragment
import galrevo.GalreVoIntroFragment
import galrevo.EnterEmailPinFragment
import app.dialog2.BaseTabFragment

class GalreVoFlowFragment : FlowFragment() {
    data class BackStackEntry(
            val details: IdGalreVoDetails?
    ) : FlowFragment.BackStackEntry(), KParcelable {

        /**
         * Reads exactly the one parcelable that writeToParcel writes, so the read and write order
         * must stay in step.
         */
        constructor(source: Parcel) : this(
                source.readParcelable<IdGalreVoDetails>(IdGalreVoDetails::class.java.classLoader)
        )

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeParcelable(details, flags)
        }

        override val bodyFragmentClass: Class<out TransitionFragment> =
                GalreVoFlowFragment::class.java

        override fun newBodyFragment(mainActivity: MainActivity): TransitionFragment {
            val fragment = super.newBodyFragment(mainActivity)
            // Reuses any bundle the superclass already attached, so its arguments are kept
            // alongside "details".
            val args = fragment.arguments ?: Bundle()
            args.putParcelable("details", details)
            fragment.arguments = args
            return fragment
        }

        override fun newHeadFragment(mainActivity: MainActivity): TransitionFragment =
                FlowFragment.FlowHeadFragment.newInstance("disable_account_protection_progress_step_1", "disable_account_protection_progress_step_2", null)

        override fun shouldHeadShowIconRain(mainActivity: MainActivity) = true

        override val slideOnEnter: Boolean
            get() = false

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

    companion object {
        /**
         * Returns the first standalone run of six digits, e.g. "code 123456." gives "123456"; in
         * "1234567" the word boundaries block a match, so null is returned.
         */
        fun parsePinCode(sms: String): String? {
            val match = PIN_CODE_PATTERN.find(sms)
            return match?.value
        }

        private val PIN_CODE_PATTERN = "\\b\\d{6}\\b".toRegex()

    }

    val TAG: String = GalreVoFlowFragment::class.java.simpleName

    override val fragments: Array<() -> BaseTabFragment> = arrayOf(
            { GalreVoIntroFragment() },
            { EnterEmailPinFragment() },
            { ConfirmProtectionFragment() }
    )

    var details: IdGalreVoDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments; if neither holds "details", creation fails with an
        // exception instead of continuing with null details.
        with(savedInstanceState ?: arguments) {
            details = this?.getParcelable("details")
                    ?: throw IllegalArgumentException("Missing enable account protection details")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // On restore the pager keeps its own page, so the start page is only chosen on first
        // creation.
        if (savedInstanceState != null) return

        val details = arguments?.getParcelable<IdGalreVoDetails>("details") as? IdGalreVoDetails
        if (details != null) {
            view!!.findViewById<FlowPager>(R.id.flowPager)
                    .setCurrentItem(
                            when {
                                details.emailAuthenticationToken != null -> 2
                                details.emailState != null -> 1
                                else -> 0
                            }
                    )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the current field so onCreate can recover it, even if it was changed after the
        // arguments were set.
        outState.putParcelable("details", details)
        super.onSaveInstanceState(outState)
    }
}
