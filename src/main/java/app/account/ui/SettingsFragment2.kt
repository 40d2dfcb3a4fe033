/*
 * Builds the general settings page and keeps it in line with the shared profile store.
 * onViewCreated wires each button to a SettingsClickListener with a fixed index and wires the help
 * entry to an ActionClickListener. onResume subscribes profileListener, calls it once with the
 * current state and sets the two switches from the profile; onPause unsubscribes that same
 * listener instance, so the two calls must stay paired. The two SwitchMapper fields are shared
 * with SettingsClickListener, which feeds them switch changes. Their error handlers show a popup
 * and reset the switch from the server copy of the profile, and selecting the tab logs a screen
 * view.
 */
package app.account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog2.TabSelectionFragment
import app.dialog2.getMainActivity
import app.dialog2.openUrl
import app.profile.ProfileState
import app.profile2.IdSetProfileResponse
import app.profile3.ActionClickListener
import androidx.core.content.ContextCompat
import app.ui.RemoteConfigKey
import app.ui.SwitchMapper
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.Switch
import app.cache.setSrcKey
import app.cache.setTextKey

class SettingsFragment2: TabSelectionFragment() {

    companion object {}

    /** For fragment view */

    internal val profileListener: (profileState: ProfileState?) -> Unit = ProfileUpdateListener()
    /**
     * Success is ignored here; only a failure changes the UI, through OnlineStatusErrorHandler,
     * which resets the switch.
     */
    val onlineStatusSubscription: SwitchMapper<IdSetProfileResponse> = SwitchMapper(EmptyOnlineStatusCallback, OnlineStatusErrorHandler())
    val friendRequestsSubscription: SwitchMapper<IdSetProfileResponse> = SwitchMapper(EmptyFriendRequestsCallback, FriendRequestsErrorHandler())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_general_page, container, false)
    }

    override fun onPause() {
        // Unsubscribing before super.onPause means no profile update reaches the listener while
        // the page is paused.
        SupercellId.sharedServices.profile.unsubscribeOnNext(profileListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        SupercellId.sharedServices.profile.onNextUi(profileListener)
        // The store hands on changes only: the page shows the profile it already holds at once.
        profileListener(SupercellId.sharedServices.profile.state)
        // The switches show the inverse of the stored flags: forcedOfflineStatus true turns the
        // online switch off, and blockIncomingFriendRequests false turns the friend-request switch
        // on. With no profile, both switches keep their current state.
        val profile = SupercellId.sharedServices.profile.state?.profile
        if (profile != null) {
            val isOnline = !profile.forcedOfflineStatus
            val receiveFriendRequests = !profile.blockIncomingFriendRequests
            requireView().findViewById<Switch>(R.id.onlineStatusSwitch).isChecked = isOnline
            requireView().findViewById<Switch>(R.id.receiveFriendRequestsSwitch).isChecked = receiveFriendRequests
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.versionLabel).text = "Version " + SupercellId.versionString + " " + SupercellId.sharedServices.configuration.versionSuffix
        requireView().findViewById<TextView>(R.id.contact_detail_label).text = SupercellId.sharedServices.email

        // These indices must match the branches in SettingsClickListener.onClick: 0 is switch
        // account, 1 and 2 are terms and privacy (wired at the end), 3 is log out, 4 is change
        // name, 5 is change email, 6 is account protection, 7 to 9 are the info buttons, and 10
        // and 11 are the two switches.
        requireView().findViewById<LinearLayout>(R.id.switchAccountButton).setOnClickListener(SettingsClickListener(this, 0))
        requireView().findViewById<LinearLayout>(R.id.logOutButton).setOnClickListener(SettingsClickListener(this, 3))
        requireView().findViewById<Button>(R.id.change_name_button).setOnClickListener(SettingsClickListener(this, 4))
        requireView().findViewById<Button>(R.id.change_email_button).also {
            // The button is hidden unless the EMAIL_CHANGE remote flag is true, but its click
            // listener is set in either case.
            it.visibility = if (SupercellId.getRemoteConfigurationBoolean(RemoteConfigKey.EMAIL_CHANGE)) View.VISIBLE else View.GONE
        }.setOnClickListener(SettingsClickListener(this, 5))
        requireView().findViewById<Button>(R.id.account_recovery_button).setOnClickListener(SettingsClickListener(this, 6))

        requireView().findViewById<FrameLayout>(R.id.infoButtonSupercellId).setOnClickListener(SettingsClickListener(this, 7))
        requireView().findViewById<FrameLayout>(R.id.infoButtonFaq).setOnClickListener(SettingsClickListener(this, 8))
        requireView().findViewById<FrameLayout>(R.id.infoButtonTutorial).setOnClickListener(SettingsClickListener(this, 9))

        requireView().findViewById<Switch>(R.id.onlineStatusSwitch).setOnClickListener(SettingsClickListener(this, 10))
        requireView().findViewById<Switch>(R.id.receiveFriendRequestsSwitch).setOnClickListener(SettingsClickListener(this, 11))

        // The self-help portal takes precedence, and the game help link is used only when it is
        // non-null and passes isUrl; when neither applies, the help button and its spacer are both
        // hidden.
        val onHelp: (() -> Unit)? = when {
            SupercellId.isSelfHelpPortalAvailable -> SelfHelpPortalAction()
            SupercellId.sharedServices.configuration.gameHelpLink.let { it != null && it.isUrl() } -> GameHelpLinkAction()
            else -> null
        }

        if (onHelp != null) {
            requireView().findViewById<View>(R.id.infoButtonHelp).setOnClickListener(ActionClickListener(onHelp, 2))
        } else {
            requireView().findViewById<View>(R.id.infoSpacerHelp).visibility = View.GONE
            requireView().findViewById<View>(R.id.infoButtonHelp).visibility = View.GONE
        }

        requireView().findViewById<FrameLayout>(R.id.infoButtonTermsOfService).setOnClickListener(SettingsClickListener(this, 1))
        requireView().findViewById<FrameLayout>(R.id.infoButtonPrivacyPolicy).setOnClickListener(SettingsClickListener(this, 2))
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Settings")
    }

    object EmptyOnlineStatusCallback: (IdSetProfileResponse) -> Unit {
        override fun invoke(it: IdSetProfileResponse) { }
    }

    object EmptyFriendRequestsCallback: (IdSetProfileResponse) -> Unit {
        override fun invoke(it: IdSetProfileResponse) { }
    }

    private inner class SelfHelpPortalAction: () -> Unit {
        override fun invoke() {
            // After the portal opens, the UI is dismissed without animation, but only if the main
            // activity is still reachable.
            SupercellId.openSelfHelpPortal()
            getMainActivity()?.let {
                SupercellId.dismissWithoutAnimation(it)
            }
        }
    }

    private inner class GameHelpLinkAction: () -> Unit {
        override fun invoke() {
            // The non-null assertion relies on onViewCreated picking this action only when the
            // link was non-null and a URL; the link is read again at click time.
            getMainActivity()?.openUrl(SupercellId.sharedServices.configuration.gameHelpLink!!)
        }
    }

    private inner class ProfileUpdateListener: (ProfileState?) -> Unit {
        override fun invoke(profileState: ProfileState?) {
            // If the view is gone, returning early keeps the requireView calls below from
            // throwing; a null state leaves the page as it is.
            if (view == null) {
                return
            }
            if (profileState != null) {
                val profile = profileState.profile
                requireView().findViewById<TextView>(R.id.tag_text_view).text = profile.account.tag
                requireView().findViewById<TextView>(R.id.nickname_text_view).text = profile.name
                // The nickname button turns gray80 when nickname changes are not allowed, but it
                // stays clickable, and the click listener then shows an error popup.
                requireView().findViewById<Button>(R.id.change_name_button).setTextColor(ContextCompat.getColor(requireView().findViewById<Button>(R.id.change_name_button).context, if (profile.allowNicknameChange) R.color.text_blue else R.color.gray80))
                val elsaTo = profile.elsaTo
                // The account protection section shows only for players who are not young and only
                // while the SHOW_ACCOUNT_PROTECTION flag is on; its icon, label and button text
                // depend on whether elsaTo exists.
                if (!SupercellId.sharedServices.configuration.isYoungPlayer && SupercellId.getRemoteConfigurationBoolean(RemoteConfigKey.SHOW_ACCOUNT_PROTECTION)) {
                    if (elsaTo != null) {
                        requireView().findViewById<ImageView>(R.id.account_recovery_icon).setSrcKey("account_protection_icon_enabled.png")
                        // The label template receives the remaining code count and the recovery
                        // phone number, and a missing phone number is shown as "-".
                        requireView().findViewById<TextView>(R.id.account_recovery_label).setTextKey("account_settings_account_protection_enabled", mapOf("codes" to elsaTo.remainingCodes.toString(), "phone number" to (elsaTo.getRecoveryPhoneNumber() ?: "-")))
                        requireView().findViewById<Button>(R.id.account_recovery_button).setTextKey("account_settings_account_protection_btn_reset")
                    } else {
                        requireView().findViewById<ImageView>(R.id.account_recovery_icon).setSrcKey("account_protection_icon_disabled.png")
                        requireView().findViewById<TextView>(R.id.account_recovery_label).setTextKey("account_settings_account_protection_disabled")
                        requireView().findViewById<Button>(R.id.account_recovery_button).setTextKey("account_settings_account_protection_btn_activate")
                    }
                    requireView().findViewById<LinearLayout>(R.id.accountRecoveryView).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.accountRecoveryView).visibility = View.GONE
                }
            }
        }
    }

    private inner class OnlineStatusErrorHandler: (Exception) -> Unit {
        override fun invoke(it: Exception) {
            getMainActivity()?.showErrorMessagePopup(it)
            // On failure, the switch is reset from profileFromServer: forcedOfflineStatus true
            // gives unchecked, false gives checked, and a null profile or flag also gives
            // unchecked.
            requireView().findViewById<Switch>(R.id.onlineStatusSwitch).isChecked = SupercellId.sharedServices.profile.state?.profileFromServer?.forcedOfflineStatus?.not() ?: false
        }
    }

    private inner class FriendRequestsErrorHandler: (Exception) -> Unit {
        override fun invoke(it: Exception) {
            getMainActivity()?.showErrorMessagePopup(it)
            // The same rule applies to friend requests: blockIncomingFriendRequests false turns
            // the switch back on, and true or any null turns it off.
            requireView().findViewById<Switch>(R.id.receiveFriendRequestsSwitch).isChecked = SupercellId.sharedServices.profile.state?.profileFromServer?.blockIncomingFriendRequests?.not() ?: false
        }
    }
}
