/*
 * Click handler for the login-confirm buttons, chosen by mode: 0 disables both buttons and goes
 * back, any other value disables them and confirms the fragment's scidToken through the in-game
 * account API. The result is dispatched by its ScidToken subtype to load or bind an account on the
 * page, and errors go to the parent login flow.
 */
package loginflow

import android.view.View
import app.dialog2.mainActivity
import app.profile2.ScidToken
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class TokenLoginButtonListener(
  private val fragment: LoginConfirmFragment,
  private val mode: Int
) : View.OnClickListener {
  override fun onClick(v: View) {
    when (mode) {
      // Mode 0 is the cancel path; both buttons are disabled before backAction so a second tap
      // cannot act during navigation.
      0 -> {
        fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
        fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
      
        fragment.mainActivity?.backAction()
      }
      else -> {
        fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
        fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
        
        val scidToken = fragment.scidToken
        
        // The callbacks take the page as a parameter instead of using the captured fragment.
        SupercellId.sharedServices.ingameAccountApi.tokenLoginConfirm(scidToken).subscribeUiWith(
            fragment,
            { page, tokenLoginResponseData: ScidToken ->
              when (tokenLoginResponseData) {
                is ScidToken.UnboundScidToken -> {
                  // An unbound token only needs its scid loaded; a bound one also carries a
                  // bindToken, passed with the scid to bindAccount.
                  page.loadAccount(tokenLoginResponseData.scid)
                }
                is ScidToken.BoundScidToken -> {
                  page.bindAccount(tokenLoginResponseData.bindToken, tokenLoginResponseData.scid)
                }
              }
            },
            { page, error: Exception -> page.loginFlowFragment?.showError(error) }
        )
      }
    }
  }
}
