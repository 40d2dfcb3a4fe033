/*
 * Reports to SupercellId when this dialog window starts and stops; onStop is final, so every
 * subclass still sends the stop notice.
 */
package app.dialog2

import android.app.Activity
import android.app.Dialog
import com.sellerex.id.SupercellId

open class WindowClientDialog(activity: Activity, constructor: Int) : Dialog(activity, constructor) {
    override fun onStart() {
        super.onStart()
        SupercellId.onWindowClientStart()
    }

    final override fun onStop() {
        SupercellId.onWindowClientStop()
        super.onStop()
    }
}
