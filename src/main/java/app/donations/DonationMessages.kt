/*
 * Builds the localized donation message shown in a TextView, and helps space out rows in message
 * lists. setDonatedText first renders the text without an icon through applyDonatedText, then asks
 * local assets for the game's pass image, passing an IconLoadCallback that renders the same text
 * again with the icon. applyDonatedText picks a text key from the item's first application and
 * type, and for each expression appends an optional icon followed by the name in gold. addDividers
 * and the two margin checks decide the spacing between rows.
 */
package app.donations

import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.cache.ViewBindings
import app.profile2.ShopItem
import app.ui.CenteredImageSpan
import app.ui.DividerRow
import app.ui.ListItem
import app.ui.appendText
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference
import java.util.Locale

object DonationMessages {
    /**
     * One shared instance, inserted at every place addDividers needs a divider.
     */
    val divider = DividerRow()

    fun applyDonatedText(
        textView: TextView,
        shopItem: ShopItem,
        drawable: BitmapDrawable?,
    ) {
        // Key example: first application x and type value TOKEN give
        // account_messages_donation_x_token; applications must not be empty, since first() throws
        // otherwise.
        ViewBindings.setTextKey(
            textView,
            "account_messages_donation_" + shopItem.applications.first() + "_" +
                    shopItem.type.value.lowercase(Locale.ENGLISH),
        ) { view, text ->
            ViewBindings.replaceExpressions(text) { before, editable ->
                val gameIcon = if (drawable == null) {
                    null
                } else {
                    // The plain space carries the image span, and the no-break space after it
                    // keeps the icon on the same line as the name.
                    SpannableStringBuilder()
                        .appendText(
                            " ",
                            CenteredImageSpan(drawable),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        .append("\u00a0")
                }
                val builder = SpannableStringBuilder()
                // With no icon loaded, an empty string is appended, so the name still shows.
                builder.append(gameIcon ?: "")
                // Uppercased with the configured locale, and spaces become no-break spaces so the
                // name never wraps across lines.
                val appName =
                    before.uppercase(SupercellId.sharedServices.configuration.locale)
                        .replace(" ", "\u00a0")
                val iconAndName = builder.appendText(
                    appName,
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            view.context,
                            R.color.text_gold
                        )
                    ) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                editable.append(iconAndName)
            }
        }
    }

    // Puts a divider between neighbouring rows of the same class.
    fun addDividers(list: List<ListItem>): List<ListItem> =
        list.withIndex().flatMap { indexed ->
            if (indexed.index > 0 && list[indexed.index - 1].javaClass == indexed.value.javaClass) {
                // Example: rows [A, A, B] become [A, divider, A, B].
                listOf<ListItem>(divider, indexed.value)
            } else {
                listOf(indexed.value)
            }
        }

    // Shows the text without an icon first, then again once the game icon has loaded.
    fun setDonatedText(textView: TextView, shopItem: ShopItem) {
        applyDonatedText(textView, shopItem, null)
        // A weak reference, so a pending icon load does not keep the view alive.
        val textViewRef = WeakReference(textView)
        SupercellId.sharedServices.localAssets.getDrawable(
            "pass_${shopItem.applications.first()}.png",
            IconLoadCallback(textViewRef, shopItem)
        )
    }

    /**
     * Every row but the last gets a bottom margin; for size 3, positions 0 and 1 give true and 2
     * gives false.
     */
    fun shouldAddBottomMargin(list: List<*>, position: Int): Boolean =
        position != list.size - 1

    /**
     * Only the first row has no top margin.
     */
    fun shouldAddTopMargin(list: List<*>, position: Int): Boolean =
        position != 0
}
