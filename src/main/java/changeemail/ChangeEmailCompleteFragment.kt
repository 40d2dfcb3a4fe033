/*
 * Last page of the change-email flow. It inflates the completion layout, gives the positive button
 * an ActionClickListener with action code 10, sends an analytics view when its tab selection
 * changes, and reports head progress 2.
 */
package changeemail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.teltarix.web.ActionClickListener
import com.sellerex.id.R
import com.sellerex.id.SupercellId

class ChangeEmailCompleteFragment : ChangeEmailBaseFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_change_email_complete_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.positive_button).setOnClickListener(
                ActionClickListener(this, 10)
        )
    }

    override val headProgress get() = 2

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Change Email Progress Step Complete")
    }
}
