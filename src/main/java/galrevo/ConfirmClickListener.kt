/*
 * Handles both buttons on the confirm page, and each branch first disables both buttons; the
 * re-enable shown is the fragment's dialogDismissed. Cancel clears the pending deactivation and
 * goes back. Confirm sends the stored email authentication token, chains LoadProfile after it, and
 * reports through ClearPendingOnSuccess or ShowErrorAndClear.
 */
package galrevo

import android.view.View
import app.dialog2.getMainActivity
import app.ui.subscribeUiWith
import app.ui.then
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

// type 0 handles the negative (cancel) button, any other value the positive (confirm) button
class ConfirmClickListener(
    owner: ConfirmProtectionFragment,
    type: Int
) : View.OnClickListener {
    /**
     * Supplies the buttons through its view and the token through details.
     */
    private val owner: ConfirmProtectionFragment
    private val type: Int

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // Both buttons are disabled before acting so repeated taps cannot trigger the
                // action twice.
                with(owner) {
                    requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled =
                        false
                    requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled =
                        false
                }

                SupercellId.clearPendingElsaToDeactivate()
                with(owner.getMainActivity()) {
                    this?.backAction()
                }
                return
            }

            else -> {
                with(owner) {
                    requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled =
                        false
                    requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled =
                        false
                }

                // The token is written by OnEmailEntered after the PIN step; without it no request
                // is sent, a generic popup is shown and the buttons stay disabled.
                val emailAuthToken = owner.details?.emailAuthenticationToken
                if (emailAuthToken == null) {
                    with(owner.getMainActivity()) {
                        this?.let { it.showErrorMessagePopup("generic") }
                    }

                    return
                }

                // LoadProfile is chained after confirm, and both handlers take this fragment as
                // receiver.
                SupercellId.sharedServices.accountApi.galreVo
                    .confirm(emailAuthToken).then(
                        LoadProfile
                    ).subscribeUiWith(
                        owner,
                        ClearPendingOnSuccess,
                        ShowErrorAndClear
                    )
                return
            }
        }
    }

    init {
        this.owner = owner
        this.type = type
    }
}
