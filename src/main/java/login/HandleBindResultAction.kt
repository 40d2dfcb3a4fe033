/*
 * Success handler for the login confirmation request, which branches on the kind of ScidToken
 * returned. An unbound token loads the account from the fragment's email and remember flag, then
 * dismisses the flow. A bound token first binds the account, and then either advances the flow
 * through MoveToNextAction or shows an error popup.
 */
package login

import app.profile2.ScidToken
import app.ui.subscribeUiWith
import com.sellerex.id.SupercellId

internal object HandleBindResultAction : (LoginConfirmFragment, ScidToken) -> Unit {

    override fun invoke(fragment: LoginConfirmFragment, scidToken: ScidToken) {
        when (scidToken) {
            is ScidToken.UnboundScidToken -> {
                SupercellId.loadAccount(email = fragment.email,
                        scidToken = scidToken.scid,
                        rememberMe = fragment.remember)

                // Finish login process.
                SupercellId.dismiss()
            }

            is ScidToken.BoundScidToken -> {
                SupercellId.bindAccount(
                        token = scidToken.bindToken,
                        scidToken = scidToken.scid,
                        email = fragment.email,
                        rememberMe = fragment.remember
                ).subscribeUiWith(fragment, success = MoveToNextAction, fail = ShowErrorPopupAction)
            }
        }
    }
}
