/*
 * Success step for the PIN request: reports a positive decision carrying the returned string, then
 * animates the dialog closed.
 */
package changeemail

import app.dialog2.DialogButton

class EmailSubmitCallback(
        private val dialog: ChangeEmailDialog,
        private val email: String
) : Function1<String, Unit> {

    override fun invoke(futureEmail: String) {
        dialog.onDecisionListener
                ?.invoke(dialog, DialogButton.POSITIVE, email, futureEmail)
        dialog.dismissWithAnimation()
    }
}
