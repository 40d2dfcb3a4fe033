/*
 * Runs once the email PIN is accepted: it stores the authentication token and the recovery codes
 * with their token in details, clears the clipboard, then advances the flow.
 */
package app.elsato

import com.sellerex.id.view.PinEntryView

val ProtectionStepAdvancer: EnableProtectionEmailPinFragment.(Pair<String, Pair<List<String>, String>>) -> Unit = {
    (authenticationToken, recoveryCodePair) ->

    details = details?.copy(
        emailAuthenticationToken = authenticationToken,
        recoveryCodes = recoveryCodePair.first,
        recoveryCodesToken = recoveryCodePair.second)
    context?.let { PinEntryView.clearClipboard(it) }
    flowFragment?.moveToNext()
}
