/*
 * Models a shop item (id, product, type, applications and status), built either from a protobuf
 * IdShopItem or from a JSON object. The JSON path runs through parse, which turns an array into a
 * list by calling the JSONObject constructor on each element. Decoding of type and status is
 * handed to ShopItemType and ShopItemStatus. The derived properties read the status and give false
 * or null when it is not the matching state.
 */
package app.profile2

import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItem
import com.sellerex.websocket.proxy.protocol.notifications.store.ShopItemTypeProto
import java.text.ParseException
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class ShopItem(val id: String,
                    val productId: String,
                    val type: ShopItemType,
                    val applications: List<String>,
                    val status: ShopItemStatus) {

    /**
     * Throws NullPointerException when id or productId is empty, because takeIf yields null for an
     * empty string and !! rejects it.
     */
    constructor(message: IdShopItem) : this(
            message.id.takeIf { it.isNotEmpty() }!!,
            message.productId.takeIf { it.isNotEmpty() }!!,
            ShopItemType.parse(message.type),
            message.applicationsList.toList(),
            ShopItemStatus.parse(message.status))

    companion object {
        // Elements that are not JSON objects, or whose construction throws, are skipped, so an
        // array of three entries with one malformed entry gives a two-item list.
        fun parse(data: JSONArray): List<ShopItem> {
            val items = ArrayList<ShopItem>()
            for (i in 0 until data.length()) {
                var item: ShopItem? = null
                try {
                    item = data.optJSONObject(i)?.let { ShopItem(it) }
                } catch (e: JSONException) {
                    e.localizedMessage
                } catch (e: ParseException) {
                    e.localizedMessage
                } catch (e: Exception) {
                    e.localizedMessage
                }
                item?.let { items.add(it) }
            }
            return items
        }
    }

    val canDonate get() = (status == ShopItemStatus.StatusAvailable)

    val claimToken get() = (status as? ShopItemStatus.StatusClaimInProgress)?.claimToken

    val donatedTo get() = (status as? ShopItemStatus.StatusDonationSent)?.toScid

    /**
     * Always builds an id from the item id, but the timestamp is null unless the status is
     * DonationReceived.
     */
    val receivedDonationId get() = ReceivedDonationId(id, (status as? ShopItemStatus.StatusDonationReceived)?.timestamp)

    /**
     * A missing id, productId, type, applications or status key makes getString, getJSONArray or
     * getJSONObject throw JSONException, which parse catches and skips.
     */
    constructor(jsonObject: JSONObject) : this(
            jsonObject.getString("id"),
            jsonObject.getString("productId"),
            ShopItemType.parse(jsonObject.getString("type")),
            jsonObject.getJSONArray("applications").let { array ->
                (0 until array.length()).mapNotNull { array.getString(it) }
            },
            ShopItemStatus.parseJson(jsonObject.getJSONObject("status")))

    override fun toString(): String {
        return "IdShopItem(id=$id, productId=$productId, type=$type, applications=$applications, status=$status)"
    }

    enum class ShopItemType(val value: String) {
        SEASON_PASS("SEASON_PASS"),
        UNKNOWN("");

        companion object {
            /**
             * Matching ignores case, so "season_pass" uppercases to SEASON_PASS and any other text
             * gives UNKNOWN; the English locale keeps uppercasing independent of the device
             * language.
             */
            fun parse(value: String): ShopItemType {
                val type = value.uppercase(Locale.ENGLISH)
                return if (type == SEASON_PASS.value) SEASON_PASS else UNKNOWN
            }

            fun parse(value: ShopItemTypeProto): ShopItemType {
                return when (value) {
                    ShopItemTypeProto.SEASON_PASS -> SEASON_PASS
                    else -> UNKNOWN
                }
            }
        }
    }
}
