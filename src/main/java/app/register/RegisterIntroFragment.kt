/*
 * Intro page of the registration flow. It inflates the intro layout, attaches
 * RegisterButtonClickListener to the cancel button with kind 0 and to the ok button with kind 1,
 * and logs an analytics view when its tab selection changes.
 */
package app.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import kotlinx.android.synthetic.main.fragment_register_intro_page.*

class RegisterIntroFragment : BaseRegisterPage() {
    companion object {
        const val tag = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_register_intro_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cancelButton.setOnClickListener(RegisterButtonClickListener(this, 0))
        okButton.setOnClickListener(RegisterButtonClickListener(this, 1))
    }

    // Logged as the start step, before step 2 on the pin page.
    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Register Progress Step Start")
    }
}
