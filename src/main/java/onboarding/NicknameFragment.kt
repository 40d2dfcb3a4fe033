/*
 * Drives the onboarding nickname page: it keeps the trimmed text of the nickname field, its
 * validation error and a submitting flag, and turns those into the continue button's state. Every
 * edit, the initial name filled on tab selection and any dialog dismissal pass through
 * updateContinueButton. It registers as a dialog dismiss listener when its view is created and
 * unregisters when the view is destroyed, and it fills the fair-play text asynchronously from
 * local assets.
 */
package onboarding

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import api.ApiException
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.FocusScrollListener
import app.dialog2.getMainActivity
import app.ui.ProfileAvatars
import app.ui.setDimmed
import app.ui.subscribeUiWith
import com.teltarix.web.ActionClickListener
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference

internal class NicknameFragment : OnboardingChildFragment(), DialogDismissListener {

    /**
     * Null means the current nickname passed validation; only validateNickname sets it.
     */
    private var nicknameValidationError: ApiException? = null
    /**
     * While true the continue button is disabled; dialogDismissed clears it.
     */
    private var isSubmitting = false
    internal val validationError: ApiException? get() = nicknameValidationError
    internal var submitting: Boolean
        get() = isSubmitting
        set(value) { isSubmitting = value }
    /**
     * Set when the initial name fails to load and the configured game nickname is non-empty.
     */
    internal var confirmedGameNickname: String? = null

    internal var nickname: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_onboarding_nickname_page, container, false)

    override fun onDestroyView() {
        getMainActivity()?.unregisterDialogDismissListener(this)
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        getMainActivity()?.registerDialogDismissListener(this)

        // The length filter is appended to any existing filters; no limit is added when the max
        // length is unknown.
        ProfileAvatars.profileNameMaxLength?.toInt()?.let { maxLength ->
            requireView().findViewById<EditText>(R.id.nickname_edit_text).filters += InputFilter.LengthFilter(maxLength)
        }

        // Validating before the listeners are attached sets the button state for whatever text the
        // field starts with.
        validateNickname()
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.nickname_continue_button)?.setOnClickListener(ActionClickListener(this, 27))

        requireView().findViewById<EditText>(R.id.nickname_edit_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                validateNickname()
            }
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
        })

        requireView().findViewById<EditText>(R.id.nickname_edit_text).onFocusChangeListener = FocusScrollListener(4, this)
        requireView().findViewById<TextView>(R.id.fair_play_text_view)?.movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.fair_play_text_view)?.setLinksClickable(true)
        val fragmentReference = WeakReference(this)
        // Both strings arrive through callbacks that may finish after the view is gone, so the
        // fragment is held weakly and the text is set only if a view still exists; the link span
        // covers the whole text.
        SupercellId.sharedServices.localAssets.getString("onboarding_sfp_guidelines_link") { link ->
            SupercellId.sharedServices.localAssets.getString("onboarding_sfp_guidelines_text") { text ->
                val fragment = fragmentReference.get()
                fragment?.view?.findViewById<TextView>(R.id.fair_play_text_view)?.let { textView ->
                    textView.text = SpannableString(text).apply {
                        setSpan(URLSpan(link), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Onboarding Nickname")

        initialName?.subscribeUiWith(
            this,
            success = { fragment, initialName ->
                if (fragment.nickname.isEmpty()) {
                    fragment.requireView().findViewById<EditText>(R.id.nickname_edit_text).setText(initialName)
                    fragment.validateNickname()
                }
            },
            fail = { fragment, _ ->
                val nickname = SupercellId.sharedServices.configuration.gameAccountNickname.trim()
                if (nickname.isNotEmpty()) {
                    fragment.confirmedGameNickname = nickname
                    fragment.getMainActivity()?.showErrorMessagePopup("invalid_ingame_profile_name")
                }
            },
        )
    }

    private fun validateNickname() {
        // For example, an entry of "  Bob " is stored as "Bob" before it is validated.
        nickname = requireView().findViewById<EditText>(R.id.nickname_edit_text).text.toString().trim()
        nicknameValidationError = ProfileAvatars.validationErrorForProfileName(nickname)
        updateContinueButton()
    }

    internal fun updateContinueButton() {
        // A validation error only dims the button; whether it can be clicked depends solely on
        // isSubmitting.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.nickname_continue_button)?.setDimmed(nicknameValidationError != null)
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.nickname_continue_button)?.isEnabled = !isSubmitting
    }

    /**
     * Closing a dialog ends a submission, so the button becomes clickable again.
     */
    override fun dialogDismissed(dialog: FadingDialogFragment) {
        isSubmitting = false
        updateContinueButton()
    }

    companion object {
        const val UNSET = 0
    }

}
