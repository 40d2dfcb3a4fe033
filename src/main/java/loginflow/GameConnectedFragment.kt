/*
 * Shows the token-login step that presents the connected game account: its icon, localized game
 * name, nickname and level text. Each value comes from the parent flow's connected system when one
 * is present, and otherwise from the shared configuration. The page is filled in
 * onTabWillBecomeSelected rather than at view creation, so it is rebuilt each time the tab is
 * about to be shown. The OK button gets an ActionClickListener, and tab selection changes record a
 * view name in analytics.
 */
package loginflow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.profile3.ActionClickListener
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import kotlinx.android.synthetic.main.fragment_login_game_connected_page.*
import app.cache.clearPendingTextKey
import app.cache.setSrcKey
import app.cache.setTextKey

class GameConnectedFragment : TokenLoginStepFragment() {

    companion object {
        @JvmField
        val initialIndex = 0
    }

    //
    // View lifecycle
    //

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_login_game_connected_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        okButton.setOnClickListener(ActionClickListener(this, 4))
    }

    //
    // BaseTabFragment
    //
    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Token Log In Progress Step Game Connected")
    }

    override fun onTabWillBecomeSelected() {
        // The game falls back to the configured game when there is no system or its game is null;
        // a game value of abc gives the icon key AppIcon_abc.png.
        val game = this.system?.game ?: SupercellId.sharedServices.configuration.game

        systemImageView.setSrcKey("AppIcon_" + game + ".png")
        systemNameLabel.setTextKey(SupercellId.sharedServices.configuration.gameLocalizedNameKey)
        val systemNickname: String = this.system?.username ?: SupercellId.sharedServices.configuration.gameAccountNickname
        systemNicknameLabel.text = systemNickname
        systemNicknameLabel.visibility = if(systemNickname.isBlank()) View.GONE else View.VISIBLE
        val levels = this.system?.progress
        // The level line appears only when there is a non-blank nickname and progress is non-null;
        // otherwise the pending key is cleared before the text is nulled and the label is hidden.
        if(systemNickname.isBlank() || levels == null) {
            systemLevelLabel.clearPendingTextKey()
            systemLevelLabel.text = null
            systemLevelLabel.visibility = View.GONE
        } else {
            // Progress values are keyed by their 1-based position, so [12, 3] becomes {"1" to 12,
            // "2" to 3} for the player_level_info_ text.
            val params = levels.mapIndexed { index, value -> (index + 1).toString() to value }.toMap()
            systemLevelLabel.setTextKey("player_level_info_" + game, params)
            systemLevelLabel.visibility = View.VISIBLE
        }
    }
}
