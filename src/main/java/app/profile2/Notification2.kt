/*
 * Turns incoming notifications into a sealed hierarchy of immutable typed values, from either a
 * protobuf NotificationMessage or a token string whose body holds a JSON payload. Each of the two
 * companion parse functions first builds one Args header with the profile id and type and the
 * issued, expiry and not-before times. It then dispatches on the message kind or the token type to
 * the matching subtype's companion parse, which checks that subtype's required fields and returns
 * null when any is missing. VisibleNotification subtypes carry what is needed to display them,
 * while the other subtypes only report a change of state. A Promotion is built in two steps: parse
 * keeps only a URL and a token, and a later withData call returns a new instance holding the
 * parsed layout. Each subtype's equals and hashCode compare only chosen payload fields and never
 * the header.
 */
package app.profile2

import android.graphics.Color
import androidx.annotation.ColorInt
import app.ui.Either
import app.ui.JwtUtils
import com.sellerex.id.IdFriend
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.websocket.proxy.protocol.notifications.NotificationMessage
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRemoved
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestAccepted
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCancelled
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected
import com.sellerex.websocket.proxy.protocol.notifications.invitetoplay.NotificationInviteToPlayReceived
import com.sellerex.websocket.proxy.protocol.notifications.invitetoplay.NotificationInviteToPlayRejected
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationAddZenleLin
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationCustom
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationFriendRequestsPending
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationPromotion
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationAccepted
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationReceived
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationRejected
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationPurchasesReceived
import com.sellerex.websocket.proxy.protocol.notifications.system.NotificationPing
import org.json.JSONObject
import java.util.Date
import java.util.Locale

/**
 * Root of the hierarchy; every notification carries the target profile id (pid) and type (pt) and
 * three timestamps, all filled in by the companion parse functions before any subtype parser runs.
 * On the token path pid or pt may be null, but the token parser rejects a token where both are
 * null.
 */
