/*
 * Shows the confirmation page of the account-protection flow and wires its negative and positive
 * buttons to ConfirmPageClickListener with modes 0 and 1. A click disables both buttons before
 * acting. From view creation to view destruction, the fragment is registered with the main
 * activity as a dialog-dismiss listener, so dismissing any dialog turns both buttons back on.
 */
package app.elsato

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.getMainActivity
import app.cache.setTextKeyWithModifiers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

class ConfirmFragment : EnableProtectionBaseFragment(), DialogDismissListener {
    /**
     * Progress value passed to the base class; the completion page uses the same value, 2.
     */
    override val headProgress: Int? = 2

    companion object {
        const val zeroValue = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_enable_account_protection_confirm_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the registration in onViewCreated, so a later dialog dismissal does not reach
        // this fragment after its view is gone.
        getMainActivity()?.unregisterDialogDismissListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getMainActivity()?.registerDialogDismissListener(this)

        requireView().findViewById<TextView>(R.id.subtitleTextView).setTextKeyWithModifiers("enable_account_protection_confirm_description", ResourcesCompat.getColor(resources, R.color.black, null))
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).setOnClickListener(ConfirmPageClickListener(this, 0))
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).setOnClickListener(ConfirmPageClickListener(this, 1))
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Enable Account Protection Progress Step 5")
    }

    override fun dialogDismissed(dialog: FadingDialogFragment) {
        // Re-enables both buttons whichever dialog was dismissed, undoing the disabling done in
        // ConfirmPageClickListener.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = true
    }
}
