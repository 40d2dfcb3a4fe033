/*
 * Intro step of the GalreVo flow: it inflates the intro layout, wires both buttons to
 * GalreVoButtonListener and reports an analytics view when its tab is selected. While its view
 * exists, it is registered as a dialog-dismiss listener, so buttons disabled by a click become
 * usable again once a dialog closes.
 */
package galrevo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.mainActivity
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import kotlinx.android.synthetic.main.fragment_deactivate_account_protection_intro_page.view.*
import app.cache.setTextKeyWithModifiers

class GalreVoIntroFragment : GalreVoBaseFragment(), DialogDismissListener {
  companion object {
    /**
     * Mode for the negative button; any other value, such as the 1 given to the positive button,
     * takes the authentication branch.
     */
    const val ZERO_VALUE = 0
  }
  
  override fun dialogDismissed(dialog: FadingDialogFragment) {
    requireView().positive_button.isEnabled = true
    requireView().negative_button.isEnabled = true
  }
  
  override val headProgress: Int? get() {
    return -1
  }
  
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_deactivate_account_protection_intro_page, container, false)
  }
  
  override fun onDestroyView() {
    super.onDestroyView()
  
    // Pairs with the registration in onViewCreated, so dialogDismissed is not called after the
    // view is gone, when requireView would throw.
    mainActivity?.unregisterDialogDismissListener(this)
  }
  
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
  
    mainActivity?.registerDialogDismissListener(this)
    
    // The description is set from a text key with black as the modifier colour.
    requireView().subtitleTextView.setTextKeyWithModifiers("disable_account_protection_intro_description", ResourcesCompat.getColor(resources, R.color.black, null))
    
    // Each button gets its own listener instance, so the mode is fixed per button.
    requireView().negative_button.setOnClickListener(GalreVoButtonListener(this, ZERO_VALUE))
    requireView().positive_button.setOnClickListener(GalreVoButtonListener(this, 1))
  }
  
  override fun onTabSelectionChanged() {
    SupercellId.sharedServices.analytics.trackView("Deactivate Account Protection Progress Step Intro")
  }
}
