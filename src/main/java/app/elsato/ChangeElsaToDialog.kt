/*
 * Shows the change-protection dialog. It inflates its layout, sets the heading text, wires the
 * cancel, reset and deactivate buttons to ButtonClickListener with indices 0, 1 and 2, and plays a
 * springy scale-in of the dialog container. Callers learn the choice only through dismissListener,
 * so it has to be set before a button is tapped or the choice is lost.
 */
package app.elsato

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import app.dialog2.FadingDialogFragment
import com.sellerex.id.R
import kotlinx.android.synthetic.main.fragment_change_account_protection_dialog.view.*
import app.cache.setTextKey

class ChangeElsaToDialog : FadingDialogFragment() {
    internal var dismissListener: ((ChangeElsaToDialog, ElsaToAction) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_account_protection_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setOnClickListener(com.teltarix.web.ActionClickListener(this, 12))
        view.title.setTextKey("account_protection_reset_dialog_heading")
        view.cancel_button.setOnClickListener(ButtonClickListener(view, this, 0))
        view.reset_button.setOnClickListener(ButtonClickListener(view, this, 1))
        view.deactivate_button.setOnClickListener(ButtonClickListener(view, this, 2))

        val dialogContainer = view.dialog_container
        // The container starts at 80% size and each axis springs back to full scale; a damping
        // ratio of 0.3 is below 1, so the scale overshoots and oscillates before settling.
        dialogContainer.scaleX = 0.8f
        dialogContainer.scaleY = 0.8f
        SpringAnimation(dialogContainer, DynamicAnimation.SCALE_X, 1f).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400f
            start()
        }

        SpringAnimation(dialogContainer, DynamicAnimation.SCALE_Y, 1f).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400f
            start()
        }
    }

    fun setOnDismissListener(listener: ((ChangeElsaToDialog, ElsaToAction) -> Unit)?) {
        dismissListener = listener
    }

    companion object {
        @JvmStatic
        fun newInstance(): ChangeElsaToDialog {
            val dialog = ChangeElsaToDialog()
            return dialog
        }
    }
}
