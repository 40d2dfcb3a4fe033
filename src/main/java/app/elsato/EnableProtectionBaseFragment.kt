/*
 * Gives each protection page access to its parent flow fragment and to the details object that the
 * flow fragment holds.
 */
package app.elsato

import app.dialog2.BaseTabFragment
import com.sellerex.id.IdEnableElsaToDetails
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.enableaccountprotection.EnableElsaToFlowFragment

abstract class EnableProtectionBaseFragment : BaseTabFragment() {
	
	val flowFragment: EnableElsaToFlowFragment?
		get() = parentFragment as? EnableElsaToFlowFragment
	
	var details: IdEnableElsaToDetails?
		get() = flowFragment?.details
		set(value) {
			if (value != null) {
				flowFragment?.details = value
				
				if (value.emailState != null) {
					SupercellId.setPendingElsaToModification(value)
				}
			}
		}
}
