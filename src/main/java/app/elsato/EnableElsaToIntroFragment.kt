/*
 * Intro page of the enable-protection flow, which switches to reset wording when the profile
 * already has an elsaTo value. Its negative and positive buttons go to ProtectionButtonListener
 * with indices 0 and 1. While its view exists it is registered with the main activity as a dialog
 * dismiss listener, and it unregisters in onDestroyView. Each dialog dismissal re-enables both
 * buttons.
 */
package app.elsato

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.getMainActivity
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import kotlinx.android.synthetic.main.fragment_enable_account_protection_intro_page.view.*
import app.cache.setTextKey
import app.cache.setTextKeyWithModifiers

class EnableElsaToIntroFragment : EnableProtectionBaseFragment(), DialogDismissListener {
    override val headProgress = -1

    override fun onTabSelectionChanged() {
        // Logs a page view each time onTabSelectionChanged is called for this page.
        SupercellId.sharedServices.analytics.trackView("Enable Account Protection Progress Step Intro")
    }

    override fun dialogDismissed(dialog: FadingDialogFragment) {
        // Both buttons are re-enabled when any dialog is dismissed, not only one opened from this
        // page.
        requireView().positive_button.isEnabled = true
        requireView().negative_button.isEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_enable_account_protection_intro_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getMainActivity()?.unregisterDialogDismissListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering here and unregistering in onDestroyView ties the registration to the view's
        // lifetime, so the requireView calls in dialogDismissed find a view.
        getMainActivity()?.registerDialogDismissListener(this)

        // A non-null elsaTo switches to the reset texts; otherwise the layout's own
        // title and button texts stay.
        val elsaTo = SupercellId.sharedServices.profile.state?.profile?.elsaTo
        if (elsaTo != null) {
            requireView().titleTextView.setTextKey("enable_account_protection_reset_heading")

            requireView().subtitleTextView.setTextKeyWithModifiers("enable_account_protection_reset_description", ResourcesCompat.getColor(resources, R.color.black, null))

            requireView().negative_button.setTextKey("enable_account_protection_reset_btn_cancel")

            requireView().positive_button.setTextKey("enable_account_protection_reset_btn_ok")
        } else {
            requireView().subtitleTextView.setTextKeyWithModifiers("enable_account_protection_intro_description", ResourcesCompat.getColor(resources, R.color.black, null))
        }

        requireView().negative_button.setOnClickListener(ProtectionButtonListener(this, 0))
        requireView().positive_button.setOnClickListener(ProtectionButtonListener(this, 1))
    }
}
