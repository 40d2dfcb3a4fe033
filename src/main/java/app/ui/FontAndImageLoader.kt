/*
 * Turns a promotion notification plus its JSON data into a deferred notification. The deferred
 * completes only after every font, nine-patch and bitmap the notification references has been
 * requested from NetworkAssetCache. The constructor's notification must be a Promotion, because
 * the cast in invoke throws otherwise.
 */
package app.ui

import app.profile2.Notification2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import org.json.JSONObject

class FontAndImageLoader(
    private val notification: Notification2.VisibleNotification
) : (JSONObject) -> Deferred<Notification2.VisibleNotification?> {
    override fun invoke(it: JSONObject): Deferred<Notification2.VisibleNotification?> {
        val fetchedC = (notification as Notification2.VisibleNotification.Promotion).withData(it)
        // When withData yields null, the result is an already completed deferred holding null, and
        // nothing is loaded.
        if (fetchedC == null) {
            return CompletableDeferred(null)
        }

        // Sets drop null and repeated URLs, so two styles sharing one font URL trigger a single
        // typeface request. Each request goes through mapFail with a handler that yields null.
        val f1 =
            setOfNotNull(
                fetchedC.messageStyle?.fontUrl,
                fetchedC.openButtonStyle?.fontUrl,
                fetchedC.dismissButtonStyle?.fontUrl
            )
                .map { NetworkAssetCache.getTypeface(it).mapFail { _ -> null } }
        val f2 = setOfNotNull(
            fetchedC.backgroundUrl,
            fetchedC.openButtonBackgroundUrl,
            fetchedC.dismissButtonBackgroundUrl
        )
            .map { NetworkAssetCache.getNinePatchBitmap(it).mapFail { _ -> null } }
        val f3 = setOfNotNull(fetchedC.iconUrl, fetchedC.backgroundIconUrl)
            .map { NetworkAssetCache.getBitmap(it).mapFail { _ -> null } }

        // Wait for every font and image before handing out the notification
        val deferreds = f1 + f2 + f3
        return GlobalScope.async { deferreds.awaitAll() }
            .then { fetchedC }
    }
}
