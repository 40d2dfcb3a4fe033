/*
 * Lists the remote config keys and flattens a nested config JSON into one level. flatten walks the
 * tree, descending only into objects keyed "Android", "portraits", the current region tag or the
 * current game, compared case-insensitively. For each leaf name it keeps the value found deepest.
 * parseRemoteConfiguration wraps the flat object with a version string.
 */
package app.ui

import com.sellerex.id.SupercellId
import org.json.JSONException
import org.json.JSONObject

/**
 * key is the JSON name read from the config; it differs from the constant name.
 */
internal enum class RemoteConfigKey(val key: String) {
    MAINTENANCE("maintenance"),
    FRIENDS_CACHE_LIFETIME("friendsCacheTime"),
    FRIENDS_REFRESH_RATE("friendsRefreshRate"),
    SHOP_ITEMS_CACHE_LIFETIME("shopItemsCacheTime"),
    NOTIFICATION_AUTO_DISMISS_DELAY("notificationAutoDismissDelay"),
    SHOP_ITEMS_AUTO_CLAIM_DELAY("shopItemsAutoClaimDelay"),
    SHOW_GAME_PASS("showGamePass"),
    MAX_PASSES("maxPasses"),
    SHOW_GAME_REWARD("showGameReward"),
    SHOW_GAME_FRIENDS_RANKING("showGameFriendsRanking"),
    SHOW_GAME_DONATE_PASS("showGameDonatePass"),
    REMOTE_CONF_KEY_SSO_ENABLED("ssoLogin"),
    WEB_SOCKET_ENABLED("webSocket"),
    WEB_SOCKET_NOTIFICATIONS_ENABLED("webSocketNotifications"),
    WEB_SOCKET_PRESENCE_ENABLED("webSocketPresence"),
    FLAG_REGIONS("flagRegions"),
    SMS_REGIONS("smsRegions"),
    CROSS_GAME_INVITE_TO_PLAY_GAMES("crossGameInviteToPlay"),
    NAMES("names"),
    SORT_ORDER("sortOrder"),
    GRADIENTS("gradients"),
    ACCOUNT_BATCH_GET_LIMIT("accountBatchGetLimit"),
    FRIENDS_RESPOND_REQUEST_LIMIT("friendsRespondRequestLimit"),
    PROFILES_LIST_LIMIT("profilesListLimit"),
    NAME_LENGTH_LIMITS("nameLengthLimits"),
    DISABLE_YOUNG_PLAYER_MODE("disableYP"),
    YOUNG_PLAYERS_IMAGE_UPLOAD_ENABLED("YPUploads"),
    SHOW_NOT_CONNECTED_INGAME_FRIENDS("showNotConnectedZenleLin"),
    SHOW_NOTIFICATION_FACEBOOK_WILL_BE_REMOVED("showNotificationFacebookWillBeRemoved"),
    ALLOW_UPLOADING_PROFILE_IMAGES("allowUploadingProfileImages"),
    UPLOAD_STATUS_REFRESH_RATE("uploadStatusRefreshRate"),
    MAX_STORED_ACCOUNTS("maxStoredAccounts"),
    ENABLE_RECAPTCHA("enableRecaptcha"),
    RECAPTCHA_TIMEOUT("recaptchaTimeout"),
    HIDE_NOT_CONNECTED_GAMES("hideNotConnectedGames"),
    BACKGROUND_TIMEOUT("backgroundTimeout"),
    EMAIL_CHANGE("showEmailChange"),
    SHOW_ACCOUNT_PROTECTION("showElsaTo"),
    ACCOUNT_PROTECTION_DEACTIVATE_ENABLED("elsaToDeactivate");

    companion object {

        @Throws(JSONException::class)
        fun flatten(json: JSONObject): JSONObject {
            // Each value is stored with its depth so a deeper match can replace a shallower one.
            // LinkedHashMap keeps the order in which names first appear.
            val result = LinkedHashMap<String, Pair<Int, Any>>()
            // The region tag is "region-" followed by the current region.
            collectValues(result, json, 0, "region-${SupercellId.currentRegion}")
            return JSONObject().apply {
                result.forEach { (key, value) ->
                    put(key, value.second)
                }
            }
        }

        @Throws(JSONException::class)
        private fun collectValues(result: LinkedHashMap<String, Pair<Int, Any>>, config: JSONObject, depth: Int, region: String) {
            config.keys().forEach { key ->
                val value = config.get(key)
                // Objects under any other key are skipped with everything inside them. Arrays and
                // JSON nulls are stored as leaf values.
                if (value is JSONObject) {
                    if (key.equals("Android", true) ||
                            key.equals("portraits", true) ||
                            key.equals(region, true) ||
                            key.equals(SupercellId.sharedServices.configuration.game, true)) {
                        collectValues(result, value, depth + 1, region)
                    }
                } else {
                    val existing = result[key]
                    // The strict < lets a deeper value win and keeps the first one visited at
                    // equal depth. For example, "maintenance" false at depth 0 and true under
                    // "Android" at depth 1 gives true.
                    if (existing == null || existing.first < depth) {
                        result[key] = Pair(depth, value)
                    }
                }
            }
        }

        /**
         * Only JSONException is turned into null; other exceptions still propagate.
         */
        fun parseRemoteConfiguration(json: JSONObject, version: String): RemoteConfiguration? {
            return try {
                RemoteConfiguration(flatten(json), version)
            } catch (e: JSONException) {
                null
            }
        }
    }
}
