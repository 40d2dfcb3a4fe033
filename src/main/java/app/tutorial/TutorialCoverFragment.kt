/*
 * A tutorial page with a fixed layout that stores only the analytics label used by
 * TutorialPageFragment.
 */
package app.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.sellerex.id.R

class TutorialCoverFragment : TutorialPageFragment() {
	
	/**
	 * The layout needs a view with id button, because the base class sets its click listener
	 * without a null check.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
		inflater.inflate(R.layout.fragment_tutorial_cover_page, container, false)
	
	companion object {
		
		@JvmStatic
		fun newInstance(analyticsLabel: String) = TutorialCoverFragment().apply {
			arguments = (arguments ?: Bundle()).apply {
				putString("analyticsLabel", analyticsLabel)
			}
		}
	}
}
