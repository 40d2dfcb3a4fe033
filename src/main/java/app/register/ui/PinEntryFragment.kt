/*
 * Second registration step: shows the registration email, takes a PIN, and passes it with a token
 * to SupercellId.bindAccount, which hands the result to NicknameConfirmedHandler or
 * ShowPinErrorHandler. The email comes from the parent flow fragment through RegisterPageFragment.
 * The fragment is a dialog dismiss listener only while its view exists, and each dismissal
 * re-enables the OK and Cancel buttons. OK stays dimmed until the PinEntryView reports a complete
 * PIN.
 */
package app.register.ui

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.mainActivity
import app.ui.EmailValidator
import app.ui.appendText
import app.ui.setDimmed
import app.ui.subscribeUiWith
import changeemail.PostRunnable
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.cache.replaceExpressions
import app.cache.setTextKey

class PinEntryFragment : RegisterPageFragment(), DialogDismissListener {
    /**
     * Rebuilds the subtitle from the current email and empties the PIN field, so the tab starts
     * with no digits entered each time it is about to be shown.
     */
    override fun onTabWillBecomeSelected() {
        showEmailSubtitle()
        view?.findViewById<PinEntryView>(R.id.pinEditText)?.setPin("")
    }

    fun showEmailSubtitle() {
        // When email is null the subtitle keeps whatever text it had. Otherwise the email gets
        // line-break hints and the text_green colour, and replaces the "email address"
        // placeholder.
        email?.let { email ->
            view?.findViewById<TextView>(R.id.subtitleTextView)?.setTextKey(
                "young_player_register_pin_description_v2",
                "email address" to SpannableStringBuilder().appendText(
                    EmailValidator.toLineBreakHintsFormattedEmail(email),
                    ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.text_green, null)),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            )
        }
    }

    internal fun bindAccount(token: String, pin: String) {
        // email may be null here, and the last argument is always true. subscribeUiWith ties
        // delivery of the result to this fragment.
        SupercellId.bindAccount(token, pin, email, true).subscribeUiWith(this, NicknameConfirmedHandler, ShowPinErrorHandler)
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Register Progress Step 2")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_young_player_register_enter_pin_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered here and unregistered in onDestroyView, so dialogDismissed only runs while
        // requireView() has a view to return.
        mainActivity?.registerDialogDismissListener(this)

        showEmailSubtitle()

        // Both buttons are disabled before leaving or sending, to block a second tap. dialogDismissed
        // enables them again.
        view.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener(PinButtonClickListener(this, 0))
        view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener(PinButtonClickListener(this, 1))
        // The initial dim state matches the PIN field, and the change listener below updates it on
        // every edit.
        view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setDimmed(!view.findViewById<PinEntryView>(R.id.pinEditText).isPinComplete)
        view.findViewById<PinEntryView>(R.id.pinEditText).setOnPinChangedListener { pinEntryView, _ ->
            view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setDimmed(!pinEntryView.isPinComplete)
        }

        // LinkMovementMethod is what makes the URLSpan added below react to taps.
        view.findViewById<TextView>(R.id.privacyTextView).movementMethod = LinkMovementMethod.getInstance()
        view.findViewById<TextView>(R.id.privacyTextView).setLinksClickable(true)
        // An empty localized string hides the view instead of leaving a blank gap.
        view.findViewById<TextView>(R.id.privacyTextView).setTextKey("young_player_register_pin_privacy_text") { view, value ->
            view.visibility = if (value.isNotEmpty()) View.VISIBLE else View.GONE

            value.replaceExpressions { key, builder ->
                when (key) {
                    "game" -> {
                        builder.append(
                                SupercellId.sharedServices.configuration.instantGameLocalizedName)
                    }
                    else -> {
                        // Any placeholder other than game keeps its own text as the link label,
                        // and all of them point to the same localized privacy URL.
                        builder.appendText(key,
                            URLSpan(SupercellId.sharedServices.localAssets.instantString("young_player_register_pin_privacy_url")),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

            }
        }
    }

    override fun dialogDismissed(dialog: FadingDialogFragment) {
        // Ignores which dialog closed, so any dismissal re-enables both buttons.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = true
    }

    override fun onResume() {
        super.onResume()

        // Posted to the view's queue, so it runs after onResume has returned rather than inside
        // it.
        view?.findViewById<PinEntryView>(R.id.pinEditText)?.let { it.post(PostRunnable(it, 8)) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainActivity?.unregisterDialogDismissListener(this)
    }

    companion object {
        const val PAGE_INDEX = 0
    }
}
