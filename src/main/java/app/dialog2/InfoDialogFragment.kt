/*
 * Shows a small info bubble beside an on-screen anchor rectangle, with caller-supplied content
 * inflated into a shared frame. newInstance stores the anchor, layout id, side flag and optional
 * auto-dismiss delay as arguments, and onCreateView inflates the content. onViewCreated sets a
 * click listener on the whole view and starts the optional timer. After layout, it picks the
 * bubble's side, pads and shifts the container to meet the anchor, aims the tail at the anchor's
 * centre and springs the bubble in. dismissWithAnimation adds a shrink to the base dismissal.
 */
package app.dialog2

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import app.animation.BezierInterpolators
import app.ui.afterLaidOut
import app.ui.getFrameOnScreen
import app.ui.relayout
import com.sellerex.id.R

open class InfoDialogFragment: FadingDialogFragment() {

    companion object {
        const val LAYOUT = "layout"
        const val RECT = "rect"
        const val SIDE = "side"
        const val AUTO_DISMISS_AFTER = "autoDismissAfter"

        @JvmStatic
        fun newInstance(rect: Rect, layout: Int, side: Boolean = false, autoDismissAfter: Long? = null): InfoDialogFragment {
            return InfoDialogFragment().apply {
                // Existing arguments are reused if present. The delay key is written only when a
                // delay is given, so the key's presence alone marks that auto-dismiss is wanted.
                val args = arguments ?: Bundle()
                args.putParcelable(RECT, rect)
                args.putInt(LAYOUT, layout)
                args.putBoolean(SIDE, side)
                if (autoDismissAfter != null)
                    args.putLong(AUTO_DISMISS_AFTER, autoDismissAfter)
                arguments = args
            }
        }
    }

    /**
     * 70 ms, also used as the duration of the shrink in dismissWithAnimation.
     */
    override val fadeOutDuration = 70L

    private val tapDismissEnabled = true

