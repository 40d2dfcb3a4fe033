/*
 * Shows a NormalizedError as a dialog whose text comes from the "error" argument set by
 * newInstance. The title, text and button are labelled by key. The OK button gets
 * ActionClickListener kind 3. The container springs in from 80% scale. On dismiss, the main
 * activity, if found, is told.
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
import com.sellerex.id.R
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.cache.setTextKey
import app.ui.addArgument

open class ErrorDialogFragment : FadingDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(
            R.layout.fragment_error_dialog,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without an "error" argument, the labels keep their layout text, while the click listener
        // and animation still run.
        arguments?.getParcelable<NormalizedError>("error")?.let { error ->
            requireView().findViewById<TextView>(R.id.errorTitleTextView).setTextKey(error.titleKey)
            requireView().findViewById<TextView>(R.id.errorTextTextView).setTextKey(
                error.textKey,
                error.textReplacement?.let { mapOf(it) } ?: emptyMap()
            )
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.errorOkButton).setTextKey(
                if (!error.buttonKey.isNullOrBlank()) error.buttonKey else "api_error_generic_btn"
            )
        }
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.errorOkButton).setOnClickListener(com.teltarix.web.ActionClickListener(this, 3))

        // Spring animate dialog in
        requireView().findViewById<LinearLayout>(R.id.errorContainer).run {
            scaleX = 0.8f
            scaleY = 0.8f

            SpringAnimation(this, DynamicAnimation.SCALE_X, 1f).apply {
                // A damping ratio below 1 is underdamped, so each scale overshoots 1 and wobbles
                // before settling at full size.
                spring.dampingRatio = 0.3f
                spring.stiffness = 400f
            }.start()

            SpringAnimation(this, DynamicAnimation.SCALE_Y, 1f).apply {
                spring.dampingRatio = 0.3f
                spring.stiffness = 400f
            }.start()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        FragmentUtils.getMainActivity(this)?.infoDialogDismissed(this)
    }

    companion object {
        @JvmStatic
        fun newInstance(error: NormalizedError): ErrorDialogFragment =
            ErrorDialogFragment().addArgument("error", error)
    }
}
