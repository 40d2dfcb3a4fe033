/*
 * Shows an error dialog whose title, body and button text come from three keys that newInstance
 * stores as fragment arguments. onViewCreated sets the OK button's click listener, plays a spring
 * scale-in on the container, and then fills in the texts from the keys. Dismissal is reported to
 * the main activity through onDismiss.
 */
package app.dialog2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import app.cache.setTextKey
import app.cache.setTextKeyBoldReplacements
import app.ui.addArgument
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton

class ErrorDialogFragment2: FadingDialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(titleKey: String, textKey: String, buttonKey: String) : ErrorDialogFragment2 {
            // The keys go under "title", "text" and "button", the names onViewCreated reads back.
            return ErrorDialogFragment2()
                    .addArgument("title", titleKey)
                    .addArgument("text", textKey)
                    .addArgument("button", buttonKey)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_error_dialog, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The main activity is told only when FragmentUtils returns one; on null nothing is
        // reported.
        FragmentUtils.getMainActivity(this)?.infoDialogDismissed(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val titleKey = arguments?.getString("title")
        val textKey = arguments?.getString("text")
        val buttonKey = arguments?.getString("button")

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.errorOkButton).setOnClickListener(com.teltarix.web.ActionClickListener(this, 5))

        val container = requireView().findViewById<LinearLayout>(R.id.errorContainer)
        // Starting at 0.8 gives both springs below room to grow to full size, and damping 0.3 lets
        // them overshoot past 1 and bounce back.
        container.scaleX = 0.8f
        container.scaleY = 0.8f

        SpringAnimation(container, DynamicAnimation.SCALE_X, 1f).let {
            it.spring.let {
                it.dampingRatio = 0.3f
                it.stiffness = 400f
            }
            it.start()
        }

        SpringAnimation(container, DynamicAnimation.SCALE_Y, 1f).let {
            it.spring.let {
                it.dampingRatio = 0.3f
                it.stiffness = 400f
            }
            it.start()
        }

        // The listener and the animation are already set, so with any key missing or empty the
        // dialog still opens and animates but keeps the layout's own texts.
        if (titleKey.isNullOrEmpty() || textKey.isNullOrEmpty() || buttonKey.isNullOrEmpty())
            return;
        
        requireView().findViewById<TextView>(R.id.errorTitleTextView).setTextKey(titleKey)
        // The body goes through the bold-replacement variant, while the title and button use plain
        // setTextKey.
        requireView().findViewById<TextView>(R.id.errorTextTextView).setTextKeyBoldReplacements(textKey)
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.errorOkButton).setTextKey(buttonKey)
    }
}
