/*
 * Serves as a base for dialog fragments whose content fades in when shown and fades out before it
 * is dismissed. onCreate sets a no-title popup style, and onCreateDialog makes the back button go
 * through dismissWithAnimation instead of closing at once. onActivityCreated adjusts the window
 * flags and starts the fade-in, while onDismiss tells the optional listener. Subclasses can
 * override both durations, which are given in milliseconds.
 */
package app.dialog2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.animation.BezierInterpolators
import com.sellerex.id.R

abstract class FadingDialogFragment : DialogFragment() {

    var onDismissListener: ((FadingDialogFragment) -> Unit)? = null

    open val fadeInDuration: Long = 300L
    open val fadeOutDuration: Long = 150L

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.let { window ->

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // When the activity is in fullscreen mode, the dialog window also goes fullscreen, and
            // touches outside it are passed to the windows behind.
            if (activity?.isFullscreen == true) {
                window.addFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN or
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                )
            }
        }
        view?.apply {
            // Alpha is reset to 0 so each fade-in starts from fully transparent.
            alpha = 0f
            animate()
                .setDuration(fadeInDuration)
                .setInterpolator(BezierInterpolators.bezierEaseOut)
                .alpha(1.0f)
                .start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.SupercellIdPopupDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), theme) {
            /**
             * Back goes through the fade-out instead of closing at once.
             */
            override fun onBackPressed() {
                dismissWithAnimation()
            }
        }
    }

    // Fades the view out before dismissing; without a view the dialog is dismissed at once.
    open fun dismissWithAnimation() {
        (view?.animate()
            ?.setDuration(fadeOutDuration)
            ?.setInterpolator(BezierInterpolators.bezierEaseOut)
            ?.alpha(0f)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // This runs after the fade ends, possibly after state has been saved, so it
                    // dismisses while allowing state loss; any exception it throws is caught and
                    // dropped.
                    try {
                        dismissAllowingStateLoss()
                    } catch (e: Exception) {
                    }
                }
            }))?.start()
                ?: super.dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener runs after the superclass handling, on every dismiss path, animated or not.
        onDismissListener?.invoke(this)
    }
}
