/*
 * First page of young-player registration: collects an email twice, validates it live and lets the
 * player continue, cancel or read the trusted-adult info. Every edit in either field reruns
 * validateInputs, which updates the flags, the checkmarks and the OK dimming, and
 * RegisterButtonClickListener reads those flags on click. The fragment listens for dialog
 * dismissals between onViewCreated and onDestroyView, so it can re-enable the buttons that the
 * listener disabled before showing a popup.
 */
package app.register.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.animation.BezierInterpolators
import app.cache.ViewBindings
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.getMainActivity
import app.ui.EmailValidator
import app.ui.setDimmed
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

class YoungPlayerEmailFragment : RegisterPageFragment(), DialogDismissListener {
	companion object {
		const val defaultIndex = 0
	}

	/**
	 * Both flags are recomputed by validateInputs and read by RegisterButtonClickListener; they
	 * stay false until the first validation.
	 */
	var emailValid = false
	var confirmMatches = false

	/**
	 * Trimmed content of the email field as of the last validation.
	 */
	var enteredEmail = ""

	/**
	 * Reads both fields, recomputes the flags and updates the checkmarks and the OK button; it
	 * must run only while the view exists, since it uses requireView.
	 */
	fun validateInputs() {
		enteredEmail = requireView().findViewById<EditText>(R.id.emailEditText).text.toString().trim()

		this.emailValid = EmailValidator.isValidEmailAddress(enteredEmail)
		// The pop-in animation starts from scale 0 only when the checkmark is currently hidden, so
		// repeated valid edits don't replay it.
		if (requireView().findViewById<ImageView>(R.id.validImageView).visibility == View.GONE && emailValid) {
			requireView().findViewById<ImageView>(R.id.validImageView).scaleX = 0.0f
			requireView().findViewById<ImageView>(R.id.validImageView).scaleY = 0.0f
			requireView().findViewById<ImageView>(R.id.validImageView).animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).setInterpolator(
				BezierInterpolators.bezierOvershootCheckmark).start()
		}
		requireView().findViewById<ImageView>(R.id.validImageView).visibility = if (emailValid) View.VISIBLE else View.GONE

		this.confirmMatches = requireView().findViewById<EditText>(R.id.confirmEditText).text.toString().trim() == enteredEmail
		// The confirm checkmark needs a valid email too, so two matching but invalid entries show
		// no check.
		if (requireView().findViewById<ImageView>(R.id.confirmValidImageView).visibility == View.GONE && emailValid && confirmMatches) {
			requireView().findViewById<ImageView>(R.id.confirmValidImageView).scaleX = 0.0f
			requireView().findViewById<ImageView>(R.id.confirmValidImageView).scaleY = 0.0f
			requireView().findViewById<ImageView>(R.id.confirmValidImageView).animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).setInterpolator(
				BezierInterpolators.bezierOvershootCheckmark).start()
		}
		requireView().findViewById<ImageView>(R.id.confirmValidImageView).visibility = if (emailValid && confirmMatches) View.VISIBLE else View.GONE

		requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setDimmed(!this.confirmMatches || !this.emailValid)
	}

	/**
	 * Re-enables the buttons that RegisterButtonClickListener disabled before its error popup,
	 * once that popup closes.
	 */
	override fun dialogDismissed(dialog: FadingDialogFragment) {
		requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = true
		requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = true
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_young_player_register_enter_email_page, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Pairs with the registration in onViewCreated, so a destroyed view is not called back.
		getMainActivity()?.unregisterDialogDismissListener(this)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		getMainActivity()?.registerDialogDismissListener(this)

		ViewBindings.setTextKeyBoldReplacements(requireView().findViewById(R.id.titleTextView), "young_player_register_email_heading_v2")

		// Prefills any email stored earlier and validates it at once, because the text watchers
		// are attached only afterwards and would not see this change.
		requireView().findViewById<EditText>(R.id.emailEditText).setText(email)
		this.validateInputs()

		requireView().findViewById<EditText>(R.id.emailEditText).addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {}

			override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {}

			override fun afterTextChanged(editable: Editable) {
				validateInputs()
			}
		})
		requireView().findViewById<EditText>(R.id.emailEditText).onFocusChangeListener = RegisterFocusListener(this, 0)

		requireView().findViewById<EditText>(R.id.confirmEditText).onFocusChangeListener = RegisterFocusListener(this, 1)
		requireView().findViewById<EditText>(R.id.confirmEditText).addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {}

			override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {}

			override fun afterTextChanged(editable: Editable) {
				validateInputs()
			}
		})

		// Action types 0 and 1 select the cancel and continue branches in
		// RegisterButtonClickListener.
		requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener(RegisterButtonClickListener(this, 0))
		requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener(RegisterButtonClickListener(this, 1))

		requireView().findViewById<TextView>(R.id.termsTextView).movementMethod = LinkMovementMethod.getInstance()
		requireView().findViewById<TextView>(R.id.termsTextView).linksClickable = true
		// Each link text is hidden whenever the value passed back is empty; the privacy block
		// below follows the same rule.
		ViewBindings.setTextKeyURLSpan(requireView().findViewById(R.id.termsTextView),
			"young_player_register_terms_text_v2",
			"young_player_register_terms_url") { textView, value ->
			textView.visibility = if (value.isNotEmpty()) View.VISIBLE else View.GONE
		}

		requireView().findViewById<TextView>(R.id.privacyTextView).movementMethod = LinkMovementMethod.getInstance()
		requireView().findViewById<TextView>(R.id.privacyTextView).linksClickable = true
		ViewBindings.setTextKeyURLSpan(requireView().findViewById(R.id.privacyTextView),
			"young_player_register_privacy_text_v2",
			"young_player_register_privacy_url") { textView, value ->
			textView.visibility = if (value.isNotEmpty()) View.VISIBLE else View.GONE
		}

		// Same hiding rule, and the callback returns the value unchanged.
		ViewBindings.setTextKey(requireView().findViewById(R.id.trustedAdultInfoTextView), "young_player_register_trusted_adult_info_v2") { textView, value ->
			textView.visibility = if (value.isNotEmpty()) View.VISIBLE else View.GONE
			value
		}
		requireView().findViewById<TextView>(R.id.trustedAdultInfoTextView).paint.isUnderlineText = true
		// Action type 2 falls into the listener's else branch, which shows the trusted-adult info
		// popup.
		requireView().findViewById<TextView>(R.id.trustedAdultInfoTextView).setOnClickListener(RegisterButtonClickListener(this, 2))
	}

	override fun onTabSelectionChanged() {
		// Reports this page as registration progress step 1 when its tab is selected.
		SupercellId.sharedServices.analytics.trackView("Register Progress Step 1")
	}
}
