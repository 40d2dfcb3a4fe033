/*
 * Dispatches button clicks for many unrelated screens through one listener, where the integer type
 * picks a branch that casts target to the expected dialog, fragment, adapter or notification.
 * Several patterns repeat across the branches. Dialog buttons are disabled before the dialog
 * dismisses itself with an animation, because a disabled view receives no further clicks. Retry
 * buttons log an analytics event and then reload content. Navigation branches look up the main
 * activity and do nothing if it is null. Type 29 and any other value not matched above fall into
 * the last branch, so a mismatched target throws ClassCastException.
 */
package com.teltarix.web

import app.elsato.ChangeElsaToDialog
import app.elsato.ProtectionCompleteFragment
import android.view.View
import android.widget.Button
import android.widget.EditText
import app.audio.SoundPlayer as AudioPlayer
import changeemail.ChangeEmailCompleteFragment
import changeemail.ChangeEmailDialog
import app.chat.ChatDialog
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MaintenanceModeFragment
import com.sellerex.id.ui.game.donate.DonateFragment
import com.sellerex.id.ui.ingame.addfriends.IngameAddFriendsFragment
import com.sellerex.id.ui.ingame.invite.IngameInviteToPlayFragment
import com.sellerex.id.ui.ingamechat.ChatFragment
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.dialog2.ConfirmDialog
import app.dialog2.ConfirmWithCallbackDialogFragment
import app.dialog2.ErrorDialogFragment
import app.dialog2.ErrorDialogFragment2
import app.dialog2.InfoDialog
import app.dialog2.InfoDialogFragment
import app.dialog2.QrCodeDialogFragment
import app.dialog2.RegionListDialog
import app.dialog2.getMainActivity
import app.dialog2.openUrl
import app.friends2.FriendsFragment
import app.donations.FriendsMessagesFragment
import notification.CustomNotification
import notification.FriendRequestReceivedNotification
import onboarding.ErrorPopupHandler
import onboarding.InviteFriendsFragment2
import onboarding.NicknameFragment
import onboarding.OnboardingIntroFragment
import onboarding.ValidationWarningHandler
import login.GameConnectedPage
import app.profile3.FriendsFragment as PublicProfileFriendsFragment
import inviterows.FriendRow
import app.ui.subscribeUiWith

/**
 * Click listener shared by several views; [type] selects the action performed on [target].
 */
