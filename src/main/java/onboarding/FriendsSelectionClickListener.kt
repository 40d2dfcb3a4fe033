/*
 * Handles the two buttons of InviteFriendsFragment2, chosen by action. Action 0 confirms the
 * selection, and any other value toggles select-all. The selection lives in the fragment's
 * selectedFriends, which this listener reads and changes, then redraws the list and the selection
 * text. On confirm, the selected rows are split into received requests and others. Each group gets
 * its own accept or create call, mapped to errors keyed by app account. Both calls are awaited
 * together and handed to FriendsResultHandler.
 */
package onboarding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.mapFail
import app.ui.successUiWith
import app.ui.then
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdRelationshipStatus
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal class FriendsSelectionClickListener(
        private val fragment: InviteFriendsFragment2,
        private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {

            0 -> { /*
                        If any friends are selected, accepts the received friend requests among them, sends friend
                        requests to the others and logs a confirm event.

                        If no friends are selected, only logs a skip event.

                        In either case, proceed to the next tab.
                       */
                val selection = fragment.friends
                        ?.mapNotNull { it as? InviteFriendsFragment2.FriendRow }
                        ?.filter { fragment.selectedFriends.contains(it.appAccount) }
                if (selection.isNullOrEmpty()) {
                    SupercellId.sharedServices.analytics.trackEvent("Onboarding Add Friends", "click", "Skip")
                } else {
                    SupercellId.sharedServices.analytics.trackEvent("Onboarding Add Friends", "click", "Confirm")
                    // Rows whose relationship is RequestReceived go under true. For example, three
                    // selected rows with one received request give true:[1 row] and false:[2
                    // rows].
                    val accounts = selection.groupBy { it.profile.relationship is IdRelationshipStatus.Acquaintance.RequestReceived }
                    // A group with no rows is null, and its request is skipped.
                    val (requestsReceived, others) = accounts[true] to accounts[false]
                    val friendsResponse = requestsReceived?.let {
                        // Only rows that have an scid are accepted. Success maps through
                        // FriendsResponseMapper and failure through ErrorByAccountMapper.
                        SupercellId.sharedServices.friends.acceptRequests(it.mapNotNull { row -> row.account.scid }) then FriendsResponseMapper(it) mapFail ErrorByAccountMapper(it)
                    } ?: CompletableDeferred<Map<String, Exception?>>(emptyMap())
                    val othersResponse = others?.let {
                        SupercellId.sharedServices.friends.createRequests(it.map { row -> row.account }) then ResponseErrorMapper(it) mapFail ErrorByAccountMapperFallback(it)
                    } ?: CompletableDeferred<Map<String, Exception?>>(emptyMap())
                    val responses = arrayOf(friendsResponse, othersResponse)
                    // Both calls are awaited in GlobalScope, and the list of two maps goes to
                    // FriendsResultHandler through successUiWith.
                    GlobalScope.async { responses.map { it.await() } }.successUiWith(fragment, FriendsResultHandler)
                }
                // The flow moves on straight away, without waiting for the requests.
                fragment.onboardingFlowFragment?.moveToNext()
            }

            else -> {
                    /*
                     Select all/deselect all button click. If all friends are not yet selected, selects them.
                     If all friends are selected, deselects them.
                     */
                val currentSelection = fragment.friends?.mapNotNull { (it as? InviteFriendsFragment2.FriendRow)?.appAccount }
                // A null list counts as not all selected, so the button selects. An empty list
                // makes all() true, so it clears instead.
                val allFriendsSelected = currentSelection?.all { fragment.selectedFriends.contains(it) } ?: false
                if (allFriendsSelected) {
                    SupercellId.sharedServices.analytics.trackEvent("Onboarding Add Friends", "click", "Deselect all")
                    fragment.selectedFriends.clear()
                } else {
                    SupercellId.sharedServices.analytics.trackEvent("Onboarding Add Friends", "click", "Select all")
                    fragment.selectedFriends.addAll(currentSelection ?: emptyList())
                }
                // If the adapter is not a FriendsAdapter, no redraw happens here, though the
                // selection text still refreshes.
                fragment.requireView().findViewById<RecyclerView>(R.id.friends_list)?.adapter.let { it as? InviteFriendsFragment2.FriendsAdapter }?.notifyObservers()
                fragment.refreshSelectionText()
            }
        }
    }

}
