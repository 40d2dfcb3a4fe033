/*
 * Final page of the registration flow: it inflates the done layout, wires OK to
 * ActionClickListener with code 1, and logs a step-3 analytics view whenever its tab selection
 * changes.
 */
package app.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.profile3.ActionClickListener
import com.sellerex.id.R
import com.sellerex.id.SupercellId

class RegisterDoneFragment : BaseRegisterPage() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_register_done_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // What code 1 does is decided inside ActionClickListener; this page only supplies the
        // code.
        requireView().findViewById<Button>(R.id.okButton).setOnClickListener(
            ActionClickListener(
                this,
                1
            )
        )
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Register Progress Step 3")
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
