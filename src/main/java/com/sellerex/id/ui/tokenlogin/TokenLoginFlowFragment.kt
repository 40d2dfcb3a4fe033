/*
 * Runs a two-step token login flow whose pages are built, in order, by the factories in fragments.
 * When the fragment is created, it restores validateSent, copies email, token and bound from its
 * back-stack entry, and sends at most one validation request for the token. On success, the
 * handler stores the bound flag and the connected system, then fires dataChanged so observers can
 * refresh. On error, the handler calls showError, which shows a popup whose callback replaces this
 * flow with the regular login flow for the same email. The entry parcels its three fields in a
 * fixed order, which the parcel constructor reads back.
 */
package com.sellerex.id.ui.tokenlogin

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat
import androidx.fragment.app.Fragment
import app.dialog2.BaseTabFragment
import app.dialog2.HeadNotLoggedInFragment
import app.dialog2.backStackEntry
import app.dialog2.getMainActivity
import app.ui.subscribeUiWith
import com.sellerex.id.IdLoginDetails
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.util.KParcelable
import java.util.Observable

class TokenLoginFlowFragment : FlowFragment() {
    /**
     * As a data class, it compares email, token and bound for equality; the fields are parcelled
     * in that order.
     */
    data class BackStackEntry(val email: String?, val scidToken: String, val bound: Boolean) : FlowFragment.BackStackEntry(), KParcelable {
        /**
         * Reads the fields in the order writeToParcel wrote them; a null token string is turned
         * into an empty string, so scidToken is never null.
         */
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString() ?: "", ParcelCompat.readBoolean(parcel))

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry = BackStackEntry(source)
                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }

        override val bodyFragmentClass: Class<out TransitionFragment> get() = TokenLoginFlowFragment::class.java
        override val slideOnEnter: Boolean get() = false

        /**
         * The head is the not-logged-in head, which newHeadFragment instantiates by class name.
         */
        override fun headFragmentClass(mainActivity: MainActivity) = HeadNotLoggedInFragment::class.java
        override fun newHeadFragment(mainActivity: MainActivity): TransitionFragment =
            Fragment.instantiate(mainActivity, headFragmentClass(mainActivity).name) as TransitionFragment
        override fun shouldHeadShowIconRain(mainActivity: MainActivity) = true

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(email)
            dest.writeString(scidToken)
            ParcelCompat.writeBoolean(dest, bound)
        }
    }

    companion object {}

    /**
     * Guards against sending the validation again when the fragment is recreated; it is saved in
     * onSaveInstanceState and restored in onCreate.
     */
    private var validateSent = false
    var email: String? = null
    var scidToken: String? = null
    var bound: Boolean = false
    var system: IdConnectedSystem? = null
    val dataChanged: Observable = DataChangedObservable()
    /**
     * Index 0 is the confirm step and index 1 is the game-connected step.
     */
    override val fragments: Array<() -> BaseTabFragment> = arrayOf(FirstLoginStepFactory, SecondLoginStepFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to false on first creation, when there is no saved state.
        validateSent = savedInstanceState?.getBoolean("validateSent") ?: false

        (backStackEntry() as BackStackEntry?)?.apply {
            this@TokenLoginFlowFragment.email = email
            this@TokenLoginFlowFragment.scidToken = scidToken
            this@TokenLoginFlowFragment.bound = bound
        }

        // validate login
        scidToken?.let { token ->
            if (!validateSent) {
                // Set before the request is issued, so state saved while the request is in flight
                // already records it as sent.
                validateSent = true

                // The handlers take this fragment as their first parameter and act on it directly.
                SupercellId.sharedServices.ingameAccountApi.tokenLoginValidate(token).subscribeUiWith(this, ValidationSuccessHandler, ValidationErrorHandler)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("validateSent", validateSent)
        super.onSaveInstanceState(outState)
    }

    /**
     * The popup's callback replaces the current screen with the login flow for this email, passing
     * the two flags exactly as given.
     */
    fun showError(error: Exception) {
        getMainActivity()?.showErrorMessagePopup(error, {
            getMainActivity()?.let { mainActivity ->
                mainActivity.replace(mainActivity.loginFlowBackStackEntry(IdLoginDetails(email, true, false)))
            }
        })
    }
}
