/*
 * Shows the purchases-received popup as a dialog window whose layout is inflated under the SDK's
 * configured locale, fades in, and springs its card up from 80% size. onCreate fills the texts
 * from the product's localized title and description, loads three bitmaps asynchronously, and
 * picks the description key from the types of the received shop items. The OK and close buttons
 * both send clicks to PurchasesDialogListener, each with its own code. dismissWithAnimation fades
 * the content out before closing, and a notification without a product makes the dialog dismiss
 * itself.
 */
package notification

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.animation.BezierInterpolators
import app.audio.SoundPlayer
import app.dialog2.WindowClientDialog
import app.dialog2.isFullscreen
import app.ninepatch.PathIconDrawable
import app.ninepatch.addDropShadow
import app.profile2.Notification2.VisibleNotification
import app.profile2.ShopItem.ShopItemType
import app.ui.NetworkAssetCache
import app.ui.applyFont
import app.ui.setTouchListener
import app.ui.successUiWith
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference
import java.util.Locale
import androidx.core.view.ViewCompat
import app.cache.setTextKey
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation

internal class PurchasesReceivedDialog(activity: Activity, val purchasesReceived: VisibleNotification.PurchasesReceived) : WindowClientDialog(activity, R.style.SupercellIdTheme) {
    /**
     * The activity is held weakly so the dialog does not keep it alive; if it is gone by onCreate,
     * setup stops right after super.onCreate.
     */
    private val activityRef = WeakReference(activity)
    private var contentView: View? = null

    fun getView() = contentView

