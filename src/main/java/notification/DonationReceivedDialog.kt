/*
 * Shows a received donation: onCreate inflates the layout in the configured locale and fills it
 * with the sender, the product and localized text. It wires the reject, accept and close buttons
 * and starts the entry and glow animations. Reject goes through a confirmation ClickHandler.
 * Accept and close go through DonationDialogListener with codes 0 and 1. The animators kept in
 * glows are cancelled when the window detaches, and dismissWithAnimation fades the content out
 * before dismissing.
 */
package notification

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import app.animation.BezierInterpolators
import app.audio.SoundPlayer
import app.dialog2.DialogButton
import app.dialog2.ClickHandler
import app.dialog2.WindowClientDialog
import app.dialog2.isFullscreen
import app.dialog2.isLandscape
import app.dialog2.isSortOfATablet
import app.ninepatch.PathIconDrawable
import app.profile2.Notification2.VisibleNotification
import app.profile2.ShopItemStatus
import com.sellerex.id.model.ProfileImage
import app.ui.CustomTypefaceSpan
import app.ui.afterLaidOut
import app.ui.appendText
import app.ui.applyFont
import app.ui.setTouchListener
import app.ui.springEntry
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.cache.setProfileImage
import app.cache.setSrcKey
import app.cache.setTextKey
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Keeps the parent NotificationDialog for its activity and exposes the donation, which the click
 * handlers read to find the shop item.
 */
