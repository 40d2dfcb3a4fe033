/*
 * Routes clicks from many screens through one listener, where an integer type picks the branch and
 * the owner and payload given at construction are cast to the types that branch expects. Branches
 * handle picking a region, closing dialogs, expanding FAQ entries, opening profile and game
 * screens, acting on notifications, sharing a profile link, friend-request actions, nickname edits
 * and friend-picker rows. Most branches log an analytics event or play a sound through the shared
 * services before they act. The casts are unchecked until the click, so whoever creates a handler
 * must pair each type with matching owner and payload objects, or the click throws
 * ClassCastException.
 */
package app.dialog2

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import app.account.ui.EditNicknameDialog
import app.audio.SoundPlayer
import app.dialog.ConfirmationDialog
import app.friends2.ConnectedGamesFragment
import app.friends2.FriendRow
import app.friends2.FriendsFragment
import model.FriendList
import app.profile3.DeleteRequestAction
import app.profile3.ProfileMenuDialog
import app.profile3.ProfileState
import app.profile3.RemoveFriendAction
import app.ui.ListItem
import app.ui.ProfileAvatars
import androidx.core.app.ShareCompat
import changeemail.ContactSupportDialog
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.game.GameFragment
import com.sellerex.id.ui.game.GameFragment.GameFragmentRowsHolder
import com.sellerex.id.ui.invitefriends.friends.ZenleLinFragment
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.view.ExpandableFrameLayout
import com.sellerex.id.view.WidthAdjustingMultilineButton
import errordialog.ErrorDialog
import friendpicker.FriendPickerAdapter
import friendpicker.PickedFriendsAdapter
import notification.AddZenleLinNotification
import notification.CancelClickHandler
import notification.DonationReceivedDialog
import notification.FriendRequestsPendingNotification
import notification.RejectClickHandler

/**
 * Codes 0 to 15 have their own branches, and any other value falls to the else branch, so it must
 * come with a picked-friend holder and a friend item.
 */
