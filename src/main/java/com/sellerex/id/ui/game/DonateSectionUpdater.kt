/*
 * Observer callback that shows or hides a game row's donate section. The section is visible only
 * when the fragment's showDonate is set and at least one friend plays. Inside it, the item's
 * passes decide between showing the donate label and button or the cannot-donate label. Label
 * texts are localization keys ending in the holder's game id.
 */
package com.sellerex.id.ui.game

import android.view.View
import android.widget.Space
import android.widget.TextView
import app.cache.setTextKey
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.friends.ui.ActionClickListener
import app.friends.ui.PassesRow
import java.util.Observable
import app.ui.ListItem

internal class DonateSectionUpdater(private val view: View,
                                    private val holder: GameFragment.GameFragmentRowsHolder,
                                    private val item: ListItem) : Function2<Observable?, Any?, Unit> {

    override fun invoke(observable: Observable?, arg: Any?) {
        if ((holder.fragment as GameFragment).showDonate && (holder.fragment as GameFragment).friendsPlaying > 0) {
            view.findViewById<View>(R.id.donateDivider).visibility = View.VISIBLE
            view.findViewById<Space>(R.id.donateGuide).visibility = View.VISIBLE
            // This is reached only in the visible branch, so the cast to PassesRow applies only
            // then; any other item type throws here.
            val passRow = item as PassesRow
            // An empty pass list gives false, so only the cannot-donate label shows.
            val canDonate = passRow.passes.any { it.canDonate }
            view.findViewById<TextView>(R.id.donateLabel)
                .setTextKey(("account_game_pass_donate_" + holder.gameId))
            view.findViewById<TextView>(R.id.donateLabel).visibility =
                if (canDonate) View.VISIBLE else View.GONE
            // The listener is set again on each visible update, carrying the holder and action
            // code 4.
            view.findViewById<WidthAdjustingMultilineButton>(R.id.donateButton).setOnClickListener(
                ActionClickListener(holder, 4))
            view.findViewById<WidthAdjustingMultilineButton>(R.id.donateButton).visibility =
                if (canDonate) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.cannotDonateLabel)
                .setTextKey(("account_game_pass_cannot_donate_" + holder.gameId))
            view.findViewById<TextView>(R.id.cannotDonateLabel).visibility =
                if (!canDonate) View.VISIBLE else View.GONE
        } else {
            // All five views are hidden so that no donate state from an earlier visible update
            // stays on screen.
            view.findViewById<View>(R.id.donateDivider).visibility = View.GONE
            view.findViewById<Space>(R.id.donateGuide).visibility = View.GONE
            view.findViewById<TextView>(R.id.donateLabel).visibility = View.GONE
            view.findViewById<WidthAdjustingMultilineButton>(R.id.donateButton).visibility =
                View.GONE
            view.findViewById<TextView>(R.id.cannotDonateLabel).visibility = View.GONE
        }
    }

}
