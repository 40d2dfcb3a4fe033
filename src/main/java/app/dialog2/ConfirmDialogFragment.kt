/*
 * Shows a confirmation dialog whose title, body and button labels arrive as text keys in the
 * arguments and are resolved through ViewBindings.setTextKey, with an optional single placeholder
 * replacement each for the title and the body. onViewCreated reads every argument, restyles the OK
 * button for destructive actions and hides an empty body. It then wires the backdrop and cancel
 * taps and springs the card in. A back press reports to onCancelListener before the animated
 * dismissal.
 */
package app.dialog2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import app.cache.ViewBindings
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton

open class ConfirmDialogFragment : FadingDialogFragment() {

    /**
     * Runs on back press before dismissal starts; when it is null, back only dismisses.
     */
    var onCancelListener: ((ConfirmDialogFragment)->Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(activity!!, theme) {
            override fun onBackPressed() {
                onCancelListener?.invoke(this@ConfirmDialogFragment)
                dismissWithAnimation()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_confirm_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view.setOnClickListener(DialogButtonClickListener(this, 0))
        // getBoolean gives false for a missing key, so only an explicit true swaps in the
        // destructive background and a black text shadow whose vertical offset comes from
        // resources.
        if (arguments?.getBoolean(DESTRUCTIVE_KEY) == true) {
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.apply {
                ViewCompat.setBackground(this,
                    ResourcesCompat.getDrawable(resources, R.drawable.button_destructive_bg, null)
                )
                setShadowLayer(1F,
                    0F,
                    resources.getInteger(R.integer.primary_button_shadowDy).toFloat(),
                    ResourcesCompat.getColor(resources, R.color.black, null)
                )
            }
        }

        // Only the first two entries are read, as one placeholder-to-value pair, so the list must
        // hold at least two. With no list, listOfNotNull yields an empty map and the title is set
        // with no replacements.
        arguments?.getStringArrayList(TITLE_REPLACEMENT_STRING_KEY)?.let {
            (it[0] to it[1])
        }.let { titlePair ->
            arguments?.getString(TITLE_KEY)?.let {
                ViewBindings.setTextKey(
                    requireView().findViewById<TextView>(R.id.dialogTitleTextView)!!,
                    it,
                    listOfNotNull(titlePair).toMap()
                )
            }
        }

        // Works like the title: for example, ["count", "3"] becomes mapOf("count" to "3"), and a
        // missing list falls back to emptyMap().
        arguments?.getStringArrayList(TEXT_REPLACEMENT_STRING_KEY)?.let {
            mapOf(it[0] to it[1])
        }.let { textMap ->
            arguments?.getString(TEXT_KEY)?.let {
                ViewBindings.setTextKey(
                    requireView().findViewById<TextView>(R.id.dialogTextTextView)!!,
                    it,
                    textMap ?: emptyMap()
                )
            }
        }

        // Tests the key, not the resolved text: a missing or empty TEXT_KEY takes the body out of
        // the layout.
        requireView().findViewById<TextView>(R.id.dialogTextTextView)!!.setVisibility(
            if (arguments?.getString(TEXT_KEY).isNullOrEmpty()) View.GONE else View.VISIBLE)

        arguments?.getString(OK_BUTTON_KEY)?.let {
            ViewBindings.setTextKey(requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!, it)
        }
        arguments?.getString(CANCEL_BUTTON_KEY)?.let {
            ViewBindings.setTextKey(requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!, it)
        }
        // The OK button gets no listener here; ConfirmWithCallbackDialogFragment adds one after
        // calling super.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.setOnClickListener(DialogButtonClickListener(this, 1))

        requireView().findViewById<LinearLayout>(R.id.dialogContainer)!!.apply {

            // Starts at 80% and springs both axes to 1. A damping ratio of 0.3 is below 1, so the
            // card overshoots and settles after a few bounces.
            scaleX = 0.8f
            scaleY = 0.8f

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
    }



    companion object {
        const val DESTRUCTIVE_KEY = "destructiveKey"
        const val TITLE_KEY = "titleKey"
        const val TITLE_REPLACEMENT_STRING_KEY = "titleStringKey"
        const val TEXT_KEY = "textKey"
        const val TEXT_REPLACEMENT_STRING_KEY = "textStringKey"
        const val OK_BUTTON_KEY = "okButtonKey"
        const val CANCEL_BUTTON_KEY = "cancelButtonKey"
    }
}