class ClickHandler(private val type: Int, private val owner: Any?, private val payload: Any?) :
    View.OnClickListener {
    override fun onClick(button: View) {
        when (type) {
            0 -> {
                var owner = owner as RegionListDialog
                var holder = payload as RegionListDialog.RegionViewHolder
                SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundPlayer.SoundEffect.BUTTON_01)
                // With no parent listener the click only plays the sound, and the dialog stays
                // open.
                val listener = owner.parentListener
                if (listener != null) {
                    // The row is looked up by the holder's adapter position at click time; a null
                    // adapter or a non-region item skips onRegionSelected, but the dialog is still
                    // dismissed.
                    val switchedRegion = owner.regionAdapter?.getItem(holder.adapterPosition)
                    if (switchedRegion is RegionListDialog.RegionListItem.RegionItem) {
                        listener.onRegionSelected(switchedRegion.region.code)
                    }
                    owner.dismissWithAnimation()
                }
            }

            1 -> {
                var owner = owner as View
                val dialog = payload as ContactSupportDialog
                SupercellId.sharedServices.analytics.trackEvent(
                    "Change Email No Access to Current Email",
                    "click",
                    "Okay"
                )
                // Disabling the positive button first stops it from being pressed again while the
                // dialog closes.
                owner.findViewById<Button>(R.id.positive_button).isEnabled = false
                dialog.dismissWithAnimation()
            }

            2 -> {
                var owner = owner as View
                val label = payload as String
                val descriptionContainer =
                    owner.findViewById<ExpandableFrameLayout>(R.id.descriptionContainer)

                // The expanded state is read after toggle(), so the logged value is 1 or 0 for
                // whatever state the container reports after this tap.
                descriptionContainer.toggle()
                SupercellId.sharedServices.analytics.trackEvent(
                    "FAQ", "click", label,
                    if (owner.findViewById<ExpandableFrameLayout>(R.id.descriptionContainer).isExpanded) 1L else 0L
                )
                return
            }

            3 -> {
                val owner = owner as GameFragmentRowsHolder;
                val row = payload as ListItem;
                val activity = getMainActivity(owner.fragment);
                if (activity != null) {
                    // This row type is app.friends.ui.FriendRow, not the imported
                    // app.friends2.FriendRow used by code 11. Its account is wrapped as an Scid,
                    // and the block-incoming-requests flag is always passed as false.
                    val friendRow = row as app.friends.ui.FriendRow;
                    val entry = PublicProfileFragment.BackStackEntry(null, IdSocialAccount.Scid(friendRow.account), friendRow.name, friendRow.image, friendRow.relationship, false, null);
                    activity.push(entry);
                }

            }

            4 -> {
                var owner = owner as ErrorDialog
                var button = payload as View;
                // The view passed here is the one stored as payload at construction, not the
                // clicked view.
                owner.dismissWithAnimation(button);

            }

            5 -> {
                val owner = owner as ContactSupportDialog;
                owner.dismissWithAnimation();

            }

            6 -> {
                val owner = owner as View;
                var payloadData = payload as AddZenleLinNotification;
                // The button is disabled before the acknowledgement is sent, so a second tap
                // cannot acknowledge the same token twice.
                owner.findViewById<WidthAdjustingMultilineButton>(R.id.button).isEnabled = false;
                // One isLoggedIn check chooses all three values: when it is true, the token is
                // acknowledged as "add", logged as "Add" and opens the ZenleLin presentation; when
                // it is false, they are "connect", "Connect" and Connect.
                SupercellId.sharedServices.eventApi.setAcknowledged(if (payloadData.isLoggedIn) "add" else "connect", payloadData.addZenleLin.token);
                SupercellId.sharedServices.analytics.trackEvent("Add In-game Friends Notification", "click", if (payloadData.isLoggedIn) "Add" else "Connect");
                if (payloadData.isLoggedIn) {
                    SupercellId.present(payloadData.dialog.activity, PresentationInfo.ZenleLin)
                } else {
                    SupercellId.present(payloadData.dialog.activity, PresentationInfo.Connect)
                }

                // The notification is removed only after the presentation has been requested.
                payloadData.dialog.removeNotificationWithFadeOut(payloadData)
            }

            7 -> {
                val owner = owner as DonationReceivedDialog
                val activity = payload as Activity
                // All three donation buttons stay disabled while the confirmation is open; only
                // the confirm or cancel handler, both given this dialog, can act on it afterwards.
                owner.findViewById<WidthAdjustingMultilineButton>(R.id.rejectButton).setEnabled(false);
                owner.findViewById<WidthAdjustingMultilineButton>(R.id.acceptButton).setEnabled(false);
                owner.findViewById<ImageButton>(R.id.closeButton).setEnabled(false);
                SupercellId.sharedServices.analytics.trackEvent("Donation Received Notification", "click", "Decline");
                // Four text keys for the heading, confirm label, cancel label and description.
                val dialog = ConfirmationDialog(
                    activity,
                    "account_received_donation_confirm_decline_heading",
                    "account_received_donation_confirm_decline_btn_confirm",
                    "account_received_donation_confirm_decline_btn_cancel",
                    "account_received_donation_confirm_decline_description"
                );
                dialog.onConfirmListener = RejectClickHandler(owner);
                dialog.onCancelListener = CancelClickHandler(owner);
                dialog.show();
            }

            8 -> {
                var owner = owner as View
                var item = payload as FriendRequestsPendingNotification
                owner.findViewById<WidthAdjustingMultilineButton>(R.id.connectButton).isEnabled = false
                SupercellId.sharedServices.eventApi.setAcknowledged(
                    "connect",
                    item.friendRequestsPending.token
                )
                SupercellId.sharedServices.analytics.trackEvent(item.analyticsCategory, "click", "Connect")
                // Unlike code 6, the notification is removed before the Connect presentation is
                // requested, and the acknowledgement kind is always "connect".
                item.dialog.removeNotificationWithFadeOut(item)
                SupercellId.present(item.dialog.activity, PresentationInfo.Connect)
            }

            9 -> {
                var owner = owner as ZenleLinFragment.ZenleLinAdapter
                var item = payload as ListItem
                SupercellId.sharedServices.analytics.trackEvent("In-game Friends", "click", "Add")
                (owner.fragment as ZenleLinFragment).sendFriendRequest(item as zenlelin.FriendRow)
                // The tapped Add button is disabled after the request is sent, so the same row
                // cannot send a second request.
                button.isEnabled = false
            }

            10 -> {
                var owner = owner as ConnectedGamesFragment.GamesAdapter
                var id = payload as String
                val activity = getMainActivity(owner.fragment)
                if (activity != null) {
                    // The pushed entry pairs the connected-games fragment's profile with the game
                    // id that was stored as payload.
                    activity.push(
                            GameFragment.BackStackEntry((owner.fragment as ConnectedGamesFragment).profile, id)
                    )
                }
            }

            11 -> {
                val owner = owner as FriendsFragment.FriendsAdapter;
                var rawItem = payload as ListItem;
                val activity = getMainActivity(owner.fragment);
                if (activity != null) {
                    val row = rawItem as FriendRow;
                    // Unlike code 3, this uses the row's account as it is and the row's own
                    // blockIncomingFriendRequests flag.
                    val entry = PublicProfileFragment.BackStackEntry(null, row.account, row.name, row.image, row.relationship, row.blockIncomingFriendRequests, null);
                    activity.push(entry);
                }

                // The sound plays after navigation and plays even when no activity is found.
                SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundPlayer.SoundEffect.BUTTON_01)
            }

            12 -> {
                var owner = owner as ProfileMenuDialog
                var url = payload as String?
                SupercellId.sharedServices.analytics.trackEvent(
                        "Public Profile - Profile Actions Drop Down",
                        "click",
                        "Share Link"
                )
                val activity = getMainActivity(owner)
                if (activity != null) {
                    // A null url is passed to setText as it is, and the chooser title falls back
                    // to an empty string when the localized string is missing.
                    ShareCompat.IntentBuilder.from(activity)
                            .setType("text/plain")
                            .setChooserTitle(
                                    SupercellId.sharedServices.localAssets.instantString("account_friend_profile_dropdown_share_link")
                                            ?: ""
                            )
                            .setText(url)
                            .startChooser()
                }
                // The menu is dismissed whether or not a chooser was started.
                owner.dismissWithAnimation()
            }

            13 -> {
                var owner = owner as ProfileState?
                var fragment = payload as PublicProfileFragment
                // A null ProfileState gives a null relationship, which matches no branch, so the
                // click does nothing. Relationship kinds other than these four are also ignored.
                val relationship = owner?.relationship
                if (relationship is IdRelationshipStatus.Strangers) {
                    SupercellId.sharedServices.analytics.trackEvent("Public Profile", "click", "Add friend")
                    // Strangers get a request at once, while the other three cases go through a
                    // dialog first.
                    fragment.sendFriendRequest()
                } else if (relationship is IdRelationshipStatus.Acquaintance.RequestSent) {
                    SupercellId.sharedServices.analytics.trackEvent("Public Profile", "click", "Delete pending request")
                    // The analytics event is logged even when no main activity is found, but then
                    // no dialog appears.
                    getMainActivity(fragment)?.let { activity ->
                        val builder = ConfirmDialog.Builder(
                                "account_friend_profile_dialog_pending_sent_heading",
                                "account_friend_profile_dialog_pending_sent_ok",
                                "account_friend_profile_dialog_pending_sent_cancel"
                        )
                        val dialog = builder.build()
                        dialog.onConfirmListener = DeleteRequestAction(fragment)
                        activity.showPopupDialog(dialog)
                    }
                } else if (relationship is IdRelationshipStatus.Acquaintance.Friends) {
                    SupercellId.sharedServices.analytics.trackEvent("Public Profile", "click", "Remove friend")
                    getMainActivity(fragment)?.let { activity ->
                        val builder = ConfirmDialog.Builder(
                            "account_friend_profile_dialog_remove_heading",
                            "account_friend_profile_dialog_remove_ok",
                            "account_friend_profile_dialog_remove_cancel"
                        )
                        val dialog = builder.build()
                        dialog.onConfirmListener = RemoveFriendAction(fragment)
                        activity.showPopupDialog(dialog)
                    }
                } else if (relationship is IdRelationshipStatus.Acquaintance.RequestReceived) {
                    SupercellId.sharedServices.analytics.trackEvent("Public Profile", "click", "Respond to friend request")
                    getMainActivity(fragment)?.let { activity ->
                        fragment.showFriendRequestDialog(activity)
                    }
                }
            }

            14 -> {
                var owner = owner as EditNicknameDialog
                var initialNickname = payload as String?
                val nickname = owner.view!!.findViewById<EditText>(R.id.nickname_edit_text).text
                        .toString()
                        .trim()
                // The input is compared after trimming, so an initial "Ann" with typed text " Ann
                // " counts as unchanged, and the click does nothing and leaves the dialog open.
                if (nickname != initialNickname) {
                    SupercellId.sharedServices.analytics.trackEvent("Change nickname popup", "click", "Continue")
                    val error = ProfileAvatars.validationErrorForProfileName(nickname)
                    // A validation error shows a popup and leaves the dialog open for another try.
                    if (error != null) {
                        val activity = getMainActivity(owner)
                        if (activity != null) {
                            activity.showErrorMessagePopup(error)
                        }
                    } else {
                        // On success the continue button is disabled, the listener gets POSITIVE
                        // with the trimmed name, and only then does the dialog fade out.
                        owner.view!!.findViewById<WidthAdjustingMultilineButton>(R.id.continue_button).isEnabled = false
                        owner.dismissListener2?.invoke(owner, DialogButton.POSITIVE, nickname)
                        owner.dismissWithAnimation()
                    }
                }
            }

            15 -> {
                var owner = owner as FriendList.FriendItem?
                var holder = payload as FriendPickerAdapter.FriendPickerViewHolder
                val companion = FriendPickerAdapter.FriendPickerViewHolder
                // The clicked view is passed along with a possibly null item and the row's holder.
                companion.onItemClicked(owner, holder, button)
            }

            else -> {
                var owner = owner as PickedFriendsAdapter.PickedFriendViewHolder
                var item = payload as FriendList.FriendItem
                // Code 15 handles rows in the picker list, while this branch removes a friend from
                // the picked list.
                PickedFriendsAdapter.PickedFriendViewHolder.onRemoveClicked(owner, item, button)
            }
        }
    }

}