sealed class Notification2 protected constructor(
    val pid: String?,
    val pt: String?,
    val issuedAt: Date,
    val expiration: Date,
    val notBefore: Date
) {
    /**
     * Lets each subtype pass a single Args bundle up the chain; it unpacks the bundle into the
     * five values of the primary constructor.
     */
    protected constructor(args: Args) : this(args.pid, args.pt, args.issuedAt, args.expiration, args.notBefore)

    /**
     * Header values shared by every subtype, built once per incoming message and passed unchanged
     * to whichever subtype parser is chosen. As a data class it compares by value, so two Args
     * with the same five fields are equal.
     */
    data class Args(val pid: String?, val pt: String?, val issuedAt: Date, val expiration: Date, val notBefore: Date) {
        // Copies the header out of an existing notification. The with* copy helpers below build
        // Args field by field from pid, pt and the three dates, which gives the same values.
        internal constructor(notification: Notification2) : this(notification.pid, notification.pt, notification.issuedAt, notification.expiration, notification.notBefore)
    }

    /**
     * Notifications meant to be shown. showIfWindowOpen defaults to true, and only
     * FriendRequestsPending and AddZenleLin turn it off.
     */
    sealed class VisibleNotification(args: Args) : Notification2(args) {
        /**
         * Stored default that FriendRequestsPending and AddZenleLin replace with their own stored
         * false.
         */
        open val showIfWindowOpen: Boolean = true
        /**
         * Each subtype fixes this as a constant; InviteToPlay is the only subtype here that sets
         * it to true, and the others all return false.
         */
        abstract val muteable: Boolean

        /**
         * Invitation from another account to play. The inviter's app, account, link and both text
         * keys are required, while the name and image are optional.
         */
        class InviteToPlay(val inviterAccount: AccountId, val inviterName: String?, val inviterImage: ProfileImage, val link: String, val inviterApplication: IdApp, val messageKey: String, val buttonKey: String, args: Args) : VisibleNotification(args) {
            override val muteable: Boolean = true

            /**
             * Two invites are equal when inviter account and link match, even if name, image, app,
             * keys or timestamps differ. hashCode mixes the same two fields (31 * account hash +
             * link hash), so equal invites always hash alike, as hash-based sets and maps require.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as InviteToPlay

                if (inviterAccount != other.inviterAccount) return false
                if (link != other.link) return false

                return true
            }

            override fun hashCode(): Int {
                var result = inviterAccount.hashCode()
                result = 31 * result + link.hashCode()
                return result
            }

            /**
             * The string form shows only account, link and name; app, image and keys are left out.
             */
            override fun toString(): String {
                return "InviteToPlay(account='$inviterAccount', link='$link', name=$inviterName)"
            }

            companion object {
                /**
                 * Protobuf path. Each required string is treated as missing when it is empty, and
                 * any missing required value returns null, so a partly filled message never
                 * becomes an InviteToPlay. For example, an empty buttonKey rejects the whole
                 * invite even when every other field is set.
                 */
                fun parse(message: NotificationInviteToPlayReceived, args: Args): InviteToPlay? {
                    // An empty application string is rejected before IdApp.parse is called, and a
                    // null result from IdApp.parse also rejects the invite.
                    val app = message.inviterApplication?.let { if (it.isEmpty()) null else IdApp.parse(it) } ?: return null
                    // Only the scid of the parsed social account is kept; if parsing gives null or
                    // the scid is null, the invite is dropped.
                    val account = IdSocialAccount.parse(message.inviterAccount)?.scid ?: return null
                    val link = message.link?.let { if (it.isEmpty()) null else it } ?: return null
                    val messageKey = message.messageKey?.let { if (it.isEmpty()) null else it } ?: return null
                    val buttonKey = message.buttonKey?.let { if (it.isEmpty()) null else it } ?: return null

                    val inviterName = message.inviterName?.let { if (it.isEmpty()) null else it }
                    // Both image parts go through the same empty-to-null step, so
                    // ProfileImage.create sees null rather than "" for an absent avatar or URL.
                    val inviterImage = ProfileImage.create(message.inviterImage.avatarImage?.let { if (it.isEmpty()) null else it }, message.inviterImage.imageUrl?.let { if (it.isEmpty()) null else it })

                    return InviteToPlay(account, inviterName, inviterImage, link, app, messageKey, buttonKey, args)
                }

                /**
                 * Token path. Each value goes through opt, with JSONObject.NULL mapped to null and
                 * then cast with as? String, so a missing key, an explicit null or a non-string
                 * value such as "link": 5 all count as absent. Empty strings pass here, unlike the
                 * protobuf path. The inviter comes from "inviterAccountId" as a raw id wrapped in
                 * AccountId, not from a social-account object.
                 */
                fun parse(data: JSONObject, args: Args): InviteToPlay? {
                    val app = (data.opt("inviterApplication").let { if (it == JSONObject.NULL) null else it } as? String)?.let { IdApp.parse(it) } ?: return null
                    val account = (data.opt("inviterAccountId").let { if (it == JSONObject.NULL) null else it } as? String)?.let { AccountId(it) } ?: return null
                    val link = data.opt("link").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                    val messageKey = data.opt("messageKey").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                    val buttonKey = data.opt("buttonKey").let { if (it == JSONObject.NULL) null else it } as? String ?: return null

                    // Optional: a missing or non-string name leaves inviterName null and does not
                    // reject the invite.
                    val inviterName = data.opt("inviterName").let { if (it == JSONObject.NULL) null else it } as? String
                    val inviterImage = ProfileImage.create(
                        data.opt("inviterAvatarImage").let { if (it == JSONObject.NULL) null else it } as? String,
                        data.opt("inviterImageURL").let { if (it == JSONObject.NULL) null else it } as? String
                    )

                    return InviteToPlay(account, inviterName, inviterImage, link, app, messageKey, buttonKey, args)
                }
            }
        }

        /**
         * Incoming friend request. acceptResult starts as null and is only filled in through
         * withAcceptResult, which returns a new instance because every field is a val.
         */
        class FriendRequestCreated(val account: AccountId, val name: String?, val image: ProfileImage, args: Args, val acceptResult: Either<IdPublicProfile, Exception>? = null) : VisibleNotification(args) {
            override val muteable: Boolean
                get() = false

            /**
             * Equality and hashCode use only the requester account, so a copy made by
             * withAcceptResult still equals its source. An equality-based lookup for the copy
             * therefore finds the original entry.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as FriendRequestCreated

                if (account != other.account) return false

                return true
            }

            override fun hashCode(): Int {
                return account.hashCode()
            }

            override fun toString(): String {
                return "FriendRequestCreated(account='$account', name=$name)"
            }

            /**
             * Copies account, name, image and the header into a new instance with the given
             * result; the receiver is left unchanged.
             */
            fun withAcceptResult(acceptResult: Either<IdPublicProfile, Exception>) =
                FriendRequestCreated(account, name, image, Args(pid, pt, issuedAt, expiration, notBefore), acceptResult)

            companion object {
                // The requester account must give a scid, or the request is dropped. The name is
                // optional and an empty one becomes null, and the image is built directly from the
                // protobuf image message.
                fun parse(message: NotificationFriendRequestCreated, args: Args): FriendRequestCreated? {
                    val account = IdSocialAccount.parse(message.requesterAccount)?.scid ?: return null
                    val name = message.requesterName?.let { if (it.isEmpty()) null else it }
                    val image = ProfileImage.create(message.requesterImage)
                    return FriendRequestCreated(account, name, image, args)
                }

                // IdSocialAccount.parse reads the account from the whole data object. An exception
                // thrown there is caught and turned into null, and a null scid gives null too, so
                // both cases drop the notification through the same elvis return.
                fun parse(data: JSONObject, args: Args): FriendRequestCreated? {
                    val account = try {
                        IdSocialAccount.parse(data).scid
                    } catch (exception: Exception) {
                        null
                    } ?: return null
                    val name = data.opt("name").let { if (it == JSONObject.NULL) null else it } as? String
                    val image = ProfileImage.create(
                        data.opt("avatarImage").let { if (it == JSONObject.NULL) null else it } as? String,
                        data.opt("imageURL").let { if (it == JSONObject.NULL) null else it } as? String
                    )
                    return FriendRequestCreated(account, name, image, args)
                }
            }
        }

        /**
         * A shop item received as a donation, together with a required token.
         */
        class DonationReceived(val shopItem: ShopItem, val token: String, args: Args) : VisibleNotification(args) {
            override val muteable: Boolean
                get() = false

            /**
             * Only the shop item is compared, so two donations of an equal item are equal whatever
             * their token or timestamps.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as DonationReceived

                if (shopItem != other.shopItem) return false

                return true
            }

            override fun hashCode(): Int {
                return shopItem.hashCode()
            }

            companion object {
                /**
                 * A ShopItem constructor that throws on the protobuf item is caught and ends in
                 * null. An empty token also rejects the donation.
                 */
                fun parse(message: NotificationDonationReceived, args: Args): DonationReceived? {
                    val shopItem = try {
                        ShopItem(message.shopItem)
                    } catch (exception: Exception) {
                        null
                    } ?: return null
                    val token = message.token?.let { if (it.isEmpty()) null else it } ?: return null
                    return DonationReceived(shopItem, token, args)
                }

                /**
                 * The same ShopItem constructor is applied to the whole JSON data object, and the
                 * token must be a string.
                 */
                fun parse(data: JSONObject, args: Args): DonationReceived? {
                    val shopItem = try {
                        ShopItem(data)
                    } catch (exception: Exception) {
                        null
                    } ?: return null
                    val token = data.opt("token").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                    return DonationReceived(shopItem, token, args)
                }
            }
        }

        /**
         * Neither companion parse function produces this type or RequestFailed, so they exist only
         * when built directly. Equality covers both the shop item and the image key.
         */
        class ItemAddedToInventory(val shopItem: ShopItem, val imageKey: String, args: Args) : VisibleNotification(args) {
            override val muteable: Boolean
                get() = false

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as ItemAddedToInventory

                if (shopItem != other.shopItem) return false
                if (imageKey != other.imageKey) return false

                return true
            }

            override fun hashCode(): Int {
                var result = shopItem.hashCode()
                result = 31 * result + imageKey.hashCode()
                return result
            }
        }

        /**
         * Equal when both keys match; hashCode combines them as 31 * messageKey hash + imageKey
         * hash.
         */
        class RequestFailed(val messageKey: String, val imageKey: String, args: Args) : VisibleNotification(args) {
            override val muteable: Boolean
                get() = false

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as RequestFailed

                if (messageKey != other.messageKey) return false
                if (imageKey != other.imageKey) return false

                return true
            }

            override fun hashCode(): Int {
                var result = messageKey.hashCode()
                result = 31 * result + imageKey.hashCode()
                return result
            }
        }

        /**
         * Delivered purchases: an optional product, a quantity, the granted items and a required
         * token. Its internal visibility keeps construction and use inside the module.
         */
        internal class PurchasesReceived(val product: ShopProduct?, val productQuantity: Int, val shopItems: List<ShopItem>, val token: String, args: Args) : VisibleNotification(args) {
            override val muteable: Boolean
                get() = false

            /**
             * Only the item list is compared. Kotlin list equality is element by element in order,
             * so the same items in a different order are not equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                other as PurchasesReceived
                return shopItems == other.shopItems
            }

            override fun hashCode(): Int {
                return shopItems.hashCode()
            }

            /**
             * Returns a copy with the item list replaced. Because equality rests on shopItems
             * alone, the copy equals the original only when both lists are equal.
             */
            fun withShopItems(shopItems: List<ShopItem>) =
                PurchasesReceived(product, productQuantity, shopItems, token, Args(pid, pt, issuedAt, expiration, notBefore))

            companion object {
                // Protobuf path, tolerant of bad parts. A product that fails to build becomes
                // null, and each item that throws is skipped on its own, so three items with one
                // bad one yield two. An empty item list is accepted, which leaves the non-empty
                // token as the only hard requirement.
                fun parse(message: NotificationPurchasesReceived, args: Args): PurchasesReceived? {
                    val product = try {
                        ShopProduct(message.product)
                    } catch (exception: Exception) {
                        null
                    }
                    val productQuantity = message.productQuantity
                    val token = message.token?.let { if (it.isEmpty()) null else it } ?: return null
                    val shopItems = message.shopItemsList.mapNotNull {
                        try {
                            ShopItem(it)
                        } catch (exception: Exception) {
                            null
                        }
                    }
                    return PurchasesReceived(product, productQuantity, shopItems, token, args)
                }

                // JSON path. The product stays optional, but the "items" array is required:
                // getJSONArray throws when it is missing, and that exception, like one from
                // ShopItem.parse, ends in null and rejects the notification.
                fun parse(data: JSONObject, args: Args): PurchasesReceived? {
                    val product = try {
                        ShopProduct(data.getJSONObject("product"))
                    } catch (exception: Exception) {
                        null
                    }
                    // Quantity defaults to 1 when it is missing, null or not an Int. For example 2
                    // gives 2, an absent key gives 1, and the string "2" or the double 2.0 also
                    // give 1. The protobuf path takes productQuantity as sent.
                    val productQuantity = data.opt("productQuantity").let { if (it == JSONObject.NULL) null else it } as? Int ?: 1
                    val shopItems = try {
                        ShopItem.parse(data.getJSONArray("items"))
                    } catch (exception: Exception) {
                        null
                    } ?: return null
                    val token = data.opt("token").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                    return PurchasesReceived(product, productQuantity, shopItems, token, args)
                }
            }
        }

        /**
         * Two-step promotion. parse stores only dataJsonUrl and token with data left null, and
         * withData later turns a JSON document into Data and returns a new Promotion. The
         * convenience getters below return null until that happens.
         */
        class Promotion(val dataJsonUrl: String, val token: String, args: Args, val data: Data? = null) : VisibleNotification(args) {
            /**
             * Link, icon URL and localization are required by withData; every other value may be
             * null.
             */
            data class Data(val link: String, val iconUrl: String, val backgroundIconUrl: String?, val localization: Localization, val backgroundUrl: String?, val openButtonBackgroundUrl: String?, val dismissButtonBackgroundUrl: String?, val messageStyle: TextStyle?, val openButtonStyle: TextStyle?, val dismissButtonStyle: TextStyle?)
            /**
             * The three display texts chosen for the configured language.
             */
            data class Localization(val messageText: String, val openButtonText: String, val dismissButtonText: String) {
                companion object {
                    // Localization keys that a configured language may also appear under
                    private val languageAliases = mapOf(
                        "cn" to listOf("ch", "zh", "zh-cn", "zh-hans"),
                        "cnt" to listOf("cht", "zh-tw", "zh-hant", "zh-hk"),
                        "jp" to listOf("ja"),
                        "kr" to listOf("ko")
                    )

                    /**
                     * Lookup order: the first JSON key whose lowercased form is an alias of the
                     * configured language, then a key equal to the language itself, then "en", or
                     * else null. For example, language "CN" with keys {"zh-Hans", "en"} picks
                     * "zh-Hans". Language "de" with keys {"de", "en"} picks "de", and language
                     * "fr" with only "en" picks "en".
                     */
                    fun parse(jsonObject: JSONObject): Localization? {
                        // Lowercasing with Locale.US keeps the result the same on every device
                        // locale; under a Turkish locale, for instance, "I" would otherwise
                        // lowercase to a dotless i and miss the table.
                        val jsonLanguage = SupercellId.sharedServices.configuration.language.lowercase(Locale.US)
                        val localization = languageAliases[jsonLanguage]?.let { aliases ->
                            jsonObject.keys().asSequence().firstOrNull { it.lowercase(Locale.US) in aliases }?.let { jsonObject.optJSONObject(it) }
                        } ?: jsonObject.optJSONObject(jsonLanguage) ?: jsonObject.optJSONObject("en") ?: return null
                        // All three texts are required, and a missing one makes this return null,
                        // which in turn makes withData return null.
                        val messageText = localization.opt("messageKey").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                        val openButtonText = localization.opt("openKey").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                        val dismissButtonText = localization.opt("dismissKey").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                        return Localization(messageText, openButtonText, dismissButtonText)
                    }
                }
            }
            /**
             * Optional text styling; any field the JSON lacks stays null.
             */
            data class TextStyle(val fontUrl: String?, @ColorInt val textColor: Int?, val textSize: Float?, val lineHeight: Int?, val outline: OutlineStyle?, val shadow: ShadowStyle?) {
                companion object {
                    /**
                     * Never returns null. A textColor string that Color.parseColor does not
                     * recognise throws IllegalArgumentException, which is not caught here and so
                     * reaches the caller of withData.
                     */
                    fun parse(jsonObject: JSONObject): TextStyle {
                        val fontUrl = jsonObject.opt("fontUrl").let { if (it == JSONObject.NULL) null else it } as? String
                        val textColor = (jsonObject.opt("textColor").let { if (it == JSONObject.NULL) null else it } as? String)?.let { Color.parseColor(it) }
                        // JSON numbers arrive as Int, Long or Double depending on the literal, and
                        // all three become Float. For example 14 becomes 14.0f and 14.5 becomes
                        // 14.5f, while the string "14" gives null.
                        val textSize = when (val number = jsonObject.opt("textSize").let { if (it == JSONObject.NULL) null else it }) {
                            is Int -> number.toDouble()
                            is Long -> number.toDouble()
                            is Double -> number
                            else -> null
                        }?.toFloat()
                        // Only an Int is accepted, so a line height of 1.5 is dropped to null.
                        val lineHeight = jsonObject.opt("lineHeight").let { if (it == JSONObject.NULL) null else it } as? Int
                        val outline = jsonObject.optJSONObject("outline")?.let { OutlineStyle.parse(it) }
                        val shadow = jsonObject.optJSONObject("shadow")?.let { ShadowStyle.parse(it) }
                        return TextStyle(fontUrl, textColor, textSize, lineHeight, outline, shadow)
                    }
                }
            }
            data class OutlineStyle(@ColorInt val color: Int, val width: Float) {
                companion object {
                    /**
                     * Both values are required: getString and getDouble throw JSONException when a
                     * key is missing, parseColor throws on an unknown colour, and none of these is
                     * caught here.
                     */
                    fun parse(jsonObject: JSONObject): OutlineStyle {
                        return OutlineStyle(Color.parseColor(jsonObject.getString("color")), jsonObject.getDouble("width").toFloat())
                    }
                }
            }
            data class ShadowStyle(val radius: Float, val dx: Float, val dy: Float, @ColorInt val color: Int) {
                companion object {
                    /**
                     * All four values are required, with the same throwing behaviour as
                     * OutlineStyle.parse.
                     */
                    fun parse(jsonObject: JSONObject): ShadowStyle {
                        return ShadowStyle(
                            jsonObject.getDouble("radius").toFloat(),
                            jsonObject.getDouble("dx").toFloat(),
                            jsonObject.getDouble("dy").toFloat(),
                            Color.parseColor(jsonObject.getString("color"))
                        )
                    }
                }
            }

            override val muteable: Boolean
                get() = false

            /**
             * Each getter reads through the nullable data, so before withData every one of them
             * returns null.
             */
            val iconUrl get() = data?.iconUrl
            val backgroundIconUrl get() = data?.backgroundIconUrl
            val link get() = data?.link
            val localization get() = data?.localization
            val backgroundUrl get() = data?.backgroundUrl
            val openButtonBackgroundUrl get() = data?.openButtonBackgroundUrl
            val dismissButtonBackgroundUrl get() = data?.dismissButtonBackgroundUrl
            val messageStyle get() = data?.messageStyle
            val openButtonStyle get() = data?.openButtonStyle
            val dismissButtonStyle get() = data?.dismissButtonStyle

            /**
             * Compares only the URL and token, so the Promotion returned by withData equals the
             * one it came from even though only one of them has data.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as Promotion

                if (dataJsonUrl != other.dataJsonUrl) return false
                if (token != other.token) return false

                return true
            }

            override fun hashCode(): Int {
                var result = dataJsonUrl.hashCode()
                result = 31 * result + token.hashCode()
                return result
            }

            /**
             * Reads the "v2" object of the given JSON. Link, iconUrl and a localizations object
             * that Localization.parse can resolve are all required, and any missing one returns
             * null. Optional URLs and styles stay null when absent, but a malformed style object
             * can throw. Any data the receiver already holds is not used, because the new Data is
             * built only from this JSON.
             */
            fun withData(data: JSONObject): Promotion? {
                val v2Data = data.optJSONObject("v2") ?: return null
                val link = v2Data.opt("link").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                val iconUrl = v2Data.opt("iconUrl").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                val backgroundIconUrl = v2Data.opt("backgroundIconUrl").let { if (it == JSONObject.NULL) null else it } as? String
                val localizationData = v2Data.optJSONObject("localizations") ?: return null
                val localization = Localization.parse(localizationData) ?: return null
                val backgroundUrl = v2Data.opt("backgroundUrl").let { if (it == JSONObject.NULL) null else it } as? String
                val openButtonBackgroundUrl = v2Data.opt("openButtonBackgroundUrl").let { if (it == JSONObject.NULL) null else it } as? String
                val dismissButtonBackgroundUrl = v2Data.opt("dismissButtonBackgroundUrl").let { if (it == JSONObject.NULL) null else it } as? String
                val messageStyle = v2Data.optJSONObject("messageStyle")?.let { TextStyle.parse(it) }
                val openButtonStyle = v2Data.optJSONObject("openButtonStyle")?.let { TextStyle.parse(it) }
                val dismissButtonStyle = v2Data.optJSONObject("dismissButtonStyle")?.let { TextStyle.parse(it) }
                // The new instance keeps this promotion's URL, token and header values.
                return Promotion(
                    dataJsonUrl, token, Args(pid, pt, issuedAt, expiration, notBefore), Data(
                        link, iconUrl, backgroundIconUrl, localization, backgroundUrl, openButtonBackgroundUrl,
                        dismissButtonBackgroundUrl, messageStyle, openButtonStyle, dismissButtonStyle
                    )
                )
            }

            companion object {
                /**
                 * Both the token and the data URL must be non-empty.
                 */
                fun parse(message: NotificationPromotion, args: Args): Promotion? {
                    val token = message.token?.let { if (it.isEmpty()) null else it } ?: return null
                    val dataJsonUrl = message.dataJsonUrl?.let { if (it.isEmpty()) null else it } ?: return null
                    return Promotion(dataJsonUrl, token, args)
                }

                /**
                 * Both must be strings; an empty string is not rejected on this path.
                 */
                fun parse(data: JSONObject, args: Args): Promotion? {
                    val token = data.opt("token").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                    val dataJsonUrl = data.opt("dataJsonUrl").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                    return Promotion(dataJsonUrl, token, args)
                }
            }
        }

        /**
         * Summary of pending friend requests: a token, the parsed requesters, a count that must be
         * at least the number of parsed requesters, and a flag for new requests only.
         */
        class FriendRequestsPending(val token: String, val from: List<IdPendingFriend>, val count: Int, val onlyNewRequests: Boolean, args: Args) : VisibleNotification(args) {
            override val muteable: Boolean
                get() = false
            override val showIfWindowOpen: Boolean = false

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as FriendRequestsPending

                if (token != other.token) return false
                if (from != other.from) return false
                if (count != other.count) return false
                if (onlyNewRequests != other.onlyNewRequests) return false
                if (muteable != other.muteable) return false

                return true
            }

            override fun hashCode(): Int {
                var result = token.hashCode()
                result = 31 * result + from.hashCode()
                result = 31 * result + count
                result = 31 * result + onlyNewRequests.hashCode()
                result = 31 * result + muteable.hashCode()
                return result
            }

            companion object {
                /**
                 * The token must be non-empty, at least one requester must parse, and count must
                 * not be below the number parsed. For example, 3 parsed requesters with count 5 is
                 * accepted, while count 2 returns null.
                 */
                fun parse(message: NotificationFriendRequestsPending, args: Args): FriendRequestsPending? {
                    val token = message.token?.let { if (it.isEmpty()) null else it } ?: return null
                    val from = IdPendingFriend.parse(message.fromList)
                    if (from.isEmpty()) return null
                    val count = message.count
                    if (count < from.size) return null
                    val onlyNewRequests = message.onlyNewRequests
                    return FriendRequestsPending(token, from, count, onlyNewRequests, args)
                }

                /**
                 * "from" must be an array that parses to a non-empty list. count falls back to 0
                 * when it is absent or not an Int, and since from is non-empty at that point, 0 <
                 * from.size rejects the notification; for example, two requesters and no count
                 * gives null. onlyNewRequests defaults to false.
                 */
                fun parse(data: JSONObject, args: Args): FriendRequestsPending? {
                    val token = data.opt("token").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                    val from = data.optJSONArray("from")?.let { IdPendingFriend.parse(it) }?.takeIf { it.isNotEmpty() } ?: return null
                    val count = data.opt("count").let { if (it == JSONObject.NULL) null else it } as? Int ?: 0
                    if (count < from.size) return null
                    val onlyNewRequests = data.opt("onlyNewRequests").let { if (it == JSONObject.NULL) null else it } as? Boolean ?: false
                    return FriendRequestsPending(token, from, count, onlyNewRequests, args)
                }
            }
        }

        /**
         * Carries only a token, and only a non-empty one on the protobuf path.
         */
        class AddZenleLin(val token: String, args: Args) : VisibleNotification(args) {
            override val muteable: Boolean
                get() = false
            override val showIfWindowOpen: Boolean = false

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as AddZenleLin

                if (token != other.token) return false
                if (muteable != other.muteable) return false

                return true
            }

            override fun hashCode(): Int {
                var result = token.hashCode()
                result = 31 * result + muteable.hashCode()
                return result
            }

            companion object {
                fun parse(message: NotificationAddZenleLin, args: Args): AddZenleLin? {
                    val token = message.token?.let { if (it.isEmpty()) null else it } ?: return null
                    return AddZenleLin(token, args)
                }

                fun parse(data: JSONObject, args: Args): AddZenleLin? {
                    val token = data.opt("token").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                    return AddZenleLin(token, args)
                }
            }
        }

        /**
         * Message with a required text key, link and logo key, plus an optional button key and
         * game icon key.
         */
        class Custom(val messageKey: String, val buttonKey: String?, val link: String, val logoImageKey: String, val gameIconKey: String?, args: Args) : VisibleNotification(args) {
            override val muteable: Boolean
                get() = false

            /**
             * All five payload fields are compared. In hashCode a null buttonKey or gameIconKey
             * adds 0, so equal instances hash alike.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as Custom

                if (messageKey != other.messageKey) return false
                if (buttonKey != other.buttonKey) return false
                if (link != other.link) return false
                if (logoImageKey != other.logoImageKey) return false
                if (gameIconKey != other.gameIconKey) return false

                return true
            }

            override fun hashCode(): Int {
                var result = messageKey.hashCode()
                result = 31 * result + (buttonKey?.hashCode() ?: 0)
                result = 31 * result + link.hashCode()
                result = 31 * result + logoImageKey.hashCode()
                result = 31 * result + (gameIconKey?.hashCode() ?: 0)
                return result
            }

            companion object {
                /**
                 * Optional keys are turned from empty to null, so an empty key and an absent one
                 * give equal Custom values.
                 */
                fun parse(message: NotificationCustom, args: Args): Custom? {
                    val messageKey = message.messageKey?.let { if (it.isEmpty()) null else it } ?: return null
                    val buttonKey = message.buttonKey?.let { if (it.isEmpty()) null else it }
                    val link = message.link?.let { if (it.isEmpty()) null else it } ?: return null
                    val logoImageKey = message.logoImageKey?.let { if (it.isEmpty()) null else it } ?: return null
                    val gameIconKey = message.gameIconKey?.let { if (it.isEmpty()) null else it }
                    return Custom(messageKey, buttonKey, link, logoImageKey, gameIconKey, args)
                }

                fun parse(data: JSONObject, args: Args): Custom? {
                    val messageKey = data.opt("messageKey").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                    val buttonKey = data.opt("buttonKey").let { if (it == JSONObject.NULL) null else it } as? String
                    val link = data.opt("link").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                    val logoImageKey = data.opt("logoImageKey").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                    val gameIconKey = data.opt("gameIconKey").let { if (it == JSONObject.NULL) null else it } as? String
                    return Custom(messageKey, buttonKey, link, logoImageKey, gameIconKey, args)
                }
            }
        }
    }

    /**
     * Not a VisibleNotification. It has no equals override, so two pings are equal only when they
     * are the same instance.
     */
    class Ping(val token: String, args: Args) : Notification2(args) {
        companion object {
            fun parse(message: NotificationPing, args: Args): Ping? {
                val token = message.token?.let { if (it.isEmpty()) null else it } ?: return null
                return Ping(token, args)
            }

            fun parse(data: JSONObject, args: Args): Ping? {
                val token = data.opt("token").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                return Ping(token, args)
            }
        }
    }

    class FriendRequestAccepted(val friend: IdFriend, args: Args) : Notification2(args) {
        companion object {
            /**
             * The accepted friend is built from the requestee, and a null from
             * IdFriend.parseFriend drops the notification.
             */
            fun parse(message: NotificationFriendRequestAccepted, args: Args): FriendRequestAccepted? {
                val friend = IdFriend.parseFriend(message.requestee) ?: return null
                return FriendRequestAccepted(friend, args)
            }

            fun parse(data: JSONObject, args: Args): FriendRequestAccepted? {
                // The whole payload object is handed to parseFriend.
                val friend = IdFriend.parseFriend(data) ?: return null
                return FriendRequestAccepted(friend, args)
            }
        }
    }

    /**
     * Keeps the full social account, not only its scid as the invite types do.
     */
    class FriendRequestRejected(val account: IdSocialAccount, args: Args) : Notification2(args) {
        companion object {
            fun parse(message: NotificationFriendRequestRejected, args: Args): FriendRequestRejected? {
                val account = IdSocialAccount.parse(message.requesteeAccount) ?: return null
                return FriendRequestRejected(account, args)
            }

            /**
             * Any exception from IdSocialAccount.parse makes this return null, and otherwise its
             * result is used as a non-null account. The protobuf overload above instead relies on
             * a null result.
             */
            fun parse(data: JSONObject, args: Args): FriendRequestRejected? {
                val account = try {
                    IdSocialAccount.parse(data)
                } catch (exception: Exception) {
                    return null
                }
                return FriendRequestRejected(account, args)
            }
        }
    }

    class FriendRequestCancelled(val account: IdSocialAccount, args: Args) : Notification2(args) {
        companion object {
            fun parse(message: NotificationFriendRequestCancelled, args: Args): FriendRequestCancelled? {
                // Uses the requester's account, where the rejection type uses the requestee's.
                val account = IdSocialAccount.parse(message.requesterAccount) ?: return null
                return FriendRequestCancelled(account, args)
            }

            fun parse(data: JSONObject, args: Args): FriendRequestCancelled? {
                val account = try {
                    IdSocialAccount.parse(data)
                } catch (exception: Exception) {
                    return null
                }
                return FriendRequestCancelled(account, args)
            }
        }
    }

    class FriendRemoved(val account: IdSocialAccount, args: Args) : Notification2(args) {
        companion object {
            fun parse(message: NotificationFriendRemoved, args: Args): FriendRemoved? {
                // Uses the removed account from the message.
                val account = IdSocialAccount.parse(message.removedAccount) ?: return null
                return FriendRemoved(account, args)
            }

            fun parse(data: JSONObject, args: Args): FriendRemoved? {
                val account = try {
                    IdSocialAccount.parse(data)
                } catch (exception: Exception) {
                    return null
                }
                return FriendRemoved(account, args)
            }
        }
    }

    /**
     * Identified by a required id: non-empty on the protobuf path and any string on the JSON path.
     */
    class DonationAccepted(val id: String, args: Args) : Notification2(args) {
        companion object {
            fun parse(message: NotificationDonationAccepted, args: Args): DonationAccepted? {
                val id = message.id?.let { if (it.isEmpty()) null else it } ?: return null
                return DonationAccepted(id, args)
            }

            fun parse(data: JSONObject, args: Args): DonationAccepted? {
                val id = data.opt("id").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                return DonationAccepted(id, args)
            }
        }
    }

    /**
     * Same required-id rule as DonationAccepted.
     */
    class DonationRejected(val id: String, args: Args) : Notification2(args) {
        companion object {
            fun parse(message: NotificationDonationRejected, args: Args): DonationRejected? {
                val id = message.id?.let { if (it.isEmpty()) null else it } ?: return null
                return DonationRejected(id, args)
            }

            fun parse(data: JSONObject, args: Args): DonationRejected? {
                val id = data.opt("id").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
                return DonationRejected(id, args)
            }
        }
    }

    class InviteToPlayRejected(val inviteeAccount: AccountId, args: Args) : Notification2(args) {
        companion object {
            fun parse(message: NotificationInviteToPlayRejected, args: Args): InviteToPlayRejected? {
                // Only the IdSocialAccount.Scid subtype is accepted; any other parsed account kind
                // fails the as? cast and returns null.
                val account = (IdSocialAccount.parse(message.inviteeAccount) as? IdSocialAccount.Scid)?.scid ?: return null
                return InviteToPlayRejected(account, args)
            }

            fun parse(data: JSONObject, args: Args): InviteToPlayRejected? {
                // The JSON form reads a raw id string from "inviteeAccountId" instead of a
                // social-account object.
                val account = (data.opt("inviteeAccountId").let { if (it == JSONObject.NULL) null else it } as? String)?.let { AccountId(it) } ?: return null
                return InviteToPlayRejected(account, args)
            }
        }
    }

    companion object {
        /**
         * Protobuf entry point. pid and pt come from the shared configuration rather than the
         * message. A missing issuedAt or notBefore defaults to the current time, so such a
         * notification counts as issued and valid immediately.
         */
        fun parse(message: NotificationMessage): Notification2? {
            val profileId = SupercellId.sharedServices.configuration.gameAccountPid
            val profileType = SupercellId.sharedServices.configuration.gameAccountPt
            // hasIssuedAt and the other has* checks test field presence, so an unset timestamp
            // takes the default instead of whatever value the getter returns.
            val issuedAt = if (message.hasIssuedAt()) message.issuedAt.date() else Date()
            // Without an expiration the notification is valid for one day
            val expiration = if (message.hasExpiration()) message.expiration.date() else Date().apply { time += 24 * 60 * 60 * 1000L }
            val notBefore = if (message.hasNotBefore()) message.notBefore.date() else Date()
            val args = Args(profileId, profileType, issuedAt, expiration, notBefore)

            // Each kind hands its oneof payload to the matching subtype parser. The else branch
            // covers an unset kind and any kind not listed, and returns null.
            return when (message.kindCase) {
                NotificationMessage.KindCase.INVITE_TO_PLAY_RECEIVED -> VisibleNotification.InviteToPlay.parse(message.inviteToPlayReceived, args)
                NotificationMessage.KindCase.FRIEND_REQUEST_CREATED -> VisibleNotification.FriendRequestCreated.parse(message.friendRequestCreated, args)
                NotificationMessage.KindCase.FRIEND_REQUEST_ACCEPTED -> FriendRequestAccepted.parse(message.friendRequestAccepted, args)
                NotificationMessage.KindCase.FRIEND_REQUEST_REJECTED -> FriendRequestRejected.parse(message.friendRequestRejected, args)
                NotificationMessage.KindCase.FRIEND_REQUEST_CANCELLED -> FriendRequestCancelled.parse(message.friendRequestCancelled, args)
                NotificationMessage.KindCase.FRIEND_REMOVED -> FriendRemoved.parse(message.friendRemoved, args)
                NotificationMessage.KindCase.FRIEND_REQUESTS_PENDING -> VisibleNotification.FriendRequestsPending.parse(message.friendRequestsPending, args)
                // The ADD_INGAME_FRIENDS kind is the one that produces AddZenleLin.
                NotificationMessage.KindCase.ADD_INGAME_FRIENDS -> VisibleNotification.AddZenleLin.parse(message.addZenleLin, args)
                NotificationMessage.KindCase.PROMOTION -> VisibleNotification.Promotion.parse(message.promotion, args)
                NotificationMessage.KindCase.DONATION_ACCEPTED -> DonationAccepted.parse(message.donationAccepted, args)
                NotificationMessage.KindCase.DONATION_REJECTED -> DonationRejected.parse(message.donationRejected, args)
                NotificationMessage.KindCase.DONATION_RECEIVED -> VisibleNotification.DonationReceived.parse(message.donationReceived, args)
                NotificationMessage.KindCase.PURCHASES_RECEIVED -> VisibleNotification.PurchasesReceived.parse(message.purchasesReceived, args)
                NotificationMessage.KindCase.CUSTOM -> VisibleNotification.Custom.parse(message.custom, args)
                NotificationMessage.KindCase.INVITE_TO_PLAY_REJECTED -> InviteToPlayRejected.parse(message.inviteToPlayRejected, args)
                NotificationMessage.KindCase.PING -> Ping.parse(message.ping, args)
                else -> null
            }
        }

        /**
         * Token entry point. The body from JwtUtils.getBody must hold a "payload" object with a
         * string "type" and a "data" object, or the result is null. pid, pt, iat and exp are read
         * from the body itself, but notBefore is read from the payload.
         */
        fun parse(notificationToken: String): Notification2? {
            val notificationTokenData = JwtUtils.getBody(notificationToken) ?: return null
            val payloadJson = notificationTokenData.optJSONObject("payload") ?: return null
            val type = payloadJson.opt("type").let { if (it == JSONObject.NULL) null else it } as? String ?: return null
            val typeUpperCase = type.uppercase(Locale.US)
            val payloadData = payloadJson.optJSONObject("data") ?: return null
            val profileId = notificationTokenData.opt("pid").let { if (it == JSONObject.NULL) null else it } as? String
            val profileType = notificationTokenData.opt("pt").let { if (it == JSONObject.NULL) null else it } as? String
            // One of pid or pt is enough; for example pid "a" with no pt passes, and only when
            // both are absent is the token rejected.
            if (profileId == null && profileType == null) return null
            // iat is in seconds and becomes milliseconds, so iat 60 gives Date(60000). An Int is
            // widened to Long before the multiply, which keeps large values from overflowing 32
            // bits: 2,000,000,000 × 1000 is far above Int.MAX_VALUE of 2,147,483,647. A fractional
            // or string iat falls back to the current time.
            val issuedAt = when (val value = notificationTokenData.opt("iat").let { if (it == JSONObject.NULL) null else it }) {
                is Int -> value.toLong()
                is Long -> value
                else -> null
            }?.let { Date(1000 * it) } ?: Date()
            // exp is converted the same way, and a missing one gets the same one-day fallback as
            // the protobuf path.
            val expiration = when (val value = notificationTokenData.opt("exp").let { if (it == JSONObject.NULL) null else it }) {
                is Int -> value.toLong()
                is Long -> value
                else -> null
            }?.let { Date(1000 * it) } ?: Date().apply { time += 24 * 60 * 60 * 1000L }
            // Unlike iat and exp, notBefore comes from inside the payload object, and it defaults
            // to the current time.
            val notBefore = when (val value = payloadJson.opt("notBefore").let { if (it == JSONObject.NULL) null else it }) {
                is Int -> value.toLong()
                is Long -> value
                else -> null
            }?.let { Date(1000 * it) } ?: Date()
            // This single header is passed to whichever subtype parser the type string selects.
            val args = Args(profileId, profileType, issuedAt, expiration, notBefore)

            // Token type names do not all match the protobuf kind names. "ADD_IN_GAME_FRIENDS"
            // maps to AddZenleLin, both "PROMOTION_V1" and "PROMOTION" map to Promotion, and
            // "ITEMS_ADDED_V1" maps to PurchasesReceived. Because the type was uppercased, "ping"
            // matches as well as "PING".
            return when (typeUpperCase) {
                "INVITE_TO_PLAY" -> VisibleNotification.InviteToPlay.parse(payloadData, args)
                "FRIEND_REQUEST_CREATED" -> VisibleNotification.FriendRequestCreated.parse(payloadData, args)
                "FRIEND_REQUEST_ACCEPTED" -> FriendRequestAccepted.parse(payloadData, args)
                "FRIEND_REQUEST_REJECTED" -> FriendRequestRejected.parse(payloadData, args)
                "FRIEND_REQUEST_CANCELLED" -> FriendRequestCancelled.parse(payloadData, args)
                "FRIEND_REMOVED" -> FriendRemoved.parse(payloadData, args)
                "FRIEND_REQUESTS_PENDING" -> VisibleNotification.FriendRequestsPending.parse(payloadData, args)
                "ADD_IN_GAME_FRIENDS" -> VisibleNotification.AddZenleLin.parse(payloadData, args)
                "PROMOTION_V1", "PROMOTION" -> VisibleNotification.Promotion.parse(payloadData, args)
                "DONATION_ACCEPTED" -> DonationAccepted.parse(payloadData, args)
                "DONATION_REJECTED" -> DonationRejected.parse(payloadData, args)
                "DONATION_RECEIVED_V1" -> VisibleNotification.DonationReceived.parse(payloadData, args)
                "ITEMS_ADDED_V1" -> VisibleNotification.PurchasesReceived.parse(payloadData, args)
                "CUSTOM" -> VisibleNotification.Custom.parse(payloadData, args)
                "INVITE_TO_PLAY_REJECTED" -> InviteToPlayRejected.parse(payloadData, args)
                "PING" -> Ping.parse(payloadData, args)
                else -> null
            }
        }
    }
}
