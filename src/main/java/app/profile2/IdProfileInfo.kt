/*
 * Maps a profile JSON object into one immutable snapshot of account, name, images, friends, items
 * and settings. Nested objects supply the name, the image URLs and their change-allowed dates.
 * Absent optional fields fall back to null, false, an empty friend list, zero received invites or
 * support tier 1. forcedOfflineStatus is read with getBoolean, so its absence throws
 * JSONException. needsOnboarding feeds the parsed account, name and first available avatar into
 * the onboarding eligibility check.
 */
package app.profile2

import com.sellerex.id.IdFriend
import com.sellerex.id.model.IdSocialAccount
import onboarding.OnboardingEligibility
import java.util.Date
import org.json.JSONObject

/**
 * Both changeAllowed dates go through Date(Long), so the numbers are read as milliseconds. A value
 * that is neither Int nor Long, such as a missing key or a Double like 1.5E12, yields the time of
 * parsing instead.
 */
data class IdProfileInfo(
    val account: IdSocialAccount,
    val name: String?,
    val nameChangeAllowed: Date,
    val avatarImage: String?,
    val imageURL: String?,
    val imageId: String?,
    val imageChangeAllowed: Date,
    val underReviewImageURL: String?,
    val underReviewImageId: String?,
    val qrCodeURL: String?,
    val universalLink: String?,
    val forcedOfflineStatus: Boolean,
    val blockIncomingFriendRequests: Boolean,
    val friends: List<IdFriend>,
    val receivedInvitesCount: Int,
    val shopItems: List<ShopItem>?,
    val supportTier: Int
) {
    // Timestamps may arrive as Int or Long; a missing one means "now".
    constructor(data: JSONObject) : this(
        IdSocialAccount.parse(data),
        data.optJSONObject("name")?.opt("name") as? String,
        data.optJSONObject("name")?.let { name ->
            when (val changeAllowed = name.opt("changeAllowed")) {
                is Int -> changeAllowed.toLong()
                is Long -> changeAllowed
                else -> null
            }
        }?.let { Date(it) } ?: Date(),
        data.optJSONObject("avatarImage")?.opt("image") as? String,
        data.optJSONObject("imageURL")?.opt("URL") as? String,
        data.optJSONObject("imageURL")?.opt("imageId") as? String,
        data.optJSONObject("imageURL")?.let { imageURL ->
            when (val changeAllowed = imageURL.opt("changeAllowed")) {
                is Int -> changeAllowed.toLong()
                is Long -> changeAllowed
                else -> null
            }
        }?.let { Date(it) } ?: Date(),
        data.optJSONObject("underReviewImageURL")?.opt("URL") as? String,
        data.optJSONObject("underReviewImageURL")?.opt("imageId") as? String,
        data.opt("qrCodeURL") as? String,
        data.opt("universalLink") as? String,
        data.getBoolean("forcedOfflineStatus"),
        data.opt("blockIncomingFriendRequests") as? Boolean ?: false,
        data.optJSONArray("friends")?.let { IdFriend.parseFriends(it) } ?: emptyList(),
        data.opt("incomingFriendRequestsCount") as? Int ?: 0,
        data.optJSONArray("items")?.let { ShopItem.parse(it) },
        data.opt("supportTier") as? Int ?: 1
    )

    /**
     * Computed on every read. The avatar passed on is avatarImage, else imageURL, else
     * underReviewImageURL, so an image still under review counts as present. The initial and
     * Facebook names are always null here.
     */
    val needsOnboarding: Boolean
        get() = OnboardingEligibility.needsOnboarding(
            account = account,
            backendAvatar = avatarImage ?: imageURL ?: underReviewImageURL,
            backendName = name,
            initialName = null,
            facebookProvidedName = null
        )
}