internal class DonationReceivedDialog(
    val dialog: NotificationDialog,
    val donationReceived: VisibleNotification.DonationReceived
) : WindowClientDialog(dialog.activity, R.style.SupercellIdTheme) {

    /**
     * Held weakly so the dialog does not keep the activity alive; onCreate stops early if the
     * activity has already been collected.
     */
    private val activityRef = WeakReference(dialog.activity)
    /**
     * Null until onCreate sets it, and it stays null if onCreate returned early;
     * dismissWithAnimation relies on that.
     */
    var view: View? = null
        private set

    /** The glow loops, which restart themselves until cancelled: they end with the dialog. */
    private val glows = ArrayList<Animator>()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        glows.forEach { it.cancel() }
    }

    fun dismissWithAnimation() {
        view?.let {
            // Fades the content to transparent over 150 ms and dismisses only when the fade ends;
            // with no view, the dialog is dismissed at once.
            it.animate()
                    .setDuration(150)
                    .setInterpolator(BezierInterpolators.bezierEaseOut)
                    .alpha(0.0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            dismiss()
                        }
                    })
                    .start()
        } ?: dismiss()
    }

    @SuppressLint("InlinedApi", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = activityRef.get() ?: return
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // In fullscreen activities the dialog keeps the fullscreen flag, and with
            // FLAG_NOT_TOUCH_MODAL, touches outside its window pass to the windows behind.
            if (activity.isFullscreen) addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        }

        val supercellId = SupercellId.sharedServices
        val locale = supercellId.configuration.locale
        val currentActivity = activity
        // The configuration is copied and given the configured locale, so inflated resources
        // follow that locale without changing the activity's own configuration.
        val config = Configuration(currentActivity.resources.configuration)
        config.setLocale(locale)
        val context = currentActivity.createConfigurationContext(config)
        val inflater = LayoutInflater.from(context)

        val contentView = inflater.inflate(R.layout.dialog_notification_donation_received, null, false)
        this.view = contentView
        // Layout direction follows the configured RTL flag rather than the device setting.
        ViewCompat.setLayoutDirection(contentView, if (supercellId.configuration.isRTL) ViewCompat.LAYOUT_DIRECTION_RTL else ViewCompat.LAYOUT_DIRECTION_LTR)
        setContentView(contentView)

        // Starts transparent and fades in over 300 ms.
        contentView.alpha = 0.0f
        contentView.animate()
                .setDuration(300)
                .setInterpolator(BezierInterpolators.bezierEaseOut)
                .alpha(1.0f)
                .start()

        // The shop item must list at least one application, because first() throws on an empty
        // list; this value forms the image key and both text keys.
        val application = donationReceived.shopItem.applications.first()
        // An empty name is shown when the item's status is not a received-donation status.
        val senderName = getName(donationReceived) ?: ""

        val glowOne = findViewById<ImageView>(R.id.glow_one)
        glowOne.setSrcKey("item_flare.png")
        // A 180 degree turn about the X axis shows the flare upside down.
        glowOne.rotationX = 180f

        // Each scale step takes 1500 ms, so one shrink to 0.8 and back to 1 lasts 3000 ms.
        val glowOneScaleXDown = ObjectAnimator.ofFloat(glowOne, "scaleX", 0.8f).apply {
            interpolator = BezierInterpolators.bezierEaseInOut
            duration = 1500
        }
        val glowOneScaleXUp = ObjectAnimator.ofFloat(glowOne, "scaleX", 1f).apply {
            interpolator = BezierInterpolators.bezierEaseInOut
            duration = 1500
        }
        val glowOneScaleYDown = ObjectAnimator.ofFloat(glowOne, "scaleY", 0.8f).apply {
            interpolator = BezierInterpolators.bezierEaseInOut
            duration = 1500
        }
        val glowOneScaleYUp = ObjectAnimator.ofFloat(glowOne, "scaleY", 1f).apply {
            interpolator = BezierInterpolators.bezierEaseInOut
            duration = 1500
        }

        val glowOneAnimatorSet = AnimatorSet()
        glowOneAnimatorSet.playTogether(listOf(
                AnimatorSet().apply { playSequence(this, listOf(glowOneScaleXDown, glowOneScaleXUp), 0) },
                repeatSequence(AnimatorSet(), listOf(glowOneScaleYDown, glowOneScaleYUp), 750)
        ))
        // The two child sets are what get cancelled on detach, not the outer set.
        glows += glowOneAnimatorSet.childAnimations

        val glowTwo = findViewById<ImageView>(R.id.glow_two)
        glowTwo.setSrcKey("item_flare.png")

        // The swing goes to -10 degrees in 900 ms, through 20 degrees to +10 in 1800 ms at the
        // same speed, and back to 0 in 900 ms, so one cycle is 3600 ms.
        val glowTwoRotateLeft = ObjectAnimator.ofFloat(glowTwo, "rotation", -10f).apply {
            interpolator = BezierInterpolators.bezierEaseOut
            duration = 900
        }
        val glowTwoRotateRight = ObjectAnimator.ofFloat(glowTwo, "rotation", 10f).apply {
            interpolator = BezierInterpolators.bezierEaseInOut
            duration = 1800
        }
        val glowTwoRotateBack = ObjectAnimator.ofFloat(glowTwo, "rotation", 0f).apply {
            interpolator = BezierInterpolators.bezierEaseIn
            duration = 900
        }
        // This set is added to glows before playSequence fills it, so it is cancelled on detach.
        playSequence(AnimatorSet().also { glows += it }, listOf(glowTwoRotateLeft, glowTwoRotateRight, glowTwoRotateBack), 0)

        findViewById<ShapeableImageView>(R.id.senderProfileImageView).setProfileImage(getImage(donationReceived))

        // The product logo key is built from the application, for example "pass_x.png" for
        // application x.
        findViewById<ImageView>(R.id.productLogoImageView).setSrcKey("pass_$application.png")

        findViewById<TextView>(R.id.senderTextView).apply {
            applyFont(R.font.supercell_text_android_md)
            text = senderName
            textDirection = if (supercellId.configuration.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        }

        findViewById<TextView>(R.id.headingTextView).apply {
            applyFont(R.font.supercellheadline_heavy)
            // The type is lowercased with the English locale so the key does not change with the
            // device locale; application x with type GIFT gives "..._heading_x_gift".
            setTextKey("ingame_donation_received_notification_dialog_heading_${application}_${donationReceived.shopItem.type.value.lowercase(Locale.ENGLISH)}")
            textDirection = if (supercellId.configuration.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        }

        findViewById<TextView>(R.id.messageTextView).apply {
            applyFont(R.font.supercell_text_android_md)
            setTextKey("ingame_donation_received_notification_dialog_message_${application}_${donationReceived.shopItem.type.value.lowercase(Locale.ENGLISH)}", arrayOf()) {
                // The text is handed to appendText with a bold typeface span and a black colour
                // span, each marked exclusive-exclusive; getFont must find the bold font or the !!
                // throws.
                SpannableStringBuilder().appendText(it, CustomTypefaceSpan(ResourcesCompat.getFont(contentView.context, R.font.supercell_text_android_bd)!!) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, ForegroundColorSpan(ContextCompat.getColor(contentView.context, R.color.black)) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            textDirection = if (supercellId.configuration.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        }

        findViewById<WidthAdjustingMultilineButton>(R.id.rejectButton).apply {
            applyFont(R.font.supercell_text_android_bd)
            setTextKey("ingame_donation_received_notification_reject_btn")
            setTouchListener(0, SoundPlayer.SoundEffect.BUTTON_01.ordinal)
            // The donation is only declined once the player confirms it (ClickHandler 7 asks)
            setOnClickListener(ClickHandler(7, this@DonationReceivedDialog, activity))
        }

        findViewById<WidthAdjustingMultilineButton>(R.id.acceptButton).apply {
            applyFont(R.font.supercell_text_android_bd)
            setTextKey("ingame_donation_received_notification_accept_btn")
            setTouchListener(0, SoundPlayer.SoundEffect.BUTTON_01.ordinal)
            // Accept and close use the same listener class, told apart only by the code 0 or 1.
            setOnClickListener(DonationDialogListener(this@DonationReceivedDialog, 0))
        }

        findViewById<ImageButton>(R.id.closeButton).apply {
            // A landscape screen or a portrait tablet gets the black cross; only a portrait phone
            // gets the plain cross.
            setImageDrawable(if (activity.resources.isLandscape()) {
                PathIconDrawable.newCrossBlack(context)
            } else {
                if (activity.resources.isSortOfATablet()) PathIconDrawable.newCrossBlack(context)
                else PathIconDrawable.newCross(context)
            })
            setTouchListener(0, SoundPlayer.SoundEffect.BUTTON_01.ordinal)
            setOnClickListener(DonationDialogListener(this@DonationReceivedDialog, 1))
        }

        // The container starts at 80% scale and springs to full size; a damping ratio of 0.3,
        // below 1, makes it overshoot and settle with a bounce.
        with(findViewById<ConstraintLayout>(R.id.dialogContainer)) {
            scaleX = 0.8f
            scaleY = 0.8f
            SpringAnimation(this, DynamicAnimation.SCALE_X, 1.0f).apply {
                spring.dampingRatio = 0.3f
                spring.stiffness = 400.0f
                start()
            }
            SpringAnimation(this, DynamicAnimation.SCALE_Y, 1.0f).apply {
                spring.dampingRatio = 0.3f
                spring.stiffness = 400.0f
                start()
            }
        }

        // The glows stay hidden until the layout is done, then fade in 200 ms later at the default
        // speed; the glow animations themselves run while the glows are invisible.
        glowOne.alpha = 0.0f
        glowTwo.alpha = 0.0f
        contentView.afterLaidOut {
            it.postDelayed({
                findViewById<ImageView>(R.id.glow_one).animate()
                        .alpha(1.0f)
                        .start()
                findViewById<ImageView>(R.id.glow_two).animate()
                        .alpha(1.0f)
                        .start()
            }, 200)
        }

        val productLogo = findViewById<ImageView>(R.id.productLogoImageView)
        productLogo.springEntry(200L)
    }
}

/**
 * The sender's name and image, which the received donation carries in its status.
 */
private fun getName(donationReceived: VisibleNotification.DonationReceived): String? =
        (donationReceived.shopItem.status as? ShopItemStatus.StatusDonationReceived)?.name

/**
 * Falls back to ProfileImage.Empty when the status carries no sender, so the image view always
 * gets a value.
 */
private fun getImage(donationReceived: VisibleNotification.DonationReceived): ProfileImage =
        (donationReceived.shopItem.status as? ShopItemStatus.StatusDonationReceived)?.image ?: ProfileImage.Empty
