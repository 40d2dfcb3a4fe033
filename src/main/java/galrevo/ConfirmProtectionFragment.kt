/*
 * Last page of the protection-deactivation flow: it shows the confirm description and wires its
 * two buttons to ConfirmClickListener. While its view exists it is registered with the main
 * activity as a dialog-dismiss listener, so buttons disabled by a click come back when a dialog
 * closes. Page selection is reported to analytics.
 */
package galrevo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.getMainActivity
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.cache.ViewBindings

class ConfirmProtectionFragment : GalreVoBaseFragment(), DialogDismissListener {
    /**
     * Progress value this page reports; the PIN page reports 0.
     */
    override val headProgress = 1

    /**
     * Undoes the disabling done in ConfirmClickListener so the user can retry after a popup
     * closes.
     */
    override fun dialogDismissed(dialog: FadingDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled =
            true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled =
            true
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.fragment_deactivate_account_protection_confirm_page, viewGroup, false)
    }

    /**
     * Unregistering matters: a later dismissal would call dialogDismissed, whose requireView
     * throws once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        getMainActivity()?.let { it.unregisterDialogDismissListener(this) }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Registration pairs with the unregister in onDestroyView.
        val mainActivity = getMainActivity()
        mainActivity?.let { it.registerDialogDismissListener(this) }
        val textView = requireView().findViewById<TextView>(R.id.subtitleTextView)
        // Placeholders in the description are highlighted in black.
        ViewBindings.setTextKeyWithModifiers(
            view = textView,
            textKey = "disable_account_protection_confirm_description",
            colorPlaceholderHighlight = ResourcesCompat.getColor(
                this.resources,
                R.color.black,
                null
            )
        )
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)
            .setOnClickListener(
                ConfirmClickListener(
                    this,
                    0
                )
            )
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)
            .setOnClickListener(ConfirmClickListener(this, 1))
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Deactivate Account Protection Progress Step 3")
    }
}
