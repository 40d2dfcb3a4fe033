/*
 * Reuses all of ConfirmDialogFragment's setup and adds an OK-button click handler; newInstance
 * builds the dialog from four text keys.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import com.teltarix.web.ActionClickListener
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton

class ConfirmWithCallbackDialogFragment : ConfirmDialogFragment() {

    var onConfirmListener: ((ConfirmWithCallbackDialogFragment)->Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so this is the listener left on the OK button.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.setOnClickListener(ActionClickListener(this, 6))
    }

    companion object {
    @JvmStatic
    fun newInstance(titleKey: String, textKey: String, okButtonKey: String, cancelButtonKey: String) = ConfirmWithCallbackDialogFragment().let {
        val args = it.arguments ?: Bundle()
        args.putString("titleKey", titleKey)
        args.putString("textKey", textKey)
        args.putString("okButtonKey", okButtonKey)
        args.putString("cancelButtonKey", cancelButtonKey)
        it.arguments = args
        it
    }
}
}
