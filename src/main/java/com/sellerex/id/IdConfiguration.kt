/*
 * Holds the settings a game supplies for one player session and derives further values from them.
 * Locale, collator, right-to-left flag and the token's pid and pt claims are computed once, on
 * first read, through lazy holders; the collator and RTL flag both go through locale. Token,
 * young-player and web socket getters read remote configuration flags on every access, so their
 * results can change during the object's life. Both localized game name lookups go through the
 * shared local assets with a key built from game.
 */
package com.sellerex.id

import android.view.View
import app.ui.JwtUtils
import app.ui.RemoteConfigKey
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdSeason
import java.text.Collator
import java.util.Date
import java.util.Locale
import org.json.JSONObject
import androidx.core.text.TextUtilsCompat

data class IdConfiguration constructor(
        val _gameAccountToken: String,
        val gameAccountNickname: String,
        val gameSeasonName: String,
        val gameSeasonStart: Long,
        val gameSeasonEnd: Long,
        val gameSeasonPassActive: Boolean,
        val _isYoungPlayer: Boolean,
        val language: String,
        val game: String,
        val environment: String,
        val playerRegion: String?,
        val gameHelpLink: String?,
        val sfxEnabled: Boolean,
        val versionSuffix: String,
        val productionScidEnabled: Boolean,
        val useWebSocket: Boolean
) {
    val app = IdApp(game, environment)
    /**
     * For game "abc" the key is "game_name_abc"; both name lookups at the end use it.
     */
    val gameLocalizedNameKey = "game_name_$game"

    companion object {
        /**
         * Empty placeholder configuration: no token, English language, and no season because the
         * season name is empty.
         */
        @JvmStatic
        val NONE = IdConfiguration(
                _gameAccountToken = "",
                gameAccountNickname = "",
                gameSeasonName = "",
                gameSeasonStart = 0,
                gameSeasonEnd = 0,
                gameSeasonPassActive = false,
                _isYoungPlayer = false,
                language = "EN",
                game = "",
                environment = "",
                playerRegion = null,
                gameHelpLink = "",
                sfxEnabled = false,
                versionSuffix = "",
                productionScidEnabled = false,
                useWebSocket = false)
    }

    private val localeLazy = lazy {
        // Lowercasing with a fixed English locale keeps the match independent of the device
        // locale; "EN" becomes "en" and falls to the else branch, while "JP" maps to
        // Locale.JAPANESE.
        when (val lowerCaseLanguage = language.lowercase(Locale.ENGLISH)) {
            "cn" -> Locale.SIMPLIFIED_CHINESE
            "cnt" -> Locale.TRADITIONAL_CHINESE
            "jp" -> Locale.JAPANESE
            "kr" -> Locale.KOREAN
            else -> Locale(lowerCaseLanguage)
        }
    }

    private val collatorLazy = lazy {
        val collator = Collator.getInstance(locale)
        collator.strength = Collator.SECONDARY
        collator
    }

    private val rtlLazy = lazy {
        TextUtilsCompat.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL
    }

    /**
     * Reads the pid claim from the raw token, not the filtered gameAccountToken; a missing body,
     * an absent claim, JSON null or a non-string value all yield null.
     */
    private val gameAccountPidLazy = lazy {
        val jwtBody = JwtUtils.getBody(_gameAccountToken)
        jwtBody?.opt("pid")?.takeIf {
            it != JSONObject.NULL
        } as? String
    }

    private val gameAccountPtLazy = lazy {
        val jwtBody = JwtUtils.getBody(_gameAccountToken)
        jwtBody?.opt("pt")?.takeIf {
            it != JSONObject.NULL
        } as? String
    }

    /**
     * Goes through the gameAccountToken getter, so the remote flag is read only on the first
     * access and the result stays fixed after that.
     */
    private val hasGameAccountTokenLazy = lazy {
        gameAccountToken.isNotEmpty()
    }

    val locale get() = localeLazy.value
    val collator get() = collatorLazy.value
    val isRTL get() = rtlLazy.value
    val gameAccountPid get() = gameAccountPidLazy.value
    val gameAccountPt get() = gameAccountPtLazy.value
    val hasGameAccountToken get() = hasGameAccountTokenLazy.value

    // Young players get no token while young player mode is disabled remotely
    val gameAccountToken: String get() = if (_isYoungPlayer && SupercellId.getRemoteConfigurationBoolean(RemoteConfigKey.DISABLE_YOUNG_PLAYER_MODE)) "" else _gameAccountToken
    /**
     * Null when no season name is set; otherwise start and end are read as epoch milliseconds.
     */
    val season get() = when {
        gameSeasonName.isEmpty() -> null
        else -> IdSeason(Date(gameSeasonStart), Date(gameSeasonEnd))
    }

    val isYoungPlayer: Boolean
        get() {
            val youngPlayerModeDisabled = SupercellId.getRemoteConfigurationBoolean(RemoteConfigKey.DISABLE_YOUNG_PLAYER_MODE)
            return _isYoungPlayer && !youngPlayerModeDisabled
        }

    val webSocketEnabled: Boolean get() = useWebSocket || SupercellId.getRemoteConfigurationBoolean(RemoteConfigKey.WEB_SOCKET_ENABLED)
    /**
     * True whenever useWebSocket is true; otherwise both the enabled and notifications remote
     * flags must be on. Presence, below, needs its own flag even when useWebSocket is true.
     */
    val webSocketNotificationsEnabled: Boolean get() = useWebSocket || (webSocketEnabled && SupercellId.getRemoteConfigurationBoolean(RemoteConfigKey.WEB_SOCKET_NOTIFICATIONS_ENABLED))
    val webSocketPresenceEnable: Boolean get() = webSocketEnabled && SupercellId.getRemoteConfigurationBoolean(RemoteConfigKey.WEB_SOCKET_PRESENCE_ENABLED)

    val instantGameLocalizedName get() = SupercellId.sharedServices.localAssets.instantString(gameLocalizedNameKey) ?: ""
    fun gameLocalizedName(callback: (String) -> Unit) {
        SupercellId.sharedServices.localAssets.getString(gameLocalizedNameKey) { callback(it ?: "") }
    }
}
