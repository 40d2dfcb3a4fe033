/*
 * Success callback: clears the pending modification, then advances the fragment's flow, or does
 * nothing more when flowFragment is null.
 */
package app.elsato

import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdProfile
import kotlinx.coroutines.Deferred

object MoveToNextStepAction : (ConfirmFragment, Deferred<IdProfile>) -> Unit {
    override fun invoke(fragment: ConfirmFragment, it: Deferred<IdProfile>) {
        SupercellId.clearPendingElsaToModification()

        fragment.flowFragment?.moveToNext()
    }
}
