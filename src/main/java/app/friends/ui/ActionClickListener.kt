/*
 * Handles clicks on the game screen's action buttons, choosing the behaviour from the fixed
 * actionId given at construction. The row holder gives both the game, for links and analytics
 * names, and the fragment, used to reach the main activity. Links open through the main activity's
 * openUrl, and every branch except the last also logs a click event with the game's analytics
 * name.
 */
package app.friends.ui

import android.view.View

import app.dialog2.getMainActivity
import app.dialog2.openUrl

import com.sellerex.id.SupercellId
import com.sellerex.id.ui.game.GameFragment.GameFragmentRowsHolder
import com.sellerex.id.ui.game.donate.DonateFragment

// actionId: 0 opens the game, 1 its store page, 2 the season pass, 3 reloads the shop, anything else opens donating
class ActionClickListener(val fragment: GameFragmentRowsHolder, val actionId: Int) : View.OnClickListener{

    /**
     * When a link is null, or no main activity is found, nothing opens, but the click event is
     * still tracked.
     */
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                fragment.game.deepLink?.let { getMainActivity(fragment.fragment)?.openUrl(it) }
                SupercellId.sharedServices.analytics.trackEvent("Game ${fragment.game.analyticsName}","click","Play")
            }
            1 -> {
                fragment.game.appStoreLink?.let { getMainActivity(fragment.fragment)?.openUrl(it) }
                SupercellId.sharedServices.analytics.trackEvent("Game ${fragment.game.analyticsName}","click","Play")
            }
            2 -> {
                // The Activate event is logged before the season pass link is looked up, so it is
                // recorded even if there is no link.
                SupercellId.sharedServices.analytics.trackEvent("Game ${fragment.game.analyticsName}","click","Activate")
                fragment.game.seasonPassDeepLink?.let { getMainActivity(fragment.fragment)?.openUrl(it) }

            }
            3 -> {
                SupercellId.sharedServices.analytics.trackEvent("Game ${fragment.game.analyticsName}","click","Retry")
                // Only asks the shop to fetch its items again; nothing is done with a result here.
                SupercellId.sharedServices.shop.getShopItems()
            }
            else -> {
                // Pushes the donate screen for this game's system onto the main activity, if one
                // is found.
                getMainActivity(fragment.fragment)?.push(DonateFragment.BackStackEntry(
                        fragment.game.system
                ))
            }
        }
    }
}
