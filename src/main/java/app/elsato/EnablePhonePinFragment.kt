/*
 * Runs the phone PIN page of the account protection flow. It shows the formatted phone number from
 * the shared flow details, takes a PIN in a PinEntryView, and keeps the positive button dimmed
 * until the PIN is complete. Before the tab is shown, it refreshes the subtitle and loads any PIN
 * code the parent flow has already received. Between view creation and view destruction it is
 * registered for dialog dismissals, and it re-enables both buttons whenever a dialog closes.
 */
package app.elsato

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.getMainActivity
import app.cache.setTextKey
import app.ui.PhoneNumberHelper
import app.ui.appendText
import app.ui.setDimmed
import changeemail.PostRunnable
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

class EnablePhonePinFragment : EnableProtectionBaseFragment(), DialogDismissListener {
	
	override val headProgress: Int? = 1
	
	/**
	 * Leaves the subtitle unchanged when there are no details or no phone number. The view itself
	 * must exist, because view!! throws otherwise.
	 */
	fun updatePhoneSubtitle() {
		val details = details
		val phone = details?.phone ?: return
		
		val subtitleTextView = view!!.findViewById<TextView>(R.id.subtitleTextView) ?: return
		subtitleTextView.setTextKey(
			"enable_account_protection_enter_phone_pin_description",
			"phone number" to SpannableStringBuilder().appendText(
				PhoneNumberHelper.formatPhoneNumber(phone),
				ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.black, null)),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
			)
		)
	}
	
	/**
	 * The main activity calls this while the fragment is registered. It turns both buttons back on
	 * after a dialog closes.
	 */
	override fun dialogDismissed(dialog: FadingDialogFragment) {
		view!!.findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = true
		view!!.findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = true
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
		inflater.inflate(R.layout.fragment_enable_account_protection_enter_phone_pin_page, container, false)
	
	override fun onDestroyView() {
		super.onDestroyView()
		// Pairs with the registration in onViewCreated, so dialogDismissed, which needs the view,
		// is not called after the view is gone.
		getMainActivity()?.unregisterDialogDismissListener(this)
	}
	
	override fun onResume() {
		super.onResume()
		
		view!!.findViewById<PinEntryView>(R.id.pinEditText)?.let { it.post(PostRunnable(it, 4)) }
	}
	
	override fun onTabSelectionChanged() {
		SupercellId.sharedServices.analytics.trackView("Enable Account Protection Progress Step 4")
	}
	
	override fun onTabWillBecomeSelected() {
		updatePhoneSubtitle()
		// Passes an empty string when the flow has no received code.
		setPin(flowFragment?.receivedPhonePinCode ?: "")
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		getMainActivity()?.registerDialogDismissListener(this)
		
		updatePhoneSubtitle()
		
		view.findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).setOnClickListener(PinEntryClickListener(this, 0))
		view.findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).setOnClickListener(PinEntryClickListener(this, 1))
		// Sets the starting state; the PIN listener below keeps the button in step with every
		// later change.
		view.findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).setDimmed(
			!view.findViewById<PinEntryView>(R.id.pinEditText).isPinComplete
		)
		
		view.findViewById<PinEntryView>(R.id.pinEditText).setOnPinChangedListener { pinEditText, _ ->
			view.findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).setDimmed(!pinEditText.isPinComplete)
		}
	}
	
	fun setPin(pinCode: String) {
		view!!.findViewById<PinEntryView>(R.id.pinEditText)?.setPin(pinCode)
	}
}
