/*
 * Dialog that shows the contact-support layout and springs its container in from 80% scale. Taps
 * on the positive button and on the background are both routed through ClickHandler.
 */
package changeemail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import app.dialog2.ClickHandler
import app.dialog2.FadingDialogFragment
import com.sellerex.id.R

class ContactSupportDialog : FadingDialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance() = ContactSupportDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_email_contact_player_support_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A tap beside the dialog closes it.
        view.setOnClickListener(ClickHandler(5, this, null))
        view.findViewById<Button>(R.id.positive_button).setOnClickListener(ClickHandler(1, view, this))

        val containerView = view.findViewById<View>(R.id.dialog_container)

        // The container starts smaller, and the two springs below grow each axis back to full
        // size.
        containerView.scaleX = 0.8f
        containerView.scaleY = 0.8f

        // A damping ratio of 0.3 is below 1, so the scale overshoots 1 and bounces before it
        // settles. A stiffness of 400 sets how quickly it moves.
        SpringAnimation(containerView, DynamicAnimation.SCALE_X, 1f).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400f
            start()
        }

        // The Y spring uses the same settings as X, so both axes move together and the container
        // keeps its proportions while it bounces.
        SpringAnimation(containerView, DynamicAnimation.SCALE_Y, 1f).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400f
            start()
        }
    }
}