    override fun dismissWithAnimation() {
        super.dismissWithAnimation()

        // Shrinks the container to 70% with an ease-out curve, alongside whatever the base
        // dismissal does.
        requireView().findViewById<FrameLayout>(R.id.dialogContainer)?.animate()?.apply {
            setDuration(fadeOutDuration)
            setInterpolator(BezierInterpolators.bezierEaseOut)
            scaleX(0.7f)
            scaleY(0.7f)
            start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.SupercellIdInfoDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_info_dialog, container, false)
        // The content layout id from arguments is inflated and attached into info_dialog_content;
        // without arguments the frame stays empty.
        arguments?.let { args ->
            inflater.inflate(args.getInt(LAYOUT), view.findViewById<FrameLayout>(R.id.info_dialog_content), true)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (tapDismissEnabled) {
            // Sound effects are turned off for the tap on the whole view.
            view.isSoundEffectsEnabled = false
            view.setOnClickListener(com.teltarix.web.ActionClickListener(this, 4))
        }

        // containsKey is checked because getLong returns 0 for a missing key, which would schedule
        // an immediate dismiss.
        val autoDismissAfter = if (arguments?.containsKey(AUTO_DISMISS_AFTER) == true)
            arguments?.getLong(AUTO_DISMISS_AFTER)
        else
            null

        if (autoDismissAfter != null)
            view.postDelayed({
                dismiss()
            }, autoDismissAfter)

        // Without a stored rect, an empty Rect at the origin is used as the anchor.
        val rect = arguments?.getParcelable<Rect>(RECT) ?: Rect()
        val side = arguments?.getBoolean(SIDE) ?: false
        val dialogContainer = requireView().findViewById<FrameLayout>(R.id.dialogContainer)
        // The container stays invisible until the layout callback below has positioned it, so it
        // never shows at its default place.
        dialogContainer.alpha = 0f

        // The block can run after the fragment is detached; the isAdded check keeps requireView
        // from throwing then.
        dialogContainer.afterLaidOut { container ->
            if (!isAdded)
                return@afterLaidOut

            (container.layoutParams as? FrameLayout.LayoutParams)?.let { lp ->
                lp.gravity = Gravity.CENTER_VERTICAL or (
                    if ((ViewCompat.getLayoutDirection(container) == ViewCompat.LAYOUT_DIRECTION_RTL) == !side) Gravity.LEFT else Gravity.RIGHT
                )
            }

            // The side flag picks the tail image: dialogTailStart when side is true, dialogTail
            // otherwise.
            requireView().findViewById<ImageView>(R.id.dialogTailStart).visibility = if (side) View.VISIBLE else View.GONE
            requireView().findViewById<ImageView>(R.id.dialogTail).visibility = if (!side) View.VISIBLE else View.GONE

            view.relayout()
            val vowRect = view.getFrameOnScreen()
            val ddRect = dialogContainer.getFrameOnScreen()
            // This is the same test as the gravity above: in left-to-right layout, side=false
            // gives RIGHT gravity and side=true gives LEFT. With LEFT, the left padding grows by
            // the gap to rect.right; for example, container left 0 and rect.right 120 adds 120 px,
            // so the bubble starts at the anchor's right edge. With RIGHT, the right padding grows
            // so the bubble ends at rect.left.
            val dx = if ((ViewCompat.getLayoutDirection(container) == ViewCompat.LAYOUT_DIRECTION_RTL) == !side) {
                val d = rect.right - ddRect.left
                dialogContainer.setPadding(dialogContainer.paddingLeft + d, dialogContainer.paddingTop,
                    dialogContainer.paddingRight, dialogContainer.paddingBottom)
                d
            }
            else {
                val d = ddRect.right - rect.left
                dialogContainer.setPadding(dialogContainer.paddingLeft, dialogContainer.paddingTop,
                    dialogContainer.paddingRight + d, dialogContainer.paddingBottom)
                d
            }

            // Lays out again after the padding change, before width and height are read for the
            // pivots.
            view.relayout()

            // The pivot sits at the anchor side, dx from the left or from the right edge, so the
            // scale-in grows out of the anchor; vertically the pivot is the middle.
            dialogContainer.pivotX = if ((ViewCompat.getLayoutDirection(dialogContainer) == ViewCompat.LAYOUT_DIRECTION_RTL) == !side)
                dx.toFloat()
            else
                (dialogContainer.width - dx).toFloat()

            dialogContainer.pivotY = 0.5f * dialogContainer.height

            // ddRect was captured before the padding relayout and is reused here for vertical
            // centring.
            val dy = rect.exactCenterY() - ddRect.exactCenterY()

            // Clamp the translation
            val upper = vowRect.top - ddRect.top
            // upper and lower bound how far the container may move before leaving the root frame.
            // For example, anchor centre 20 and container centre 500 give dy -480; with root top 0
            // and container top 450, upper is -450, so translationY becomes -450.
            val lower = vowRect.bottom - ddRect.bottom
            dialogContainer.translationY = if (dy < upper) upper.toFloat() else if (dy > lower) lower.toFloat() else dy

            // The tail takes the part of dy that the clamp removed, -480 minus -450 = -30 in the
            // example, so it still points at the anchor centre.
            requireView().findViewById<ImageView>(R.id.dialogTail)?.translationY = rect.exactCenterY() - ddRect.exactCenterY() - dialogContainer.translationY
            requireView().findViewById<ImageView>(R.id.dialogTailStart)?.translationY = rect.exactCenterY() - ddRect.exactCenterY() - dialogContainer.translationY

            // Starts at 70% and springs to full size; damping 0.5 gives less overshoot than 0.3
            // would.
            dialogContainer.scaleX = 0.7f
            dialogContainer.scaleY = 0.7f

            SpringAnimation(dialogContainer, DynamicAnimation.SCALE_X, 1f).apply {
                spring.let {
                    it.dampingRatio = 0.5f
                    it.stiffness = 600f
                }
            }.start()

            SpringAnimation(dialogContainer, DynamicAnimation.SCALE_Y, 1f).apply {
                spring.let {
                    it.dampingRatio = 0.5f
                    it.stiffness = 600f
                }
            }.start()

            // The bubble is made visible only after its position, tail and start scale are set.
            dialogContainer.alpha = 1f
        }
    }
}
