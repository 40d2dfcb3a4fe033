/*
 * Hosts a paged login flow whose pages come from the fragments list and carries login details
 * through back stack entries, fragment arguments and saved state. The BackStackEntry parcels the
 * details and the forced-login flag and copies the details into the body fragment's arguments.
 * onCreate reads them back, preferring saved state. On a fresh start, onActivityCreated jumps the
 * pager past the intro when an email is already known. pin and bound survive recreation through
 * onSaveInstanceState.
 */
package com.sellerex.id.ui.login

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.viewpager.widget.FlowPager
import app.dialog2.BaseTabFragment
import app.dialog2.backStackEntry
import com.sellerex.id.IdLoginDetails
import com.sellerex.id.R
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.util.KParcelable
import login.EnterEmailPage
import login.EnterPinPage
import login.GameConnectedPage
import login.LoginConfirmFragment
import login.LoginIntroFragment
import androidx.core.os.ParcelCompat

class LoginFlowFragment : FlowFragment() {
	companion object {
		private const val loginDetailsArgument = "loginDetails"
	}

	data class BackStackEntry(
			val loginDetails: IdLoginDetails?,
			val forcedLogin: Boolean,
	) : FlowFragment.BackStackEntry(), KParcelable {
		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
				override fun createFromParcel(source: Parcel) = BackStackEntry(source)
				override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
			}
		}

		/**
		 * Reads fields in the same order writeToParcel writes them, details first, then the flag;
		 * changing one side alone would misread the parcel.
		 */
		constructor(parcel: Parcel) : this(
				parcel.readParcelable<IdLoginDetails>(IdLoginDetails::class.java.classLoader),
				ParcelCompat.readBoolean(parcel)
		)

		override val bodyFragmentClass get() = LoginFlowFragment::class.java

		override val slideOnEnter get() = false

		/**
		 * Keeps any existing argument bundle and adds the details to it, storing them even when
		 * they are null.
		 */
		override fun newBodyFragment(mainActivity: MainActivity) = super.newBodyFragment(mainActivity).apply {
			arguments = (arguments ?: Bundle()).apply {
				putParcelable(loginDetailsArgument, loginDetails)
			}
		}

		override fun newHeadFragment(mainActivity: MainActivity) = FlowFragment.FlowHeadFragment.newInstance(
				"log_in_progress_step_1",
				"log_in_progress_step_2",
				"log_in_progress_step_3",
		)

		override fun shouldHeadShowIconRain(mainActivity: MainActivity) = true

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeParcelable(loginDetails, flags)
			ParcelCompat.writeBoolean(dest, forcedLogin)
		}
	}

	var pin: String? = null
	var bound = false
	var system: IdConnectedSystem? = null
	var loginDetails: IdLoginDetails = IdLoginDetails(null, true, false)

	/**
	 * Lazy, so it is read from the back stack entry only once and is false when there is no entry.
	 */
	val forcedLogin by lazy { (backStackEntry() as BackStackEntry?)?.forcedLogin ?: false }

	override val fragments: Array<() -> BaseTabFragment> = arrayOf(
			{ LoginIntroFragment() },
			{ EnterEmailPage() },
			{ EnterPinPage() },
			{ LoginConfirmFragment() },
			{ GameConnectedPage() }
	)

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// On recreation the pager keeps its restored page instead of being moved again.
		if (savedInstanceState != null) {
			// Ignore selected page
			return
		}

		val loginDetails = arguments?.getParcelable(loginDetailsArgument) as? IdLoginDetails
		// With an email and loginRequestSent true, the pager goes to page 2, which is EnterPinPage
		// in the fragments list. With loginRequestSent false it goes to page 1, EnterEmailPage. A
		// null or empty email leaves it on the first page.
		if (loginDetails != null && loginDetails.email?.isNotEmpty() == true) {
			view!!.findViewById<FlowPager>(R.id.flowPager)
					.setCurrentItem(if (loginDetails.loginRequestSent) 2 else 1)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Saved state wins over arguments, so details changed during the flow survive recreation.
		// If neither holds details, the default IdLoginDetails(null, true, false) stays.
		val arguments = savedInstanceState ?: this.arguments
		arguments?.getParcelable<IdLoginDetails>(loginDetailsArgument)?.let {
			loginDetails = it
		}
		// On first creation there is no saved state, so pin is null and bound is false.
		pin = savedInstanceState?.getString("pin")
		bound = savedInstanceState?.getBoolean("bound") ?: false
	}

	override fun onSaveInstanceState(outState: Bundle) {
		outState.putParcelable(loginDetailsArgument, loginDetails)
		// pin is written only when set, and onCreate reads a missing key back as null.
		pin?.let { outState.putString("pin", it) }
		outState.putBoolean("bound", bound)
		super.onSaveInstanceState(outState)
	}
}
