/*
 * Shows a single tutorial image chosen by key. It extends TabSelectionFragment directly, so it
 * gets neither the analytics tracking nor the button wiring of TutorialPageFragment.
 */
package app.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.dialog2.TabSelectionFragment
import app.cache.setSrcKey
import com.sellerex.id.R

class TutorialImageFragment : TabSelectionFragment() {
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
		inflater.inflate(R.layout.fragment_tutorial_image_page, container, false)
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		// Throws if the fragment was not built through newInstance, because imageKey is read with
		// !!.
		view.findViewById<ImageView>(R.id.image)?.setSrcKey(arguments!!.getString("imageKey")!!)
	}
	
	companion object {
		
		@JvmStatic
		fun newInstance(imageKey: String) = TutorialImageFragment().apply {
			arguments = (arguments ?: Bundle()).apply {
				putString("imageKey", imageKey)
			}
		}
	}
}
