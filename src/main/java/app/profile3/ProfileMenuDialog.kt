/*
 * Popup menu that opens below an anchor rectangle and offers show QR code, share link, report name
 * and report image options. Callers build it through newInstance, which stores the anchor rect,
 * account and optional strings in the fragment arguments. onViewCreated reads them back, hides
 * each option whose data is missing, hides any separator left without an option on both sides, and
 * attaches the click listeners. Once the container is laid out, it moves under the anchor and
 * springs open from its top edge. dismissWithAnimation reverses this with a quick scale-down.
 */
package app.profile3

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import app.animation.bezierEaseOut
import com.sellerex.id.R
import com.sellerex.id.model.IdSocialAccount
import app.dialog2.ClickHandler
import app.dialog2.FadingDialogFragment
import app.ui.afterLaidOut
import app.ui.dp
import app.ui.fetchCompoundDrawableStart
import app.ui.getFrameOnScreen
import app.ui.relayout
import kotlin.math.roundToInt

open class ProfileMenuDialog : FadingDialogFragment() {

    /**
     * Also used as the duration of the scale-down in dismissWithAnimation, so the shrink lasts the
     * same 70 ms.
     */
    override val fadeOutDuration: Long = 70L
    /**
     * Always true here, so onViewCreated always installs the click listener on the root view.
     */
    private val dismissOnClick: Boolean = true


    /**
     * Argument keys, written by newInstance and read back in onViewCreated; the two must stay in
     * sync.
     */
    companion object {
        const val RECT = "rect"
        const val ACCOUNT = "account"
        const val NAME = "name"
        const val IMAGE_URL = "imageUrl"
        const val QR_CODE_URL = "qrCodeUrl"
        const val UNIVERSAL_LINK = "universalLink"

        /**
         * Keeps all inputs in the fragment arguments so they survive fragment recreation. Null
         * strings are stored as-is, and a null later hides the matching menu option.
         */
        @JvmStatic
        fun newInstance(
            rect: Rect,
            account: IdSocialAccount,
            name: String?,
            imageUrl: String?,
            qrCodeUrl: String?,
            universalLink: String?
        ): ProfileMenuDialog {
            val dialog = ProfileMenuDialog()
            // A freshly constructed fragment usually has no arguments yet, so this falls back to a
            // new Bundle.
            val arguments = dialog.arguments ?: Bundle()
            arguments.putParcelable(RECT, rect)
            arguments.putParcelable(ACCOUNT, account)
            arguments.putString(NAME, name)
            arguments.putString(IMAGE_URL, imageUrl)
            arguments.putString(QR_CODE_URL, qrCodeUrl)
            arguments.putString(UNIVERSAL_LINK, universalLink)
            dialog.arguments = arguments
            return dialog
        }
    }

