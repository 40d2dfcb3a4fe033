/*
 * Routes each click on the settings page to one action, chosen by the index fixed at construction.
 * Indices 0 to 10 each map to a branch, and any other value falls through to the friend-request
 * switch branch. Most branches log an analytics event with category "Settings" and action "click",
 * then act through the fragment's main activity by pushing a back-stack entry, opening a URL or
 * showing a popup. The two switch branches read their switch from the fragment's view and hand a
 * callback to one of the fragment's SwitchMapper fields. Every activity call goes through a safe
 * call, so when there is no main activity those steps are skipped.
 */
package app.account.ui

import android.view.View
import app.dialog2.getMainActivity
import app.dialog2.openUrl
import app.ui.RemoteConfigKey
import com.sellerex.id.IdEnableElsaToDetails
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.enableaccountprotection.EnableElsaToFlowFragment
import com.sellerex.id.ui.faq.FaqFragment
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment
import com.sellerex.id.ui.tutorial.TutorialFragment
import com.sellerex.id.view.Switch

// Handles the settings page clicks, the action index selects which button was pressed
class SettingsClickListener(val fragment: SettingsFragment2, val actionIndex: Int): View.OnClickListener {
    override fun onClick(v: View) {
        when(actionIndex) {
            0 -> {
                SupercellId.sharedServices.analytics.trackEvent("Settings", "click", "Switch account")
                fragment.getMainActivity()?.push(ProfileSelectorFragment.BackStackEntry(true, true))
            }
            1 -> {
                // If the local asset string for the link is missing, the click is ignored entirely
                // and no analytics event is sent; the privacy-policy branch below follows the same
                // rule.
                val termsOfServiceLink = SupercellId.sharedServices.localAssets.instantString("account_settings_info_tos_url")
                if (termsOfServiceLink != null) {
                    SupercellId.sharedServices.analytics.trackEvent("Settings", "click", "Terms of Service")
                    fragment.getMainActivity()?.openUrl(termsOfServiceLink)
                }
            }
            2 -> {
                val privacyPolicyLink = SupercellId.sharedServices.localAssets.instantString("account_settings_info_pp_url")
                if (privacyPolicyLink != null) {
                    SupercellId.sharedServices.analytics.trackEvent("Settings", "click", "Privacy Policy")
                    fragment.getMainActivity()?.openUrl(privacyPolicyLink)
                }
            }
            3 -> {
                SupercellId.sharedServices.analytics.trackEvent("Settings", "click", "Log out")
                fragment.getMainActivity()?.showLogoutDialogPopup()
            }
            4 -> {
                val profile = SupercellId.sharedServices.profile.state?.profile
                // A null profile is handled the same as a profile that may not change its
                // nickname, so both show the cannot_change_nickname error popup instead of the
                // edit dialog.
                if (profile != null && profile.allowNicknameChange) {
                    SupercellId.sharedServices.analytics.trackEvent("Settings", "click", "Change name")
                    // NicknameDecisionHandler is set as the dismiss listener, so it runs when the
                    // edit dialog closes; without a main activity no dialog opens and no listener
                    // is set.
                    fragment.getMainActivity()?.showEditNicknameDialogPopup(profile.name)?.setOnDismissListener(NicknameDecisionHandler(fragment))
                } else {
                    fragment.getMainActivity()?.showErrorMessagePopup("cannot_change_nickname")
                }
            }
            5 -> {
                SupercellId.sharedServices.analytics.trackEvent("Settings", "click", "Change email")
                // With no stored email the event is still tracked, but no dialog opens, because
                // the change-email popup takes the current email.
                SupercellId.sharedServices.email?.let {
                    fragment.getMainActivity()?.showChangeEmailDialogPopup(it)?.onDecisionListener = ChangeEmailDecisionHandler(fragment)
                }
            }
            6 -> {
                SupercellId.sharedServices.analytics.trackEvent("Settings", "click", "Enable account protection")
                val elsaTo = SupercellId.sharedServices.profile.state?.profile?.elsaTo
                // The change dialog opens only when protection is already set up and the remote
                // flag allows deactivation; elsaTo present with the flag off, or elsaTo null, both
                // push the enable flow with the current email.
                if (elsaTo != null && SupercellId.getRemoteConfigurationBoolean(RemoteConfigKey.ACCOUNT_PROTECTION_DEACTIVATE_ENABLED)) {
                    fragment.getMainActivity()?.showChangeElsaToDialogPopup()?.setOnDismissListener(ElsaToDecisionHandler(fragment))
                } else {
                    SupercellId.sharedServices.email?.let {
                        fragment.getMainActivity()?.push(EnableElsaToFlowFragment.BackStackEntry(IdEnableElsaToDetails(email = it)))
                    }
                }
            }
            7 -> {
                SupercellId.sharedServices.analytics.trackEvent("Settings", "click", "What is Supercell ID?")
                fragment.getMainActivity()?.push(TutorialFragment.BackStackEntry(false))
            }
            8 -> {
                SupercellId.sharedServices.analytics.trackEvent("Settings", "click", "FAQ")
                fragment.getMainActivity()?.push(FaqFragment.BackStackEntry(true))
            }
            9 -> {
                SupercellId.sharedServices.analytics.trackEvent("Settings", "click", "Tutorial Video")
                fragment.getMainActivity()?.openUrl("https://youtu.be/VymLtGx_itc")
            }
            10 -> {
                // requireView throws if the fragment has no view; the checked state is logged as 1
                // for checked and 0 for unchecked.
                val isChecked = fragment.requireView().findViewById<Switch>(R.id.onlineStatusSwitch).isChecked
                SupercellId.sharedServices.analytics.trackEvent("Settings", "click", "Appear online", value = if (isChecked) 1L else 0L)
                if (fragment.view != null) {
                    // The callback captures the checked value read above, so each click builds a
                    // new callback with its own value; 500 is passed to delayedNext together with
                    // it.
                    fragment.onlineStatusSubscription.delayedNext(500, AppearOnlineCallback(isChecked))
                }
            }
            else -> {
                // The fragment wires this path with index 11 for the friend-requests switch, but
                // any index other than 0 to 10 ends up here as well.
                val isChecked = fragment.requireView().findViewById<Switch>(R.id.receiveFriendRequestsSwitch).isChecked
                SupercellId.sharedServices.analytics.trackEvent("Settings", "click", "Receive friend requests", value = if (isChecked) 1L else 0L)
                if (fragment.view != null) {
                    fragment.friendRequestsSubscription.delayedNext(500, ReceiveFriendRequestsCallback(isChecked))
                }
            }
        }
    }
}
