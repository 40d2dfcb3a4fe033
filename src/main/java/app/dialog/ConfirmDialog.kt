/*
 * Shows a confirmation dialog in the SDK's locale and layout direction. onCreate sets the window
 * flags, inflates the layout through a configuration context, binds the texts and buttons, then
 * fades the content in over 300 ms. Each button listener gets the root view, so
 * dismissWithAnimation can fade that view out over 150 ms before dismissing.
 */
package app.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.animation.BezierInterpolators
import app.cache.setTextKey
import app.dialog2.WindowClientDialog
import app.dialog2.isFullscreen
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

/**
 * A confirmation over any activity (a notification over the game, with no fragment manager of the
 * SDK at hand): the layout of ConfirmDialogFragment in a plain dialog. Each button runs its
 * callback once, with both buttons then disabled, and fades the dialog out (DialogButtonListener);
 * back counts as cancel.
 */
open class ConfirmDialog(
    activity: Activity,
    private val titleKey: String,
    private val okButtonKey: String,
    private val cancelButtonKey: String,
    private val textKey: String?
) : WindowClientDialog(activity, R.style.SupercellIdPopupDialogTheme) {

    @JvmField
    var onOk: ((ConfirmDialog) -> Unit)? = null

    @JvmField
    var onCancel: ((ConfirmDialog) -> Unit)? = null

    /**
     * Read once when the dialog is built; a later change to the activity's fullscreen state is not
     * seen.
     */
    private val fullscreen = activity.isFullscreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // With FLAG_NOT_TOUCH_MODAL, touches outside the dialog's window go to the windows
            // behind it.
            if (fullscreen) addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        }

        // Inflated in the SDK's language and direction, not the host activity's.
        val configuration = SupercellId.sharedServices.configuration
        // Only the locale differs from the current configuration, so the inflated layout resolves
        // its resources in the SDK's language.
        val config = Configuration(context.resources.configuration).apply { setLocale(configuration.locale) }
        // No parent is passed; setContentView supplies the layout parameters.
        val view = LayoutInflater.from(context.createConfigurationContext(config))
            .inflate(R.layout.fragment_confirm_dialog, null, false)
        ViewCompat.setLayoutDirection(view,
            if (configuration.isRTL) ViewCompat.LAYOUT_DIRECTION_RTL else ViewCompat.LAYOUT_DIRECTION_LTR)
        setContentView(view)

        view.findViewById<TextView>(R.id.dialogTitleTextView).setTextKey(titleKey)
        view.findViewById<TextView>(R.id.dialogTextTextView).apply {
            // A null or empty key hides the text view, so the layout closes up around the title.
            if (textKey.isNullOrEmpty()) visibility = View.GONE else setTextKey(textKey)
        }
        view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).apply {
            setTextKey(okButtonKey)
            // The index (0 here, 1 for cancel) tells the listener which button it serves; the root
            // view is what it fades.
            setOnClickListener(DialogButtonListener(this@ConfirmDialog, view, 0))
        }
        view.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).apply {
            setTextKey(cancelButtonKey)
            setOnClickListener(DialogButtonListener(this@ConfirmDialog, view, 1))
        }
        // Runs on back and on any other cancel() of the dialog, not on a plain dismiss().
        setOnCancelListener { onCancel?.invoke(this) }

        // The content starts fully transparent so the first frame does not flash at full opacity
        // before the fade-in.
        view.alpha = 0f
        view.animate()
            .setDuration(300)
            .setInterpolator(BezierInterpolators.bezierEaseOut)
            .alpha(1f)
            .start()
    }

    /** Fades [view] out, then dismisses. */
    fun dismissWithAnimation(view: View) {
        view.animate()
            .setDuration(150)
            .setInterpolator(BezierInterpolators.bezierEaseOut)
            .alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // onAnimationEnd also runs after the fade is cancelled, so the dialog is
                    // dismissed either way.
                    dismiss()
                }
            })
            .start()
    }
}