    /**
     * Runs the base dismissal, then shrinks the container to 70% with an ease-out, which mirrors
     * the 0.7 scale the open animation starts from.
     */
    override fun dismissWithAnimation() {
        super.dismissWithAnimation()
        // Does nothing if the view or the container is already gone.
        view?.findViewById<FrameLayout>(R.id.dialogContainer)?.animate()?.apply {
            setDuration(fadeOutDuration)
            setInterpolator(bezierEaseOut)
            scaleX(0.7f)
            scaleY(0.7f)
            start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.SupercellIdInfoDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_report_drop_down, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (dismissOnClick) {
            view.setOnClickListener(ActionClickListener(this, 0))
        }
        // A missing rect falls back to an empty Rect (all zeros), so the menu anchors at the
        // origin.
        val rect = arguments?.getParcelable<Rect>(RECT) ?: Rect()
        val account = arguments?.getParcelable<IdSocialAccount>(ACCOUNT)
        // Both report options depend on this id, so a null account hides both of them.
        val accountId = account?.scid
        val name = arguments?.getString(NAME)
        val imageUrl = arguments?.getString(IMAGE_URL)
        val qrCodeUrl = arguments?.getString(QR_CODE_URL)
        val universalLink = arguments?.getString(UNIVERSAL_LINK)

        (view?.findViewById<TextView?>(R.id.button_show_qr_code_title))?.fetchCompoundDrawableStart("AccountIcon.png", Rect(0, 0, 25.dp.roundToInt(), 25.dp.roundToInt()))
        (view?.findViewById<TextView?>(R.id.button_share_link_title))?.fetchCompoundDrawableStart("ui_icon_share.png", Rect(0, 0, 25.dp.roundToInt(), 25.dp.roundToInt()))
        (view?.findViewById<TextView?>(R.id.button_report_name_title))?.fetchCompoundDrawableStart("ui_icon_report_name.png", Rect(0, 0, 25.dp.roundToInt(), 25.dp.roundToInt()))
        (view?.findViewById<TextView?>(R.id.button_report_image_title))?.fetchCompoundDrawableStart("ui_icon_report_image.png", Rect(0, 0, 25.dp.roundToInt(), 25.dp.roundToInt()))

        // A report option appears only when there is an account id and also the value being
        // reported.
        val showNameReport = accountId != null && name != null
        val showImageReport = accountId != null && imageUrl != null

        view?.findViewById<View?>(R.id.button_show_qr_code)?.visibility = if (qrCodeUrl == null) View.GONE else View.VISIBLE
        // A separator shows only when the option above it and at least one option below it are
        // visible. Example: no QR URL, a link, a name and no image gives link, separator_2, report
        // name; separators 1 and 3 stay hidden.
        view?.findViewById<View?>(R.id.separator_1)?.visibility = if (qrCodeUrl == null || (universalLink == null && !showNameReport && !showImageReport)) View.GONE else View.VISIBLE
        view?.findViewById<View?>(R.id.button_share_link)?.visibility = if (universalLink == null) View.GONE else View.VISIBLE
        view?.findViewById<View?>(R.id.separator_2)?.visibility = if (universalLink == null || (!showNameReport && !showImageReport)) View.GONE else View.VISIBLE
        view?.findViewById<View?>(R.id.button_report_name)?.visibility = if (!showNameReport) View.GONE else View.VISIBLE
        view?.findViewById<View?>(R.id.separator_3)?.visibility = if (!showNameReport || !showImageReport) View.GONE else View.VISIBLE
        view?.findViewById<View?>(R.id.button_report_image)?.visibility = if (!showImageReport) View.GONE else View.VISIBLE

        // Listeners are attached even to hidden buttons; a GONE view receives no clicks.
        view?.findViewById<View?>(R.id.button_show_qr_code)?.setOnClickListener(QrCodeClickListener(qrCodeUrl, this, account, name))
        view?.findViewById<View?>(R.id.button_share_link)?.setOnClickListener(
            ClickHandler(12, this, universalLink)
        )
        // Both reports share one listener type and differ only in the value and the last argument.
        view?.findViewById<View?>(R.id.button_report_name)?.setOnClickListener(ReportClickListener(accountId, name, this, 0))
        view?.findViewById<View?>(R.id.button_report_image)?.setOnClickListener(ReportClickListener(accountId, imageUrl, this, 1))

        // Kept invisible until it is laid out, because its on-screen frame is needed for placement
        // and the first frame would otherwise flash at the default position.
        view.findViewById<FrameLayout>(R.id.dialogContainer)!!.apply {
            alpha = 0f
            afterLaidOut {
                // The layout callback can arrive after the fragment has been detached, and in that
                // case the menu is left untouched.
                if (!isAdded) {
                    return@afterLaidOut
                }

                (this.layoutParams as? FrameLayout.LayoutParams)?.apply {
                    // Pinned to top-centre so the translations below start from a known place.
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                }

                // Lays the view out again after the gravity change, so getFrameOnScreen below
                // reads the updated position.
                view.relayout()

                // Anchor the menu just below the given rect and let it spring open from its top edge
                this.pivotX = 0.5f * this.width
                this.pivotY = 0f
                // Example: an anchor centre x of 540 and a container centre x of 360 give
                // translationX 180; an anchor bottom of 300 and a container top of 100 give
                // translationY 200 plus 15 dp.
                translationX = rect.exactCenterX() - this.getFrameOnScreen().exactCenterX()
                translationY = rect.bottom - this.getFrameOnScreen().top.toFloat() + 15.dp
                // Starts at 70% so the springs grow it to full size.
                scaleX = 0.7f
                scaleY = 0.7f

                // A damping ratio of 0.5 makes the scale overshoot 1 and settle back, which gives
                // a bounce. X and Y use identical springs so they stay in step.
                val scaleXAnimation = SpringAnimation(this, DynamicAnimation.SCALE_X, 1f)
                scaleXAnimation.spring.setDampingRatio(0.5f)
                scaleXAnimation.spring.setStiffness(600f)
                scaleXAnimation.start()
                val scaleYAnimation = SpringAnimation(this, DynamicAnimation.SCALE_Y, 1f)
                scaleYAnimation.spring.setDampingRatio(0.5f)
                scaleYAnimation.spring.setStiffness(600f)
                scaleYAnimation.start()

                // Revealed only after position and scale are set, so the first visible frame is
                // already at the anchor.
                alpha = 1f
            }
        }
    }
}
