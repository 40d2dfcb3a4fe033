package app.common

import android.app.Dialog
import android.view.View

/**
 * The cancel option of a dialog (the image chooser sheets): closes it. [action] only tells the
 * callers apart.
 */
class DialogClickListener(private val dialog: Dialog, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
