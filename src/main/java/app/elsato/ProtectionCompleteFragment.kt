/*
 * Shows the final page of the account-protection flow. It inflates the complete-page layout, fills
 * the subtitle from a text key coloured black, and wires the positive button to a click listener.
 * It reports a step-complete view to analytics when its tab selection changes.
 */
package app.elsato

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.cache.setTextKeyWithModifiers
import com.sellerex.id.R
import com.sellerex.id.SupercellId

class ProtectionCompleteFragment : EnableProtectionBaseFragment() {
    /**
     * Uses the same progress value, 2, as the confirmation page.
     */
    override val headProgress: Int? = 2

    companion object {
        const val zeroValue = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_enable_account_protection_complete_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The subtitle comes from the complete-description key, with the black colour resolved
        // from resources without a theme.
        requireView().findViewById<TextView>(R.id.subtitleTextView).setTextKeyWithModifiers("enable_account_protection_complete_description", ResourcesCompat.getColor(resources, R.color.black, null))
        // Done is the flow's last page: the button leaves the flow.
        requireView().findViewById<Button>(R.id.positive_button).setOnClickListener(com.teltarix.web.ActionClickListener(this, 13))
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Enable Account Protection Progress Step Complete")
    }
}
