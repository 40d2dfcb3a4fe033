/*
 * Base for steps inside a GalreVoFlowFragment parent; details lives on that parent, so every step
 * in the flow reads and writes one shared value.
 */
package galrevo

import app.dialog2.BaseTabFragment
import com.sellerex.id.IdGalreVoDetails
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.galrevo.GalreVoFlowFragment

abstract class GalreVoBaseFragment : BaseTabFragment() {
  var details: IdGalreVoDetails?
    get() = flowFragment?.details
    set(value) {
        // A null value is ignored, so this setter never clears details; a value with an emailState
        // is also recorded through setPendingElsaToDeactivate.
        value?.let {
            flowFragment?.details = it
            
            if (it.emailState != null) {
                SupercellId.setPendingElsaToDeactivate(it)
            }
        }
    }
  
  val flowFragment
    get() = this.parentFragment as? GalreVoFlowFragment
}
