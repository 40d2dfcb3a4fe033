/*
 * Callback that receives the FadingDialogFragment that was just dismissed.
 */
package app.dialog2

interface DialogDismissListener {
    fun dialogDismissed(dialog: FadingDialogFragment)
}
