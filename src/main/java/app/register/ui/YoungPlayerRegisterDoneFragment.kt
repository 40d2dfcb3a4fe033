/*
 * Closing page of the young-player registration: inflates the done layout, wires its OK button to
 * an ActionClickListener and reports step 3 to analytics when its tab is selected.
 */
package app.register.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.profile3.ActionClickListener
import com.sellerex.id.R
import com.sellerex.id.SupercellId

class YoungPlayerRegisterDoneFragment : RegisterPageFragment() {
	companion object {
		const val stepIndex = 0
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_young_player_register_done_page, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		requireView().findViewById<Button>(R.id.okButton).setOnClickListener(ActionClickListener(this, 9))
	}

	override fun onTabSelectionChanged() {
		SupercellId.sharedServices.analytics.trackView("Register Progress Step 3")
	}
}
