/*
 * Shows an error popup for any exception; an API error marking the enable-protection request as
 * expired also clears the pending change and goes back.
 */
package app.elsato

import api.ApiException
import app.dialog2.getMainActivity
import com.sellerex.id.SupercellId

internal val ErrorDialogHandler: EnableElsaToIntroFragment.(Exception) -> Unit = {
    val mainActivity = getMainActivity()
    mainActivity?.showErrorMessagePopup(it)

    if (it is ApiException && it.error == "enable_account_protection_expired") {
        SupercellId.clearPendingElsaToModification()
        getMainActivity()?.backAction()
    }
}
