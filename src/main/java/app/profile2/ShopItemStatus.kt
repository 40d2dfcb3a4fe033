/*
 * Represents a shop item's state as a sealed hierarchy of five states: two carry no data, and the
 * other three carry the other account, the donor's details or a claim token. The companion turns
 * either a protobuf IdShopItemStatus or a JSON status object into one of these states. ShopItem
 * reads the result for its donation and claim properties.
 */
package app.profile2

import com.sellerex.id.model.AccountId
import com.sellerex.id.model.ProfileImage
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItemStatus
import java.util.Date
import java.util.Locale
import org.json.JSONObject

sealed class ShopItemStatus {
    object StatusAvailable : ShopItemStatus() {
        override fun toString(): String = "Available"
    }

    object StatusDonationAccepted  : ShopItemStatus() {
        override fun toString(): String = "DonationAccepted"
    }

    data class StatusDonationSent(val toScid: AccountId) : ShopItemStatus() {
        override fun toString(): String = "DonationSent(toScid=$toScid)"
    }

    data class StatusDonationReceived(
            val fromScid: AccountId,
            val name: String?,
            val image: ProfileImage,
            val timestamp: Date
    ) : ShopItemStatus() {
        override fun toString(): String =
                "DonationReceived(fromScid=$fromScid, name=$name, image=$image, timestamp=$timestamp)"
    }

    data class StatusClaimInProgress(val claimToken: String): ShopItemStatus() {
        override fun toString(): String =
                "ClaimInProgress(claimToken=$claimToken)"
    }

    companion object {
        /**
         * Picks the subclass from the protobuf oneof case and reads only that case's sub-message;
         * any case not listed throws IllegalArgumentException.
         */
        fun parse(message: IdShopItemStatus): ShopItemStatus {
            return when(message.statusCase) {
                IdShopItemStatus.StatusCase.AVAILABLE -> StatusAvailable
                IdShopItemStatus.StatusCase.DONATION_ACCEPTED -> StatusDonationAccepted
                IdShopItemStatus.StatusCase.DONATION_SENT ->
                    StatusDonationSent(AccountId(message.donationSent.toScid))
                IdShopItemStatus.StatusCase.DONATION_RECEIVED ->
                    StatusDonationReceived(
                            AccountId(message.donationReceived.fromScid),
                            message.donationReceived.name,
                            ProfileImage.create(message.donationReceived.image),
                            message.donationReceived.timestamp.date())
                IdShopItemStatus.StatusCase.CLAIM_IN_PROGRESS ->
                    StatusClaimInProgress(message.claimInProgress.claimToken)
                else -> throw IllegalArgumentException()
            }
        }

        fun parseJson(jsonObject: JSONObject): ShopItemStatus {
            // Uppercased with the English locale, so "donation_sent" becomes DONATION_SENT;
            // valueOf throws IllegalArgumentException for a name that ShopItemStatusType lacks.
            val status = jsonObject.getString("status").uppercase(Locale.ENGLISH)
            return when (ShopItemStatusType.valueOf(status)) {
                ShopItemStatusType.AVAILABLE -> StatusAvailable
                ShopItemStatusType.DONATION_ACCEPTED -> StatusDonationAccepted
                // The receiver account is required, and a missing receiverAccountId throws
                // JSONException.
                ShopItemStatusType.DONATION_SENT ->
                    StatusDonationSent(
                            AccountId(jsonObject.getString("receiverAccountId")))
                // The name and both image fields are optional: opt gives null for a missing key,
                // takeUnless turns an explicit JSON null into null, and as? String drops values
                // that are not strings, so each argument is a String or null. The timestamp is
                // read as milliseconds since the epoch, which is what Date(long) expects.
                ShopItemStatusType.DONATION_RECEIVED -> StatusDonationReceived(
                            AccountId(jsonObject.getString("donatorAccountId")),
                            jsonObject.opt("donatorProfileName").takeUnless { it == JSONObject.NULL } as? String,
                            ProfileImage.create(
                                    jsonObject.opt("donatorProfileAvatarImage").takeUnless { it == JSONObject.NULL } as? String,
                                    jsonObject.opt("donatorProfileImageURL").takeUnless { it == JSONObject.NULL } as? String
                            ),
                            Date(jsonObject.getLong("timestamp")))
                ShopItemStatusType.CLAIM_IN_PROGRESS ->
                    StatusClaimInProgress(jsonObject.getString("claimToken"))
            }
        }
    }
}
