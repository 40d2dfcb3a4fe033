/*
 * Shows a modal error dialog for a NormalizedError, with its text resolved in the configured
 * locale. onCreate closes any earlier instance and records this one in a weakly held companion
 * reference, so currentInstance returns the newest live dialog. It then inflates the layout
 * through a locale-adjusted context, fills the title, body and button from the error's keys, and
 * plays a fade-in and a spring scale entrance. dismissWithAnimation fades a view out and dismisses
 * the dialog when that fade ends.
 */
package errordialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import app.animation.BezierInterpolators
import app.audio.SoundPlayer
import app.dialog2.ClickHandler
import app.dialog2.WindowClientDialog
import app.dialog2.isFullscreen
import app.ui.applyFont
import app.ui.setTouchListener
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference
import app.cache.setSrcKey
import app.cache.setTextKey

class ErrorDialog(activity: Activity, val error: NormalizedError): WindowClientDialog(activity, R.style.SupercellIdTheme)
{
    companion object {
        /**
         * Held weakly so the companion does not keep a dismissed dialog, or the activity behind
         * it, in memory; a collected instance reads as null.
         */
        private var instanceRef: WeakReference<ErrorDialog>? = null
        val currentInstance: ErrorDialog? get() = instanceRef?.get()
    }
    /**
     * If the activity is already collected, onCreate returns right after super, leaving the dialog
     * without content.
     */
    private val activityRef = WeakReference(activity)

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        val activity = activityRef.get() ?: return

        // Only one error dialog is shown at a time
        instanceRef?.get()?.let { inst -> if (inst != this) inst.dismiss() }
        instanceRef = WeakReference(this)

        // This must run before setContentView, because Android refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) // Removes status bar transparency
            // When the host is fullscreen, the dialog window also hides the status bar, and
            // touches outside it pass to the windows behind.
            if(activity.isFullscreen)
            {
                addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            }
        }

        val locale = SupercellId.sharedServices.configuration.locale

        // A copy is used so that setting the locale leaves the activity's own resources unchanged;
        // views inflated from the derived context resolve their resources in that locale.
        val configuration = Configuration(activity.resources.configuration)
        configuration.setLocale(locale)
        val localizedContext: Context = activity.createConfigurationContext(configuration)
        val view = LayoutInflater.from(localizedContext).inflate(R.layout.dialog_error, null, false)
        // Direction comes from the shared configuration's isRTL flag, not from the locale, so it
        // is applied explicitly.
        ViewCompat.setLayoutDirection(view, if(SupercellId.sharedServices.configuration.isRTL) ViewCompat.LAYOUT_DIRECTION_RTL else ViewCompat.LAYOUT_DIRECTION_LTR)
        setContentView(view)

        view.apply {
            alpha = 0f
            animate()
                .setDuration(300L)
                .setInterpolator(BezierInterpolators.bezierEaseOut)
                .alpha(1f)
                .start()

        }

        val imageView = findViewById<ImageView>(R.id.logoImageView)
        imageView.setSrcKey("AccountIconBig.png")

        findViewById<TextView>(R.id.errorTitleTextView).apply{
            applyFont(R.font.supercell_text_android_md)
            setTextKey(this@ErrorDialog.error.titleKey)
        }
        findViewById<TextView>(R.id.errorTextTextView).apply{
            applyFont(R.font.supercell_text_android_md)
            val replacement = this@ErrorDialog.error.textReplacement
            // mapOf with one argument needs a Pair, so the replacement is one key-to-value
            // substitution; null means no substitutions.
            val replacements = if (replacement != null) mapOf(replacement) else emptyMap()
            setTextKey(this@ErrorDialog.error.textKey, replacements)
        }

        val buttonOkView = findViewById<WidthAdjustingMultilineButton>(R.id.errorOkButton)
        buttonOkView.apply {
            applyFont(R.font.supercell_text_android_bd)
            this.setTouchListener(0, SoundPlayer.SoundEffect.BUTTON_01.ordinal)

            // An empty or whitespace-only buttonKey falls back to the generic button key.
            val key = if(this@ErrorDialog.error.buttonKey.isNotBlank()) this@ErrorDialog.error.buttonKey else "api_error_generic_btn"
            setTextKey(key)

            setOnClickListener(ClickHandler(4, this@ErrorDialog, view))
        }

        findViewById<LinearLayout>(R.id.errorContainer).apply {
            // The container starts at 80% and springs to 1; damping 0.3 is below 1, so it
            // overshoots and bounces. Both axes use the same spring, so the scale stays uniform.
            scaleX = 0.8f
            scaleY = 0.8f

            SpringAnimation(this, DynamicAnimation.SCALE_X, 1f).apply {
                spring.setDampingRatio(0.3f)
                spring.setStiffness(400f)
            }.start()
            SpringAnimation(this, DynamicAnimation.SCALE_Y, 1f).apply {
                spring.setDampingRatio(0.3f)
                spring.setStiffness(400f)
            }.start()

        }
    }

    /**
     * The 150 ms fade is half the length of the 300 ms entrance, and dismiss is called from the
     * end listener, so the dialog closes only after the view is transparent.
     */
    fun dismissWithAnimation(view: View)
    {
        view.animate()
            .setDuration(150L)
            .setInterpolator(BezierInterpolators.bezierEaseOut)
            .alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    this@ErrorDialog.dismiss()
                }
            })
            .start()
    }
}
