/*
 * Click handler for action rows in the friends adapter, with its behaviour chosen by a fixed
 * action code. Each path first logs an analytics event. It then either opens a confirm dialog
 * whose confirm step goes to AddAllDialogClickListener, or shows loading and starts a new friend
 * fetch on the adapter's fragment.
 */
package zenlelin

import android.view.View
import app.dialog2.mainActivity
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.invitefriends.friends.AddAllDialogClickListener
import com.sellerex.id.ui.invitefriends.friends.ZenleLinFragment

// action 0 asks to add all friends, any other value retries loading
internal class InviteClickListener(
        private val adapter: ZenleLinFragment.ZenleLinAdapter,
        private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val account = SupercellId
        when (action) {
            0 -> {
                account.sharedServices.analytics.trackEvent(
                        "In-game Friends", "click", "Add all")

                // No dialog opens when mainActivity is null, although the event has already been
                // tracked; the heading's "game" placeholder gets the configured localized game
                // name.
                adapter.fragment.mainActivity?.showPopupDialog(
                    app.dialog2.ConfirmDialog.Builder(
                            "account_ingame_friend_dialog_add_all_heading",
                            "account_ingame_friend_dialog_add_all_ok",
                            "account_ingame_friend_dialog_add_all_cancel"
                    )
                        .titleReplacement("game" to account.sharedServices.configuration.instantGameLocalizedName)
                        .build().apply {
                            onConfirmListener = AddAllDialogClickListener(adapter)
                        }
                )
            }
            else -> {
                account.sharedServices.analytics.trackEvent(
                        "In-game Friends", "click", "Retry")
                // Shows loading before calling getFriends, so the loading state is in place before
                // the fetch starts.
                adapter.fragment.showLoading()
                adapter.fragment.getFriends()
            }
        }
    }
}
