package app.dialog

import android.app.Activity
import app.dialog2.DialogButton

/**
 * A [ConfirmDialog] whose listeners are told which button was chosen, like the dialogs of
 * app.dialog2 (POSITIVE for the confirm button, NEGATIVE for cancel).
 */
class ConfirmationDialog(
    activity: Activity,
    titleKey: String,
    confirmButtonKey: String,
    cancelButtonKey: String,
    textKey: String?
) : ConfirmDialog(activity, titleKey, confirmButtonKey, cancelButtonKey, textKey) {

    var onConfirmListener: ((DialogButton) -> Unit)? = null

    var onCancelListener: ((DialogButton) -> Unit)? = null

    init {
        onOk = { onConfirmListener?.invoke(DialogButton.POSITIVE) }
        onCancel = { onCancelListener?.invoke(DialogButton.NEGATIVE) }
    }
}
