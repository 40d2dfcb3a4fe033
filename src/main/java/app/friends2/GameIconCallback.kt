/*
 * Receives a loaded game icon, then asynchronously looks up the localized game name and writes a
 * "playing" status, with the icon inline, into the row's status label.
 */
package app.friends2

import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.widget.TextView
import app.cache.setTextKey
import app.ui.CenteredImageSpan
import app.ui.ListItem
import app.ui.RowAdapter
import app.ui.appendText
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference

class GameIconCallback(
        private val gameKey: String,
        private val viewRef: WeakReference<RowAdapter.RowViewHolder>,
        private val item: ListItem
) : (BitmapDrawable) -> Unit {
    override fun invoke(iconDrawable: BitmapDrawable) {
        val services = SupercellId.sharedServices
        services.localAssets.getString("game_name_$gameKey") { gameName ->
            val target = viewRef.get()
            // The holder may have been collected or rebound to another item while the name lookup
            // ran, so the label is written only if it still shows this item.
            if (null != target && target.item == item) {
                val statusLabel = target.containerView.findViewById<TextView>(R.id.friendStatusLabel)
                // The game argument is a space carrying the centered icon span, then a space, then
                // the game name.
                statusLabel.setTextKey("account_friend_status_playing",
                        "game" to SpannableStringBuilder().appendText(" ",
                                CenteredImageSpan(iconDrawable), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append(" ").append(gameName))
            }
        }
    }
}
