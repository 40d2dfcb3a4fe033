/*
 * Popup dialog that wraps a caller-chosen layout inside a shared shell, springs its container in
 * from 80% scale and fills the title, text and button from localization keys. newInstance stores
 * the layout id and the three keys as arguments, and onCreateView and onViewCreated read them
 * back. An optional listener runs on the created view first, and dismissal is reported to the
 * hosting MainActivity.
 */
package app.dialog2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import app.cache.setTextKey
import app.cache.setTextKeyBoldReplacements
import app.ui.addArgument
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton

typealias OnInfoDialogViewCreatedListener = InfoDialog.(view: View) -> Unit
typealias OnInfoDialogClickListener = () -> Unit

class InfoDialog : FadingDialogFragment() {
    var onViewCreatedListener: OnInfoDialogViewCreatedListener? = null
    var onButtonClickListener: OnInfoDialogClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // No view is returned only when the fragment has no arguments bundle.
        val customLayout = arguments?.getInt("custom_view") ?: return null
        // The custom layout is inflated and attached into the shell's custom_view frame, and the
        // shell is returned.
        return inflater.inflate(R.layout.fragment_custom_dialog, container, false).apply {
            inflater.inflate(customLayout, findViewById<FrameLayout>(R.id.custom_view), true)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mainActivity?.infoDialogDismissed(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener runs before the texts are set. When all three keys are present, they
        // replace any text the listener put on the title, text or button.
        onViewCreatedListener?.invoke(this, view)

        val title: String? = arguments?.getString("title")
        val text: String? = arguments?.getString("text")
        val buttonText: String? = arguments?.getString("button")

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.button).setOnClickListener(com.teltarix.web.ActionClickListener(this, 2))
        requireView().findViewById<LinearLayout>(R.id.container).apply {
            scaleX = 0.8f
            scaleY = 0.8f
            // A damping ratio of 0.3 is well below 1, so each axis overshoots past 1 and swings a
            // few times before settling; the stiffness of 400 sets how fast.
            SpringAnimation(this, DynamicAnimation.SCALE_X, 1f).apply {
                spring.dampingRatio = 0.3f
                spring.stiffness = 400f
                start()
            }
            SpringAnimation(this, DynamicAnimation.SCALE_Y, 1f).apply {
                spring.dampingRatio = 0.3f
                spring.stiffness = 400f
                start()
            }
        }

        // Texts are applied only when all three keys are non-empty; otherwise the layout's own
        // texts stay.
        if (!title.isNullOrEmpty() && !text.isNullOrEmpty() && !buttonText.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.title).apply {
                setTextKey(title)
            }
            requireView().findViewById<TextView>(R.id.text).apply {
                // The body text uses the bold-replacements variant, while the title and button use
                // plain setTextKey.
                setTextKeyBoldReplacements(text)
            }
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.button).apply {
                setTextKey(buttonText)
            }
        }
    }

    companion object {
        /**
         * Returns a new instance of [InfoDialog], the given [layout] is inflated to popup window.
         */
        @JvmStatic
        fun newInstance(
            @LayoutRes layout: Int,
            titleKey: String,
            textKey: String,
            buttonKey: String
        ) = InfoDialog()
                .addArgument("custom_view", layout)
                .addArgument("title", titleKey)
                .addArgument("text", textKey)
                .addArgument("button", buttonKey)
    }
}
