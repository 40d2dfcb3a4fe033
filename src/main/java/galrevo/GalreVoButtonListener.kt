/*
 * Handles the two intro-page buttons according to mode. ZERO_VALUE clears the pending deactivation
 * and goes back. Any other mode starts PIN authentication for the email held in details. On
 * success, the returned emailState is copied into the shared details and the flow advances; on
 * failure, an error popup is shown.
 */
package galrevo

import android.view.View
import api.ApiException
import app.dialog2.mainActivity
import app.ui.subscribeUiWith
import com.sellerex.id.SupercellId
import kotlinx.android.synthetic.main.fragment_deactivate_account_protection_intro_page.view.*

class GalreVoButtonListener(
  private val fragment: GalreVoIntroFragment,
  private val mode: Int
) : View.OnClickListener {
  override fun onClick(v: View) {
    when (mode) {
      GalreVoIntroFragment.ZERO_VALUE -> {
        // Both buttons are disabled before acting to block repeat taps; GalreVoIntroFragment
        // enables them again when a dialog is dismissed.
        fragment.requireView().positive_button.isEnabled = false
        fragment.requireView().negative_button.isEnabled = false
      
        SupercellId.clearPendingElsaToDeactivate()
        fragment.mainActivity?.backAction()
      }
      else -> {
        fragment.requireView().positive_button.isEnabled = false
        fragment.requireView().negative_button.isEnabled = false
      
        val email = fragment.details?.email
      
        // Without an email no request is sent, and only a generic error is shown.
        if (null == email) {
          fragment.mainActivity?.showErrorMessagePopup("generic")
        } else {
          SupercellId.sharedServices.accountApi.galreVo.startPinAuthenticationForEmail(email)
            .subscribeUiWith(
              fragment,
              { newEmail ->
                fragment.details = fragment.details?.copy(emailState = newEmail)
              
                fragment.flowFragment?.moveToNext()
              },
              { exception ->
                fragment.mainActivity?.showErrorMessagePopup(exception)
              
                // Only this error code also drops the pending deactivation and leaves the page;
                // any other error keeps the user on it.
                if (exception is ApiException && exception.error == "disable_account_protection_expired") {
                  SupercellId.clearPendingElsaToDeactivate()
                
                  fragment.mainActivity?.backAction()
                }
              }
          )
        }
      }
    }
  }
}
