/*
 * Routes a choice from the ElsaTo change dialog to a flow screen. RESET pushes the EnableElsaTo
 * flow and DEACTIVATE pushes the GalreVo flow, each built with the shared services' e-mail
 * address. Any other action does nothing.
 */
package app.account.ui

import app.elsato.ElsaToAction
import app.elsato.ChangeElsaToDialog
import app.dialog2.getMainActivity
import com.sellerex.id.IdGalreVoDetails
import com.sellerex.id.IdEnableElsaToDetails
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.galrevo.GalreVoFlowFragment
import com.sellerex.id.ui.enableaccountprotection.EnableElsaToFlowFragment

/**
 * The dialog argument is not used; only the action picks the outcome.
 */
class ElsaToDecisionHandler(private val host: SettingsFragment2) : (ChangeElsaToDialog, ElsaToAction) -> Unit {

    override operator fun invoke(dialog: ChangeElsaToDialog, decision: ElsaToAction) {
        when(decision) {
            ElsaToAction.RESET -> {
                // Without a known e-mail address nothing is pushed; the address is the run
                // receiver, passed on as email.
                SupercellId.sharedServices.email?.run {
                    host.getMainActivity()?.push(
                        EnableElsaToFlowFragment.BackStackEntry(
                            IdEnableElsaToDetails(email = this)))
                }
            }
            // Same guard as RESET: with no e-mail or no main activity, nothing is pushed.
            ElsaToAction.DEACTIVATE -> {
                SupercellId.sharedServices.email?.run {
                    host.getMainActivity()?.push(
                        GalreVoFlowFragment.BackStackEntry(
                            IdGalreVoDetails(email = this)))
                }
            }
            else -> { }
        }
    }
}
