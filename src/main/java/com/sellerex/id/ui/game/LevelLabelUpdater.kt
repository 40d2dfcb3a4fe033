/*
 * Observer callback that refreshes a game row's friend count label and logo alpha from the
 * fragment's current state.
 */
package com.sellerex.id.ui.game

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.cache.setTextKey
import com.sellerex.id.R
import java.util.Observable

internal class LevelLabelUpdater(private val view: View,
                                 private val holder: GameFragment.GameFragmentRowsHolder) : Function2<Observable?, Any?, Unit> {

    override fun invoke(observable: Observable?, arg: Any?) {
        val numFriends = (holder.fragment as GameFragment).friendsPlaying
        // A count of zero or less hides the label entirely.
        if (numFriends > 0) {
            // The singular key is used for exactly one friend and the plural key otherwise; for
            // example, 3 friends uses the plural key with count "3" substituted.
            view.findViewById<TextView>(R.id.systemLevelLabel).setTextKey((if (numFriends == 1) {
                "account_games_info_friend_plays"
            } else {
                "account_games_info_friends_play"
            }), mapOf("count" to numFriends.toString()))
            view.findViewById<TextView>(R.id.systemLevelLabel).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.systemLevelLabel).visibility = View.GONE
        }
        // The alpha is reapplied on every notification, the same way AlphaUpdater does.
        view.findViewById<ImageView>(R.id.systemImageView)
            .alpha = (holder.fragment as GameFragment).gameLogoAlpha
    }

}
