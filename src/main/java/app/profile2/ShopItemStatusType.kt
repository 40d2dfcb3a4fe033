package app.profile2

/**
 * The "status" names of a shop item in the JSON answers (upper-cased), read by
 * ShopItemStatus.parseJson.
 */
enum class ShopItemStatusType {
    AVAILABLE,
    DONATION_ACCEPTED,
    DONATION_SENT,
    DONATION_RECEIVED,
    CLAIM_IN_PROGRESS
}
