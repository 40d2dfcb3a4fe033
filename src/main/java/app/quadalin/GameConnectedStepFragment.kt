/*
 * Shows the game account that was connected during the young player login: the game icon, the
 * game's localized name, the account nickname and, when available, the player's level. Values come
 * from the connected system shared through the parent flow and fall back to the app configuration
 * when it is null. The OK button is wired to ActionClickListener with this fragment and the code
 * 8.
 */
package app.quadalin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.profile3.ActionClickListener
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import app.cache.clearPendingTextKey
import app.cache.setSrcKey
import app.cache.setTextKey

class GameConnectedStepFragment : BaseLoginStepFragment() {

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Young Player Log In Progress Step Game Connected")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_young_player_login_game_connected_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no connected system, the configured game is used, so the icon key becomes
        // "AppIcon_" followed by that game value and ".png".
        val game = system?.game ?: SupercellId.sharedServices.configuration.game

        requireView().findViewById<ImageView>(R.id.systemImageView).setSrcKey("AppIcon_$game.png")
        requireView().findViewById<TextView>(R.id.systemNameLabel).setTextKey(
            SupercellId.sharedServices.configuration.gameLocalizedNameKey
        )

        val nickname = system?.username ?: SupercellId.sharedServices.configuration.gameAccountNickname
        requireView().findViewById<TextView>(R.id.systemNicknameLabel).text = nickname
        // A blank nickname hides this label. The level below also requires a nickname, so a system
        // with progress but a blank username shows neither label.
        requireView().findViewById<TextView>(R.id.systemNicknameLabel).visibility = if (nickname.isBlank()) View.GONE else View.VISIBLE

        val progress = system?.progress
        if (!nickname.isBlank() && progress != null) {
            // Progress values are substituted as "1", "2", ... into the level text
            val substitutions = progress.mapIndexed { index, s -> (index + 1).toString() to s }.toMap()

            // For progress ["12", "340"], the substitutions are {"1" to "12", "2" to "340"},
            // applied to the key "player_level_info_" plus the game value.
            requireView().findViewById<TextView>(R.id.systemLevelLabel).setTextKey("player_level_info_$game", substitutions)
            requireView().findViewById<TextView>(R.id.systemLevelLabel).visibility = View.VISIBLE
        } else {
            // The pending text key is cleared as well as the text itself before the label is
            // hidden.
            requireView().findViewById<TextView>(R.id.systemLevelLabel).clearPendingTextKey()
            requireView().findViewById<TextView>(R.id.systemLevelLabel).text = null
            requireView().findViewById<TextView>(R.id.systemLevelLabel).visibility = View.GONE
        }

        requireView().findViewById<Button>(R.id.okButton).setOnClickListener(ActionClickListener(this, 8))
    }

}