class ActionClickListener(
    @JvmField val target: Any,
    @JvmField val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            // Type 0 hands the whole click, including the clicked view, to a handler on
            // DeviceRegistrationDialog.
            0 -> DeviceRegistrationDialog.onButtonClick(target as DeviceRegistrationDialog, view)
            1 -> {
                val confirmDialog = target as ConfirmDialog
                // Disabling OK first means a second tap during the dismiss animation cannot run
                // the confirm listener again; view!! throws if the fragment's view has already
                // been destroyed.
                confirmDialog.view!!.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
                val onConfirmListener = confirmDialog.onConfirmListener
                // The listener is optional, and the dialog is dismissed whether or not one is set.
                if (onConfirmListener != null) {
                    onConfirmListener.invoke(confirmDialog)
                }
                confirmDialog.dismissWithAnimation()
            }
            2 -> {
                val infoDialog = target as InfoDialog
                // Same pattern as type 1: the button is disabled, the optional callback runs, then
                // the dialog dismisses itself.
                infoDialog.view!!.findViewById<WidthAdjustingMultilineButton>(R.id.button).isEnabled = false
                val onButtonClickListener = infoDialog.onButtonClickListener
                if (onButtonClickListener != null) {
                    onButtonClickListener.invoke()
                }
                infoDialog.dismissWithAnimation()
            }
            3 -> {
                val errorDialogFragment = target as ErrorDialogFragment
                errorDialogFragment.view!!.findViewById<WidthAdjustingMultilineButton>(R.id.errorOkButton).isEnabled = false
                errorDialogFragment.dismissWithAnimation()
            }
            4 -> {
                val infoDialogFragment = target as InfoDialogFragment
                // Type 4 disables no button before dismissing, unlike the other dialog branches.
                infoDialogFragment.dismissWithAnimation()
            }
            5 -> {
                val errorDialogFragment2 = target as ErrorDialogFragment2
                errorDialogFragment2.view!!.findViewById<WidthAdjustingMultilineButton>(R.id.errorOkButton).isEnabled = false
                errorDialogFragment2.dismissWithAnimation()
            }
            6 -> {
                val confirmWithCallbackDialogFragment = target as ConfirmWithCallbackDialogFragment
                confirmWithCallbackDialogFragment.view!!.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
                val onConfirmListener = confirmWithCallbackDialogFragment.onConfirmListener
                if (onConfirmListener != null) {
                    onConfirmListener.invoke(confirmWithCallbackDialogFragment)
                }
                // The steps run in order: the confirm callback first, then logout, then the
                // dialog's dismiss animation, and finally the dismissal of the whole UI.
                val supercellId = SupercellId
                supercellId.logout()
                confirmWithCallbackDialogFragment.dismissWithAnimation()
                supercellId.dismiss()
            }
            7 -> {
                val maintenanceModeFragment = target as MaintenanceModeFragment
                val mainActivity = getMainActivity(maintenanceModeFragment)
                if (mainActivity != null) {
                    mainActivity.backAction()
                }
            }
            8 -> {
                val qrCodeDialogFragment = target as QrCodeDialogFragment
                qrCodeDialogFragment.dismissWithAnimation()
            }
            9 -> {
                val regionListDialog = target as RegionListDialog
                // The cancel sound is played before the dialog starts to dismiss.
                SupercellId.sharedServices.audioPlayer.playAudioEffect(AudioPlayer.SoundEffect.CANCEL_BUTTON_01)
                regionListDialog.dismissWithAnimation()
            }
            10 -> {
                val changeEmailCompleteFragment = target as ChangeEmailCompleteFragment
                val mainActivity = getMainActivity(changeEmailCompleteFragment)
                if (mainActivity != null) {
                    // positive_button is looked up on the activity, not on the fragment's view,
                    // and is disabled before the profile state is entered.
                    mainActivity.findViewById<Button>(R.id.positive_button).isEnabled = false
                    SupercellId.enterProfileState(mainActivity)
                }
            }
            11 -> {
                val changeEmailDialog = target as ChangeEmailDialog
                changeEmailDialog.dismissWithAnimation()
            }
            12 -> {
                val changeElsaToDialog = target as ChangeElsaToDialog
                changeElsaToDialog.dismissWithAnimation()
            }
            13 -> {
                val protectionCompleteFragment = target as ProtectionCompleteFragment
                val mainActivity = getMainActivity(protectionCompleteFragment)
                if (mainActivity != null) {
                    mainActivity.findViewById<Button>(R.id.positive_button).isEnabled = false
                    // The activity is looked up a second time, and backAction runs only if both
                    // lookups return non-null.
                    val currentMainActivity = getMainActivity(protectionCompleteFragment)
                    if (currentMainActivity != null) {
                        currentMainActivity.backAction()
                    }
                }
            }
            14 -> {
                val friendsAdapter = target as DonateFragment.FriendsAdapter
                // The analytics category is built from the system's name, as "Donate " followed by
                // analyticsName; the fragment then reloads its content.
                SupercellId.sharedServices.analytics.trackEvent("Donate " + friendsAdapter.system.analyticsName, "click", "Retry")
                friendsAdapter.fragment.loadContent()
            }
            15 -> {
                val ingameInviteToPlayFragment = target as IngameInviteToPlayFragment
                val mainActivity = getMainActivity(ingameInviteToPlayFragment)
                if (mainActivity != null) {
                    // The add-friends screen opens by pushing its back-stack entry onto the main
                    // activity.
                    mainActivity.push(IngameAddFriendsFragment.BackStackEntry())
                }
            }
            16 -> {
                val friendsAdapter = target as IngameInviteToPlayFragment.FriendsAdapter
                // The clicked view is disabled, so "Invite all" can fire only once while this view
                // stays in that state.
                view.isEnabled = false
                SupercellId.sharedServices.analytics.trackEvent("Invite to Play", "click", "Invite all")
                val fragment = friendsAdapter.fragment
                // filterIsInstance keeps only the FriendRow entries, and a null rows list makes
                // the safe call pass null to sendInvites.
                val friendRows = friendsAdapter.fragment.rows?.filterIsInstance<FriendRow>()
                fragment.sendInvites(friendRows)
            }
            17 -> {
                val customNotification = target as CustomNotification
                // The analytics category includes the notification's messageKey, and its buttonKey
                // is the label.
                SupercellId.sharedServices.analytics.trackEvent("Custom Notification " + customNotification.custom.messageKey, "click", customNotification.custom.buttonKey)
                // The notification starts fading out before its link is opened through the
                // dialog's activity.
                customNotification.dialog.removeNotificationWithFadeOut(customNotification)
                customNotification.dialog.activity.openUrl(customNotification.custom.link)
            }
            18 -> {
                val friendRequestReceivedNotification = target as FriendRequestReceivedNotification
                SupercellId.sharedServices.analytics.trackEvent("Friend Request Received Notification", "click", "Okay")
                friendRequestReceivedNotification.dialog.removeNotificationWithFadeOut(friendRequestReceivedNotification)
            }
            19 -> {
                val chatFragment = target as ChatFragment
                // The text is trimmed, so a whitespace-only entry sends nothing; for example, "
                // hi " is sent as "hi", and the field is cleared after sending.
                val message = chatFragment.view!!.findViewById<EditText>(R.id.editMessageView).text.toString().trim()
                if (message.length > 0) {
                    val socialApi = SupercellId.sharedServices.socialApi
                    socialApi.sendChatMessage(message, chatFragment.feedId)
                    chatFragment.view!!.findViewById<EditText>(R.id.editMessageView).text.clear()
                }
            }
            20 -> {
                val messagesAdapter = target as ChatFragment.MessagesAdapter
                SupercellId.sharedServices.analytics.trackEvent("Chat - Messages", "click", "Retry")
                messagesAdapter.fragment.loadContent()
            }
            21 -> {
                val chatDialog = target as ChatDialog
                // Same as type 19, but the field is found on the dialog itself and the message
                // goes to the dialog's feedId.
                val message = chatDialog.findViewById<EditText>(R.id.editMessageView).text.toString().trim()
                if (message.length > 0) {
                    SupercellId.sharedServices.socialApi.sendChatMessage(message, chatDialog.feedId)
                    chatDialog.findViewById<EditText>(R.id.editMessageView).text.clear()
                }
            }
            22 -> {
                val messagesAdapter = target as ChatDialog.MessagesAdapter
                SupercellId.sharedServices.analytics.trackEvent("Chat - Messages", "click", "Retry")
                // The chat dialog reloads its messages after the retry is logged.
                messagesAdapter.dialog.loadContent()
            }
            23 -> {
                val phoneNumberFragment = target as GameConnectedPage
                val mainActivity = getMainActivity(phoneNumberFragment)
                if (mainActivity != null) {
                    // The activity's okButton is disabled before the profile state is entered, so
                    // the button cannot be pressed again.
                    mainActivity.findViewById<Button>(R.id.okButton).isEnabled = false
                    SupercellId.enterProfileState(mainActivity)
                }
            }
            24 -> {
                val friendsAdapter = target as FriendsMessagesFragment.FriendsMessagesAdapter
                // Retry for the friends messages list: the click is logged, then the content
                // reloads.
                SupercellId.sharedServices.analytics.trackEvent("Messages - Friends", "click", "Retry")
                friendsAdapter.fragment.loadContent()
            }
            25 -> {
                val onboardingIntroFragment = target as OnboardingIntroFragment
                // The result is held as a nullable View, so the button is disabled only if the
                // layout actually contains it.
                val continueButton: View? = onboardingIntroFragment.view!!.findViewById<WidthAdjustingMultilineButton>(R.id.intro_continue_button)
                if (continueButton != null) {
                    continueButton.isEnabled = false
                }
                val onboardingFlowFragment = onboardingIntroFragment.onboardingFlowFragment
                if (onboardingFlowFragment != null) {
                    // Moving to the next onboarding step is skipped when no flow fragment is
                    // attached.
                    onboardingFlowFragment.moveToNext()
                }
            }
            26 -> {
                val friendsAdapter = target as InviteFriendsFragment2.FriendsAdapter
                // The loading state is shown before the friends request is made.
                friendsAdapter.fragment.showLoading()
                friendsAdapter.fragment.getFriends()
            }
            27 -> {
                val nicknameFragment = target as NicknameFragment
                // A pending validation error is shown first; otherwise a nickname equal to
                // confirmedGameNickname is rejected with "invalid_ingame_profile_name"; only a
                // nickname passing both checks is submitted.
                val validationError = nicknameFragment.validationError
                if (validationError != null) {
                    val mainActivity = getMainActivity(nicknameFragment)
                    if (mainActivity != null) {
                        mainActivity.showErrorMessagePopup(validationError)
                    }
                } else if (nicknameFragment.nickname == nicknameFragment.confirmedGameNickname) {
                    val mainActivity = getMainActivity(nicknameFragment)
                    if (mainActivity != null) {
                        mainActivity.showErrorMessagePopup("invalid_ingame_profile_name")
                    }
                } else {
                    // submitting is set and the continue button is updated before the request, so
                    // the button reflects the request in flight; the result is delivered to the
                    // fragment, with warnings and errors routed to the two handlers.
                    nicknameFragment.submitting = true
                    nicknameFragment.updateContinueButton()
                    SupercellId.sharedServices.profile.setProfile(nicknameFragment.nickname)
                        .subscribeUiWith(nicknameFragment, ValidationWarningHandler, ErrorPopupHandler)
                }
            }
            28 -> {
                val friendsAdapter = target as FriendsFragment.FriendsAdapter
                val mainActivity = getMainActivity(friendsAdapter.fragment)
                if (mainActivity != null) {
                    // Pushes the invite-friends screen, or does nothing if no main activity is
                    // found.
                    mainActivity.push(InviteFriendsFragment.BackStackEntry())
                }
            }
            else -> {
                val friendsAdapter = target as PublicProfileFriendsFragment.FriendsAdapter
                SupercellId.sharedServices.analytics.trackEvent("Public Profile Friends", "click", "Retry")
                // The loading state is shown before the friends reload starts, after the retry is
                // logged.
                friendsAdapter.fragment.showLoading()
                friendsAdapter.fragment.loadFriends()
            }
        }
    }
}