    /**
     * Fades the content to transparent over 150 ms and dismisses only when the fade ends; with no
     * content view it dismisses at once.
     */
    fun dismissWithAnimation() {
        contentView?.apply {
            animate()
                .setDuration(150)
                .setInterpolator(BezierInterpolators.bezierEaseOut)
                .alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        dismiss()
                    }
                })
                .start()
        } ?: dismiss()
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activityRef.get() ?: return

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Translucent status is cleared. For a fullscreen activity the window also goes fullscreen
        // so the status bar stays hidden, and becomes non-touch-modal so touches outside it reach
        // the windows behind.
        window?.run {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            if (activity.isFullscreen) {
                addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            }
        }

        val locale = SupercellId.sharedServices.configuration.locale
        // This is a copy of the activity configuration with the SDK locale, so resources inflated
        // from this context follow the SDK language rather than the device's.
        val configuration = Configuration(activity.resources.configuration).apply {
            setLocale(locale)
        }
        val context: Context = activity.createConfigurationContext(configuration)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_notification_purchases_received, null, false).also { contentView = it }

        // 1 and 0 are the RTL and LTR layout directions, chosen from the SDK configuration's isRTL
        // flag.
        ViewCompat.setLayoutDirection(
            view,
            if (SupercellId.sharedServices.configuration.isRTL) {
                1
            } else {
                0
            }
        )

        setContentView(view)
        // The view starts invisible and fades in over 300 ms; the alpha is set before the
        // animation so no frame shows at full opacity.
        view.alpha = 0f

        view.animate()
            .setDuration(300)
            .setInterpolator(BezierInterpolators.bezierEaseOut)
            .alpha(1f)
            .start()

        val product = purchasesReceived.product
        // Without a product there is nothing to show, and dismissing cuts short the fade that has
        // already started.
        if (product == null) {
            dismiss()
            return
        }

        // The lookup uses the lowercased SDK language, then English. With language "FR", "fr" is
        // tried, then "en"; if both are missing, the title is null.
        val title = product.title[SupercellId.sharedServices.configuration.language.lowercase(Locale.ENGLISH)] ?: product.title["en"]
        val description = product.description[SupercellId.sharedServices.configuration.language.lowercase(Locale.ENGLISH)] ?: product.description["en"]
        val backgroundImageURL = product.backgroundImageURL

        // Each image loads asynchronously; the callback receives the view passed here together
        // with the loaded bitmap.
        NetworkAssetCache.getBitmap(backgroundImageURL).successUiWith(findViewById<ShapeableImageView>(R.id.productBackground)) { view, bitmap ->
            view.setImageBitmap(bitmap)
        }

        NetworkAssetCache.getBitmap(product.imageURL).successUiWith(findViewById<ShapeableImageView>(R.id.productImageView)) { view, bitmap ->
            view.setImageBitmap(bitmap)
        }

        NetworkAssetCache.getBitmap(product.logoImageURL).successUiWith(findViewById<ImageView>(R.id.productLogoImageView)) { view, bitmap ->
            view.setImageBitmap(bitmap)
        }

        findViewById<View>(R.id.productCard).addDropShadow()

        findViewById<TextView>(R.id.productTitleTextView).run {
            this.applyFont(R.font.supercell_text_android_bd)
            setText(title)
        }

        findViewById<TextView>(R.id.productDescriptionTextView).run {
            this.applyFont(R.font.supercell_text_android_a_rg)
            setText(description)
        }

        findViewById<TextView>(R.id.supercellStoreTextView).run {
            this.applyFont(R.font.supercellheadline_heavy)
            setTextKey("ingame_purchases_received_popup_store")
        }

        findViewById<TextView>(R.id.titleTextView).run {
            this.applyFont(R.font.supercellheadline_heavy)
            setTextKey("ingame_purchases_received_popup_title")
        }

        // The quantity text is filled only when there is a title to insert. For example, quantity
        // 3 with title T gives count "3" and title "T"; with a null title the inflated text is
        // left as it is.
        if (purchasesReceived.productQuantity > 1 && title != null) {
            findViewById<TextView>(R.id.quantityTextView).run {
                this.applyFont(R.font.supercell_text_android_md)
                setTextKey("ingame_purchases_received_quantity", mapOf(
                    "count" to purchasesReceived.productQuantity.toString(),
                    "title" to title
                ))
            }
        }
        // Visibility depends only on the quantity, so a quantity of 1 or less hides the whole
        // group.
        findViewById<Group>(R.id.quantityGroup).visibility =
            if (purchasesReceived.productQuantity > 1) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.descriptionTextView).run {
            this.applyFont(R.font.supercell_text_android_a_rg)

            val shopItems = purchasesReceived.shopItems

            val shopItemsMap = shopItems.groupBy { it.type }

            // The description key gets a game and type suffix when all items share one known type
            val typeName = if (shopItemsMap.size == 1 && shopItemsMap.keys.first() != ShopItemType.UNKNOWN) {
                "${product.game}_${shopItemsMap.keys.first().value.lowercase(Locale.ENGLISH)}"
            } else {
                null
            }

            // For example, game "g" with every item of one type whose value is "GEM" gives
            // "ingame_purchases_received_popup_description_g_gem". Mixed types, only UNKNOWN, or
            // no items give the bare key.
            setTextKey(listOfNotNull("ingame_purchases_received_popup_description", typeName).joinToString("_"))
        }

        findViewById<WidthAdjustingMultilineButton>(R.id.okButton).run {
            this.applyFont(R.font.supercell_text_android_bd)
            setTouchListener(0, SoundPlayer.SoundEffect.BUTTON_01.ordinal)
            setTextKey("ingame_purchases_received_popup_ok_btn")
            // The OK and close buttons share one listener class and differ only in the code passed
            // along with the dialog.
            setOnClickListener(PurchasesDialogListener(this@PurchasesReceivedDialog, 0))
        }

        findViewById<ImageView>(R.id.closeButton).run {
            setImageDrawable(PathIconDrawable.newCrossStoreDialog(context))
            setTouchListener(0, SoundPlayer.SoundEffect.BUTTON_01.ordinal)
            setOnClickListener(PurchasesDialogListener(this@PurchasesReceivedDialog, 1))
        }

        // The container starts at 80% scale and springs back to full size on both axes; a damping
        // ratio of 0.3 is below 1, so it overshoots and settles with a bounce.
        findViewById<ConstraintLayout>(R.id.dialogContainer).run {
            scaleX = 0.8f
            scaleY = 0.8f

            SpringAnimation(this, DynamicAnimation.SCALE_X, 1F).apply {
                spring.dampingRatio = 0.3f
                spring.stiffness = 400f
                start()
            }
            SpringAnimation(this, DynamicAnimation.SCALE_Y, 1F).apply {
                spring.dampingRatio = 0.3f
                spring.stiffness = 400f
                start()
            }
        }
    }
}
