/*
 * Handles taps on account rows in the profile selector list, choosing the behaviour by
 * updateStatus. Status 0 logs in with a not-bound row's shared credentials, 1 logs in with a row's
 * saved or shared account, and any other value either logs out the current account or asks to
 * forget the row. Most paths record an analytics event before acting. Navigation goes through the
 * main activity of the owner adapter's fragment and is skipped when there is none. The row type
 * must suit the status, because each branch casts item.
 */
package profileselector

import android.view.View
import app.dialog2.getMainActivity
import app.ui.ListItem
import com.sellerex.id.IdLoginDetails
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment
import com.sellerex.id.ui.tokenlogin.TokenLoginFlowFragment

class AccountItemClickListener(
    val item: ListItem,
    val owner: ProfileSelectorFragment.ProfileAdapter,
    val updateStatus: Int
): View.OnClickListener {

    /**
     * Defaults updateStatus to 0, so a listener built this way must be given a NotBoundProfileRow
     * or the cast in onClick throws.
     */
    constructor(owner: ProfileSelectorFragment.ProfileAdapter, item: ListItem) : this(item, owner, 0)

    override fun onClick(view: View) {
        when (updateStatus) {
            0 -> {
                val sharedServices = SupercellId.sharedServices
                sharedServices.analytics.trackEvent("Shared Credentials", "click", "Login with shared credentials")
                val mainActivity = owner.fragment.getMainActivity()
                if (mainActivity != null) {
                    // Throws ClassCastException if item is any other row type.
                    val notBoundProfileRow = item as ProfileSelectorFragment.NotBoundProfileRow
                    // A row with no shared token, or any young-player configuration, falls back to
                    // the full login flow prefilled with the row's email. Only a non-null token
                    // with a non-young player goes to token login.
                    if ((notBoundProfileRow.sharedScidToken == null) || sharedServices.configuration.isYoungPlayer) {
                        mainActivity.push(mainActivity.loginFlowBackStackEntry(IdLoginDetails(notBoundProfileRow.email, true, false)))
                    } else {
                        // Passes false as the last argument, while both ProfileRow token branches
                        // below pass true.
                        mainActivity.push(TokenLoginFlowFragment.BackStackEntry(notBoundProfileRow.email, notBoundProfileRow.sharedScidToken, false))
                    }
                }
            }
            1 -> {
                // Statuses 1 and above need a ProfileRow; a NotBoundProfileRow here would throw.
                val profileRow = item as ProfileSelectorFragment.ProfileRow
                val localAccount = profileRow.localAccount
                if (localAccount != null) {
                    val sharedServices = SupercellId.sharedServices
                    sharedServices.analytics.trackEvent("Saved Credentials", "click", "Login with saved credentials")
                    val error = localAccount.error
                    // A stored token without an error can log in directly
                    if ((error == null || error.length == 0) && localAccount.scidToken.length > 0) {
                        // The account is loaded with its stored token before the selector is
                        // dismissed. An empty error string counts as no error, but an empty token
                        // sends the click to the expired path.
                        SupercellId.loadAccount(profileRow.email, localAccount.scidToken, true)
                        SupercellId.dismiss()
                    } else {
                        // The expired popup is requested before navigation. The main activity is
                        // looked up again below, so either call may find none and be skipped on
                        // its own.
                        owner.fragment.getMainActivity()?.showErrorMessagePopup("login_expired")
                        val mainActivity = owner.fragment.getMainActivity()
                        if (mainActivity != null) {
                            if (profileRow.sharedScidToken == null || sharedServices.configuration.isYoungPlayer) {
                                // Unlike the shared-credential paths, which always pass true, this
                                // keeps the saved account's rememberMe value.
                                mainActivity.push(mainActivity.loginFlowBackStackEntry(IdLoginDetails(profileRow.email, localAccount.rememberMe, false)))
                            } else {
                                mainActivity.push(TokenLoginFlowFragment.BackStackEntry(profileRow.email, profileRow.sharedScidToken, true))
                            }
                        }
                    }
                } else if (profileRow.sharedAccounts.isNotEmpty()) {
                    val sharedServices = SupercellId.sharedServices
                    sharedServices.analytics.trackEvent("Shared Credentials", "click", "Login with shared credentials")
                    val mainActivity = owner.fragment.getMainActivity()
                    if (mainActivity != null) {
                        if (profileRow.sharedScidToken == null || sharedServices.configuration.isYoungPlayer) {
                            mainActivity.push(mainActivity.loginFlowBackStackEntry(IdLoginDetails(profileRow.email, true, false)))
                        } else {
                            mainActivity.push(TokenLoginFlowFragment.BackStackEntry(profileRow.email, profileRow.sharedScidToken, true))
                        }
                    }

                }
            }
            else -> {
                val profileRow = item as ProfileSelectorFragment.ProfileRow
                val localAccount = profileRow.localAccount
                if (localAccount != null) {
                    val sharedServices = SupercellId.sharedServices
                    val currentAccount = sharedServices.currentAccount
                    // The logged-in account is logged out instead of forgotten
                    if (currentAccount != null && isTheSame(currentAccount, localAccount)) {
                        sharedServices.analytics.trackEvent("Saved Credentials", "click", "Log out")
                        owner.fragment.showLogoutDialogPopup(localAccount)
                        // Returning here keeps the forget dialog from opening for the logged-in
                        // account.
                        return
                    }
                }
                // Only the analytics label depends on shared accounts; both cases open the same
                // forget dialog.
                if (profileRow.sharedAccounts.isNotEmpty()) {
                    SupercellId.sharedServices.analytics.trackEvent("Shared Credentials", "click", "Forget shared credentials")
                } else {
                    SupercellId.sharedServices.analytics.trackEvent("Saved Credentials", "click", "Forget saved credentials")
                }
                owner.fragment.showForgetAccountDialogPopup(profileRow)
            }
        }
    }
}
