/*
 * Shows a QR code dialog with an account icon title, a name or account tag, and a QR image fetched
 * by URL through NetworkAssetCache. newInstance stores the arguments that drive this content. The
 * card springs in from 80% scale on open and shrinks to 70% on dismiss. Tapping the backdrop runs
 * ActionClickListener with action id 8 unless a subclass turns dismitnsOnClick off.
 */
package app.dialog2

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import app.animation.BezierInterpolators
import app.ui.NetworkAssetCache
import app.ui.fetchCompoundDrawableStart
import app.ui.getDp
import app.ui.successUiWith
import com.teltarix.web.ActionClickListener
import com.sellerex.id.R
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.view.WidthAdjustingMultilineTextView
import kotlin.math.roundToInt

open class QrCodeDialogFragment : FadingDialogFragment() {

    /**
     * 70 ms, also used as the duration of the card shrink in dismissWithAnimation.
     */
    override val fadeOutDuration: Long = 70
    open val dismitnsOnClick: Boolean = true

    override fun dismissWithAnimation() {
        super.dismissWithAnimation()
        // requireView throws once the view is gone, so dismissal must happen while the view
        // exists; the shrink runs alongside the parent's fade.
        requireView().findViewById<FrameLayout>(R.id.dialogContainer)?.apply {
            animate().apply {
                duration = fadeOutDuration
                interpolator = BezierInterpolators.bezierEaseOut
                scaleX(0.7f)
                scaleY(0.7f)
                start()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_qr_code_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (dismitnsOnClick) {
            view.setOnClickListener(ActionClickListener(this, 8))
        }

        // Each argument is read as optional here, even though newInstance always stores a URL.
        val qrCodeUrlString = arguments?.getString(QR_CODE_URL)
        val account: IdSocialAccount? = arguments?.getParcelable(ACCOUNT)
        val name: String? = arguments?.getString(NAME)


        // Loads "AccountIcon.png" as the start drawable, bounded by getDp(25) by getDp(23) rounded
        // to whole numbers.
        requireView().findViewById<WidthAdjustingMultilineTextView>(R.id.qr_code_title)?.let { textView ->
            textView.fetchCompoundDrawableStart(
                "AccountIcon.png",
                Rect(
                    0,
                    0,
                    getDp(25).roundToInt(),
                    getDp(23).roundToInt(),
                )
            )
        }

        // The name wins over the account tag. With no name, the title text is grey, whether it
        // shows the tag or nothing; otherwise it is black.
        requireView().findViewById<WidthAdjustingMultilineTextView>(R.id.qr_code_title)?.text = name ?: account?.tag
        requireView().findViewById<WidthAdjustingMultilineTextView>(R.id.qr_code_title)?.setTextColor(
            ContextCompat.getColor(
                view.context,
                if (name == null) { R.color.gray40 } else { R.color.black }
            )
        )


        // Without a URL the image view keeps its layout default. A null from getBitmap is skipped
        // by the safe call, and the bitmap is set only when successUiWith delivers one.
        if (qrCodeUrlString != null) {
            (NetworkAssetCache.getBitmap(qrCodeUrlString)?.successUiWith(this) { bitmap ->
                requireView().findViewById<ImageView>(R.id.qr_code_view)?.setImageBitmap(bitmap)
            })
        }

        requireView().findViewById<FrameLayout>(R.id.dialogContainer)!!.apply {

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
        const val ACCOUNT = "account"
        const val NAME = "name"
        const val QR_CODE_URL = "qrCodeUrl"

        /**
         * account and name may be null, but qrCodeUrl may not. A new fragment has no arguments
         * yet, so a fresh Bundle is created.
         */
        @JvmStatic
        fun newInstance(
            account: IdSocialAccount?,
            name: String?,
            qrCodeUrl: String,
        ): QrCodeDialogFragment {
            val qrCodeDialogFragment = QrCodeDialogFragment()
            val args = qrCodeDialogFragment.arguments ?: Bundle()
            args.putParcelable(ACCOUNT, account)
            args.putString(NAME, name)
            args.putString(QR_CODE_URL, qrCodeUrl)
            qrCodeDialogFragment.arguments = args
            return qrCodeDialogFragment
        }
    }
}
