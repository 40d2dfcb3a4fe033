/*
 * Shows a notice that an item was added to the inventory, using the generic custom notification
 * layout. It hides that layout's game icon, timestamp and button, leaving only the item image and
 * a message. The message key comes from the shop item's first application and its lowercased type.
 * Each placeholder value in the message is rendered bold and black. This class reports only a show
 * event to analytics and overrides no click or dismiss handling.
 */
package notification

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import app.profile2.Notification2
import app.ninepatch.addDropShadow
import app.ui.CustomTypefaceSpan
import app.ui.appendText
import app.ui.applyFont

import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

import app.cache.setSrcKey
import app.cache.setTextKey

import java.util.Locale

internal class ItemAddedNotification(dialog: NotificationDialog, val itemAdded: Notification2.VisibleNotification.ItemAddedToInventory) : NotificationDialog.NotificationView(dialog, itemAdded) {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.dialog_notification_custom, parent, false)
    }

    override fun onStart() {
        // Putting the product id in the event name makes analytics count each product separately.
        SupercellId.sharedServices.analytics.trackEvent("Item Added Notification ${itemAdded.shopItem.productId}", "show")
    }

    override fun onViewCreated(view: View) {
        view.findViewById<ConstraintLayout>(R.id.dialogContainer).addDropShadow()
        view.findViewById<ImageView>(R.id.logoImageView).setSrcKey(itemAdded.imageKey)

        view.findViewById<TextView>(R.id.messageTextView).apply {
            applyFont(R.font.supercell_text_android_md)
            // Given the pieces "app1" and "GEM", the key ends in "_app1_gem". Locale.ENGLISH keeps
            // the lowercasing the same on every device locale. applications must not be empty, or
            // first() throws. The lambda ignores the placeholder name and uses the font with !!,
            // so the bold font must resolve.
            setTextKey("ingame_donation_received_notification_message_accepted_${itemAdded.shopItem.applications.first()}_${itemAdded.shopItem.type.value.lowercase(Locale.ENGLISH)}") { _, value ->
                SpannableStringBuilder().appendText(value, CustomTypefaceSpan(ResourcesCompat.getFont(view.context, R.font.supercell_text_android_bd)!!) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.black)) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            textDirection = if (SupercellId.sharedServices.configuration.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        }

        // The shared layout's game icon, timestamp and action button are not used for this notice,
        // so they are removed with GONE rather than left blank.
        view.findViewById<ImageView>(R.id.gameIconView).visibility = View.GONE
        view.findViewById<TextView>(R.id.timestampTextView).visibility = View.GONE
        view.findViewById<WidthAdjustingMultilineButton>(R.id.button).visibility = View.GONE
    }
}
