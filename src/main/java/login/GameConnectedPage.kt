/*
 * Final login page, showing the connected game account: icon, localized game name, nickname and a
 * level line. Values come from the flow's connected system and fall back to the configured game
 * and nickname. The level line is shown only when there is both a non-blank nickname and progress
 * data.
 */
package login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.teltarix.web.ActionClickListener
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import kotlinx.android.synthetic.main.fragment_login_game_connected_page.view.*
import app.cache.clearPendingTextKey
import app.cache.setSrcKey
import app.cache.setTextKey

internal class GameConnectedPage : LoginPageFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_game_connected_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val game = system?.game ?: SupercellId.sharedServices.configuration.game
        // The icon key embeds the game value; a game x gives "AppIcon_x.png".
        requireView().systemImageView.setSrcKey("AppIcon_$game.png")

        requireView().systemNameLabel.setTextKey(SupercellId.sharedServices.configuration.gameLocalizedNameKey)

        // The fallback applies only when the system or its username is null. A blank username is
        // kept and hides the label below.
        val username = system?.username ?: SupercellId.sharedServices.configuration.gameAccountNickname

        requireView().systemNicknameLabel.text = username
        requireView().systemNicknameLabel.visibility = if (username.isNullOrBlank()) View.GONE else View.VISIBLE

        val progress = system?.progress
        if (!username.isNullOrBlank() && progress != null) {
            // Progress entries become numbered placeholders: ["12", "3"] gives {"1": "12", "2":
            // "3"} for the game's level key.
            val params = progress.mapIndexed { index, s -> (index + 1).toString() to s }.toMap()
            requireView().systemLevelLabel.setTextKey("player_level_info_$game", params)
            requireView().systemLevelLabel.visibility = View.VISIBLE
        } else {
            requireView().systemLevelLabel.clearPendingTextKey()
            requireView().systemLevelLabel.text = null
            requireView().systemLevelLabel.visibility = View.GONE
        }

        requireView().okButton.setOnClickListener(ActionClickListener(this, 23))
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Log In Progress Step Game Connected")
    }
}
