/*
 * Receives the loaded game icon and renders the donation text again with it, if the TextView has
 * not been collected. The bitmap is wrapped in a new BitmapDrawable, given square bounds from a
 * dimension resource, and passed to DonationMessages.applyDonatedText.
 */
package app.donations

import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.TextView
import app.cache.LoadSource
import app.profile2.ShopItem
import com.sellerex.id.R
import java.lang.ref.WeakReference

class IconLoadCallback(
    private val textViewRef: WeakReference<TextView>,
    private val shopItem: ShopItem,
) : (Drawable, LoadSource) -> Unit {
    /**
     * The load source is not used.
     */
    override fun invoke(drawable: Drawable, source: LoadSource) {
        val textView = textViewRef.get()
        if (textView != null) {
            // A drawable that is not a BitmapDrawable leaves the icon null, so the text is applied
            // again without an icon.
            val gameDrawable = drawable as? BitmapDrawable
            val iconDrawable = gameDrawable?.let {
                BitmapDrawable(textView.context?.resources, gameDrawable.bitmap)
            }

            // With no context, the size falls back to 0.
            val iconSize = textView.context?.resources
                ?.getDimensionPixelSize(R.dimen.ingame_friend_list_game_icon_size) ?: 0
            iconDrawable?.setBounds(Rect(0, 0, iconSize, iconSize))
            DonationMessages.applyDonatedText(textView, shopItem, iconDrawable)
        }
    }
}
