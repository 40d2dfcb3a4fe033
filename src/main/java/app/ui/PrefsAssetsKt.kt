package app.ui

import android.content.SharedPreferences
import android.graphics.Bitmap
import app.profile2.Notification2.VisibleNotification
import com.sellerex.id.SupercellId
import java.util.Date
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * A stored 0L still reads back as Date(0). Null comes only from an absent key, which is why
 * putDate removes the key for null instead of writing a value.
 */
internal fun SharedPreferences.getDate(key: String): Date? =
    if (contains(key)) Date(getLong(key, 0L)) else null

internal fun loadAssets(content: VisibleNotification): Deferred<VisibleNotification?> {
    val deferred: Deferred<VisibleNotification?>
    if (content is VisibleNotification.Promotion) {
        deferred = NetworkAssetCache.getJson(content.dataJsonUrl).thenAsync(FontAndImageLoader(content))
    } else if (content is VisibleNotification.PurchasesReceived) {
        SupercellId.preload()
        val image = content.product?.imageURL?.let { NetworkAssetCache.getBitmap(it) }?.mapFail(MapImageFailure)
        val backgroundImage = content.product?.backgroundImageURL?.let { NetworkAssetCache.getBitmap(it) }?.mapFail(MapBackgroundImageFailure)
        val logoImage = content.product?.logoImageURL?.let { NetworkAssetCache.getBitmap(it) }?.mapFail(MapLogoImageFailure)
        // listOfNotNull drops images with no URL, so only requested downloads are awaited; an
        // empty list completes at once.
        val list = listOfNotNull(image, backgroundImage, logoImage)
        // The image downloads are given at most two seconds.
        deferred = GlobalScope.async { list.awaitAll() }.nullAfter(2000L).then(ProductContentAssets(content))
    } else {
        SupercellId.preload()
        deferred = CompletableDeferred(content)
    }
    return deferred
}

/**
 * Null removes the key so getDate returns null rather than the epoch.
 */
internal fun SharedPreferences.Editor.putDate(key: String, date: Date?) {
    if (date != null) {
        putLong(key, date.time)
    } else {
        remove(key)
    }
}

/**
 * An image that fails to download is left out: the failure becomes null, so the other images
 * are still awaited and the notification is shown without it.
 */
private val MapImageFailure: (Exception) -> Bitmap? = { null }
private val MapBackgroundImageFailure: (Exception) -> Bitmap? = { null }
private val MapLogoImageFailure: (Exception) -> Bitmap? = { null }

/** Once the product images are loaded (or given up on), the notification itself is shown. */
private class ProductContentAssets(private val content: VisibleNotification) : (List<Bitmap?>?) -> VisibleNotification? {
    override fun invoke(images: List<Bitmap?>?): VisibleNotification? = content
}

