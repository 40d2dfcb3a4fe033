/*
 * Drives the email PIN step of enabling account protection. Each time the tab is about to show, it
 * refreshes the email subtitle, clears the PIN and resolves recovery codes into the shared
 * details. The negative and positive buttons share PinSubmitClickListener with modes 0 and 1. The
 * positive button stays dimmed until the PIN is complete. Between onViewCreated and onDestroyView
 * the fragment listens for dialog dismissals and re-enables both buttons.
 */
package app.elsato

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.getMainActivity
import app.cache.setTextKey
import app.ui.EmailValidator
import app.ui.appendText
import app.ui.setDimmed
import app.ui.successUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import kotlinx.android.synthetic.main.fragment_enable_account_protection_enter_email_pin_page.*
import kotlinx.coroutines.CompletableDeferred

class EnableProtectionEmailPinFragment :
    EnableProtectionBaseFragment(),
    DialogDismissListener {

    // Reuses recovery codes already held in the details, otherwise requests new ones
    internal val recoveryCodesLazy = lazy {
        // Evaluated once per instance. When details hold both codes and token, they are wrapped in
        // an already completed deferred; otherwise generateRecoveryCodes is called. Later tab
        // selections reuse the same deferred.
        details?.recoveryCodes
            ?.let { codes -> details?.recoveryCodesToken?.let { token -> Pair(codes, token) } }
            ?.let { pair -> CompletableDeferred(pair) }
            ?: SupercellId.sharedServices.accountApi.enableElsaTo.generateRecoveryCodes()
    }

    override val headProgress: Int = DEFAULT_VALUE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_enable_account_protection_enter_email_pin_page, container, false)

    override fun onTabSelectionChanged() =
        SupercellId.sharedServices.analytics.trackView("Enable Account Protection Progress Step 1")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMainActivity(this)?.registerDialogDismissListener(this)

        setEmailSubtitle()
        negative_button.setOnClickListener(PinSubmitClickListener(this, 0))
        positive_button.setOnClickListener(PinSubmitClickListener(this, 1))
        // The listener below covers later changes; this line sets the dim state for the PIN
        // present at creation.
        positive_button.setDimmed(!pinEditText.isPinComplete)
        pinEditText.setOnPinChangedListener { pinEditText, _ ->
            positive_button.setDimmed(!pinEditText.isPinComplete)
        }
    }

    private fun setEmailSubtitle() {
        // Leaves the subtitle unchanged when no email is known; otherwise the email is inserted in
        // black, with line-break hints.
        details?.email?.let {
            subtitleTextView?.setTextKey(
                "enable_account_protection_enter_email_pin_description",
                "email address" to SpannableStringBuilder().appendText(
                    EmailValidator.toLineBreakHintsFormattedEmail(it),
                    ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.black, null)),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                ))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getMainActivity(this)?.unregisterDialogDismissListener(this)
    }

    override fun onTabWillBecomeSelected() {
        setEmailSubtitle()
        pinEditText?.setPin("")
        // The callback stores the pair's codes (first) and token (second) into details.
        recoveryCodesLazy.value.successUiWith(this) {
            details = details?.copy(
                recoveryCodes = it.first,
                recoveryCodesToken = it.second
            )
        }
    }

    override fun dialogDismissed(dialog: FadingDialogFragment) {
        // Both buttons are re-enabled whichever dialog was dismissed.
        positive_button.isEnabled = true
        negative_button.isEnabled = true
    }

    override fun onResume() {
        super.onResume()
        // Focus is requested through post, so it runs after work already queued on the view.
        pinEditText?.let { it.post { it.requestFocus() } }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
