/*
 * Builds a shop product with its game, localized titles and descriptions, and three image URLs. It
 * can be built either from an IdShopProduct message or from a JSONObject. toString condenses it
 * for logs.
 */
package app.profile2

import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopProduct
import org.json.JSONObject
import java.util.Locale

/**
 * Holds information about a shop product
 */
internal data class ShopProduct(

    /**
     * Game application
     */
    val game: String,

    /**
     * Titles
     */
    val title: Map<String, String>,

    /**
     * Descriptions
     */
    val description: Map<String, String>,

    /**
     * Product image URL
     */
    val imageURL: String,

    /**
     * Product background image URL
     */
    val backgroundImageURL: String,

    /**
     * Logo image URL
     */
    val logoImageURL: String

) {

    /**
     * If the application or any URL is empty, takeIf returns null and the !! throws
     * NullPointerException. The title and description maps are taken as given, without checks.
     */
    constructor(message: IdShopProduct) : this(
        game = message.application.takeIf { it.isNotEmpty() }!!,
        title = message.titleMap,
        description = message.descriptionMap,
        imageURL = message.imageUrl.takeIf { it.isNotEmpty() }!!,
        backgroundImageURL = message.backgroundImageUrl.takeIf { it.isNotEmpty() }!!,
        logoImageURL = message.logoImageUrl.takeIf { it.isNotEmpty() }!!
    )

    /**
     * This path makes no emptiness checks, but it normalizes localisation codes through
     * getLocalisationsMap. A missing key throws JSONException.
     */
    constructor(jsonObject: JSONObject) : this(
        game = jsonObject.getString("application"),
        title = jsonObject.getLocalisationsMap("title"),
        description = jsonObject.getLocalisationsMap("description"),
        imageURL = jsonObject.getString("imageURL"),
        backgroundImageURL = jsonObject.getString("backgroundImageURL"),
        logoImageURL = jsonObject.getString("logoImageURL")
    )

    /**
     * Shows the "en" text when present, otherwise the first map value, or null when the map is
     * empty.
     */
    override fun toString(): String {
        return "IdShopProduct(game=$game" +
                " title=${title["en"] ?: title.values.firstOrNull()}" +
                ", description=${description["en"] ?: description.values.firstOrNull()})"
    }
}

/**
 * Reads localisation strings map
 */
private fun JSONObject.getLocalisationsMap(key: String) = getJSONObject(key).run {
    var result = mutableMapOf<String, String>()
    // Each key is lowercased with the English locale, then ch becomes cn and cht becomes cnt, so
    // {"CH": "x", "fr": "y"} yields {cn=x, fr=y}. If two keys map to the same code, the one
    // iterated last wins.
    keys().asSequence().forEach { localisation -> result[when (val code = localisation.lowercase(Locale.ENGLISH)) {
        "ch" -> "cn"
        "cht" -> "cnt"
        else -> code
    }] = getString(localisation)}
    result
}
