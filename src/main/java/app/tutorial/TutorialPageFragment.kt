/*
 * Base for tutorial pages: it wires the page button to an ActionClickListener and tracks the page
 * view when its tab selection changes.
 */
package app.tutorial

import android.os.Bundle
import android.view.View
import android.widget.Button
import app.dialog2.TabSelectionFragment
import app.profile3.ActionClickListener
import com.sellerex.id.R
import com.sellerex.id.SupercellId

abstract class TutorialPageFragment : TabSelectionFragment() {
	
	/**
	 * Read from the arguments on first use and cached after that; null when no label was stored.
	 */
	private val analyticsLabelLazy = lazy { arguments?.getString(ANALYTICS_LABEL) }
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		view.findViewById<Button>(R.id.button).setOnClickListener(ActionClickListener(this, 7))
	}
	
	final override fun onTabSelectionChanged() {
		val label = analyticsLabelLazy.value
		// A page without a label is not tracked.
		if (label != null) {
			SupercellId.sharedServices.analytics.trackView(label)
		}
	}
	
	companion object {
		
		const val ANALYTICS_LABEL = "analyticsLabel"
	}
}
