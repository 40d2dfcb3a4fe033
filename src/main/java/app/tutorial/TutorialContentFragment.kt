/*
 * Fills a tutorial page with an image, a title, a description and button text, each looked up by a
 * key passed to newInstance.
 */
package app.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.cache.setSrcKey
import app.cache.setTextKey
import com.sellerex.id.R

class TutorialContentFragment : TutorialPageFragment() {
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
		inflater.inflate(R.layout.fragment_tutorial_content_page, container, false)
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		// The image view is optional in the layout, but every key must be in the arguments or the
		// !! calls throw.
		view.findViewById<ImageView>(R.id.image)?.setSrcKey(arguments!!.getString("imageKey")!!)
		view.findViewById<TextView>(R.id.title).setTextKey(arguments!!.getString("titleKey")!!)
		view.findViewById<TextView>(R.id.description).setTextKey(arguments!!.getString("descriptionKey")!!)
		view.findViewById<Button>(R.id.button).setTextKey(arguments!!.getString("actionKey")!!)
	}
	
	companion object {
		
		@JvmStatic
		fun newInstance(
			imageKey: String,
			titleKey: String,
			contentKey: String,
			actionKey: String,
			analyticsLabel: String
		) = TutorialContentFragment().apply {
			// A new fragment has no arguments, so a fresh Bundle is made. contentKey is stored
			// under descriptionKey, and TutorialPageFragment reads analyticsLabel for tracking.
			arguments = (arguments ?: Bundle()).apply {
				putString("imageKey", imageKey)
				putString("titleKey", titleKey)
				putString("descriptionKey", contentKey)
				putString("actionKey", actionKey)
				putString("analyticsLabel", analyticsLabel)
			}
		}
	}
}
