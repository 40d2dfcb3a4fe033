package app.ui

import android.content.SharedPreferences
import app.message.Message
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

internal fun loadAssets(content: Message.Content): Deferred<Message.Content> {
    val deferred: Deferred<Message.Content>
    if (content is Message.Content.JsonContent) {
        deferred = RemoteAssets.getJson(content.dataJsonUrl).thenAsync(JsonContentAssets(content))
    } else if (content is Message.Content.ProductContent) {
        SupercellId.preload()
        val image = content.product?.imageURL?.let { RemoteAssets.getBitmap(it) }?.mapFail(MapImageFailure)
        val backgroundImage = content.product?.backgroundImageURL?.let { RemoteAssets.getBitmap(it) }?.mapFail(MapBackgroundImageFailure)
        val logoImage = content.product?.logoImageURL?.let { RemoteAssets.getBitmap(it) }?.mapFail(MapLogoImageFailure)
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
