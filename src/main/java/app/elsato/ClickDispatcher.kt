/*
 * Routes a View click to one of several UI actions, chosen by an integer clickType. Three untyped
 * slots (target, owner, extra) carry the objects each action needs. A caller builds one instance
 * per bound view, through the general constructor or one of the two games-adapter constructors
 * that fix the type and slot layout, and sets it as the click listener. On click, onClick casts
 * the slots to the types its branch expects, then opens dialogs, pushes back-stack entries,
 * updates adapter selection or forwards to picker handlers. Slot roles differ per branch, so the
 * constructor and the branch must agree.
 */
package app.elsato

import android.view.View
import android.widget.TextView
import app.account.ui.ScopeConsentHandler
import app.account.ui.ScopeConsentUpdate
import app.account.ui.ScopeRollbackErrorHandler
import app.account.ui.SubscriptionsSettingsFragment
import app.audio.SoundPlayer.SoundEffect
import app.dialog2.RegionListDialog
import app.dialog2.getMainActivity
import app.friends2.ConnectedGamesFragment
import app.friends2.GameRevealTransition
import app.profile2.IdSubscriptions
import app.profile2.IdPublicProfilePartial
import app.profile3.DonateAction
import app.profile3.ProfileMenuDialog
import app.profile3.ProfileState
import app.profile3.PublicProfileGamesFragment
import app.profile3.getAnalyticsName
import fenlavio.AvatarBackgroundAdapter
import fenlavio.AvatarImageAdapter
import app.ui.AvatarBackground
import app.ui.ListItem
import app.ui.SwitchMapper
import app.ui.getFrameOnScreen
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.game.GameFragment
import com.sellerex.id.ui.invitefriends.friends.ZenleLinFragment
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.view.AvatarEditView.AnimationState.FROM_LEFT
import com.sellerex.id.view.AvatarEditView.AnimationState.FROM_RIGHT
import com.sellerex.id.view.AvatarEditView.AnimationState.NONE
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.SweepImageView
import friendpicker.FriendPickerClicks
import friendpicker.RadioPickerClicks
import friendpicker.databinding.FriendPickerItemBinding
import friendpicker.databinding.ProfileRadioItemBinding
import zenlelin.FriendRow
import onboarding.InviteFriendsFragment2
import model.ChatItems
import model.FriendList

class ClickDispatcher :View.OnClickListener {

    /**
     * Selects the onClick branch: values 0 to 9 each have their own branch, and any other value
     * falls through to the radio-picker branch.
     */
    private val clickType: Int
    /**
     * target, owner and extra are cast per branch, so an object of the wrong type for the chosen
     * clickType fails with ClassCastException at click time, not at construction.
     */
    private val target: Any?
    private val owner: Any?
    private val extra: Any?

    constructor(target: Any?, owner: Any?, extra: Any?, clickType: Int) {
        this.clickType = clickType
        this.target = target
        this.owner = owner
        this.extra = extra
    }

    /**
     * Fixes clickType 3: the container view goes in target, the adapter in owner and the system id
     * in extra, matching the casts in branch 3.
     */
    constructor(adapter: ConnectedGamesFragment.GamesAdapter, containerView: View, systemId: String) {
        clickType = 3

        this.target = containerView
        this.owner = adapter
        this.extra = systemId
    }

    /**
     * Fixes clickType 6 with a different layout than branch 3: here the adapter is target and the
     * connected system is owner.
     */
    constructor(adapter: PublicProfileGamesFragment.GamesAdapter, systemId: String, connectedSystem: IdConnectedSystem) {
        clickType = 6

        this.target = adapter
        this.owner = connectedSystem
        this.extra = systemId
    }

    override fun onClick(v: View) {
        when (clickType) {
            // Opens the region picker for the phone field: target is the field, owner the
            // fragment, and extra the current region, which may be null.
            0 -> {
                val phoneFragment = owner as EnterPhoneFragment
                val field = target as View
                val currentRegion = extra as String?

                val width = field.width
                val height = field.height

                val ft = phoneFragment.getChildFragmentManager().beginTransaction()
                val prev = phoneFragment.getChildFragmentManager().findFragmentByTag("regionListDialog")
                // Any dialog already under the same tag is removed in the same transaction that
                // shows the new one, so repeated taps leave a single region list.
                if (prev != null) {
                    ft.remove(prev)
                }

                SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundEffect.BUTTON_01)

                // The field's measured width and height are passed along with the fragment's
                // regionCode.
                val dialogFragment = RegionListDialog.newInstance(currentRegion, phoneFragment.regionCode, width, height)
                dialogFragment.show(ft, "regionListDialog")
            }
            1 -> {
                val adapter = target as ZenleLinFragment.ZenleLinAdapter
                // As in branches 3 and 6, nothing happens when the adapter's fragment has no main
                // activity.
                val mainActivity = getMainActivity(adapter.fragment) ?: return
                val publicProfile = extra as IdPublicProfilePartial
                val account = (owner as FriendRow).account
                // Opens the public profile of the friend row's account, prefilled from the partial
                // profile held in extra.
                mainActivity.push(PublicProfileFragment.BackStackEntry(
                        null,
                        account,
                            publicProfile.name,
                            publicProfile.image,
                            publicProfile.relationship,
                            publicProfile.blockIncomingFriendRequests,
                            null,
                            false
                    ))
            }
            2 -> {
                val initiator = target as View
                val friendsAdapter = owner as InviteFriendsFragment2.FriendsAdapter
                val listItem = extra as ListItem
                // The checkbox is toggled before its state is read, so friendClicked receives the
                // new checked value.
                initiator.findViewById<Checkbox>(R.id.select_friend).toggle()
                (friendsAdapter.fragment as InviteFriendsFragment2).friendClicked((listItem as InviteFriendsFragment2.FriendRow).appAccount, initiator.findViewById<Checkbox>(R.id.select_friend).isChecked)
            }
            3 -> {
                val adapter = owner as ConnectedGamesFragment.GamesAdapter
                val systemId = extra as String
                val systemImage = target as View
                val mainActivity = getMainActivity(adapter.fragment) ?: return
                val connectedGamesFragment = adapter.fragment as ConnectedGamesFragment
                val profile = connectedGamesFragment.profile
                // The back-stack entry is built for the profile of the connected-games fragment,
                // and the transition starts from the newSystemImageView inside the tapped
                // container.
                item@ run {
                    val backStackEntry = GameFragment.BackStackEntry(profile, systemId)
                    val transition = GameRevealTransition(mainActivity, systemId, systemImage.findViewById<SweepImageView>(R.id.newSystemImageView))
                    mainActivity.push(backStackEntry, transition)
                }
            }
            4 -> {
                val adapter = target as AvatarBackgroundAdapter
                val holder = owner as AvatarBackgroundAdapter.BackgroundViewHolder
                val background = extra as AvatarBackground
                // Remembers the previous selection so the animation direction can be derived from
                // the move.
                val oldSelection = adapter.selectedPosition
                adapter.selectedPosition = holder.adapterPosition
                // NONE when the selection did not change or there was none (oldSelection below 0).
                // Otherwise (oldSelection > new) is compared with isRTL, since > binds tighter
                // than ==. Example in LTR: moving from 2 to 5 gives false == false, so FROM_RIGHT;
                // moving from 5 to 2 gives FROM_LEFT. RTL swaps both results.
                adapter.listener(background, if (adapter.selectedPosition != oldSelection && oldSelection >= 0)
                    if (oldSelection > adapter.selectedPosition == SupercellId.sharedServices.configuration.isRTL)
                        FROM_RIGHT
                    else
                        FROM_LEFT
                    else
                        NONE)
                SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundEffect.BUTTON_01)
            }
            5 -> {
                val adapter = target as AvatarImageAdapter
                val holder = owner as AvatarImageAdapter.ImageViewHolder
                val img = extra as String
                val oldSelection = adapter.selectedPosition
                adapter.selectedPosition = holder.adapterPosition
                // Same selection and direction rule as branch 4, applied to avatar images
                // identified by a string.
                adapter.listener(img, if (adapter.selectedPosition != oldSelection && oldSelection >= 0)
                    if (oldSelection > adapter.selectedPosition == SupercellId.sharedServices.configuration.isRTL)
                        FROM_RIGHT
                    else
                        FROM_LEFT
                    else
                        NONE)
                SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundEffect.BUTTON_01)
            }
            6 -> {
                val adapter = target as PublicProfileGamesFragment.GamesAdapter
                val systemId = extra as String
                val connectedSystem = owner as IdConnectedSystem
                val mainActivity = getMainActivity(adapter.fragment) ?: return
                // The name shown falls back to an empty string when the games fragment has no
                // profile fragment, profile or name.
                mainActivity.showDonateConfirmPopup(systemId,
                        adapter.fragment.profileFragment?.profile?.name ?: "",
                        connectedSystem.getAnalyticsName(),
                        DonateAction(adapter, systemId))
            }
            7 -> {
                val profile = target as ProfileState?
                val publicProfileFragment = owner as PublicProfileFragment
                val viewname = extra as TextView
                // The profile menu needs either a named or pictured account, or something to share
                if ((profile?.account?.scid != null && (profile?.name != null || profile?.image is ProfileImage.Image))
                        || profile?.qrCodeUrl != null
                        || profile?.universalLink != null) {
                    val mainActivity = getMainActivity(publicProfileFragment)
                    if (mainActivity != null) {
                        // The condition above can pass through qrCodeUrl or universalLink alone
                        // with no account; in that case the branch returns here and no menu is
                        // shown.
                        val account = profile?.account ?: return
                        val name = profile?.name
                        val image = profile?.image
                        // Only an Image profile picture yields a URL; any other ProfileImage kind
                        // passes null.
                        val imageUrl = if (image is ProfileImage.Image) image.url else null
                        val qrCodeUrl = profile?.qrCodeUrl
                        val universalLink = profile?.universalLink
                        // The menu is anchored to the on-screen frame of the tapped name view.
                        val dialog = ProfileMenuDialog.newInstance(viewname.getFrameOnScreen(), account, name, imageUrl, qrCodeUrl, universalLink)
                        SupercellId.sharedServices.analytics.trackEvent("Public Profile", "click", "Profile Name")
                        mainActivity.showPopupDialog(dialog)
                    }
                }
            }

            8 -> {
                val consentCheckBoxContainer = target as View
                val subscriptionFragment = owner as SubscriptionsSettingsFragment
                val consentCheckBox = consentCheckBoxContainer.findViewById<Checkbox>(R.id.consentCheckBox)

                val consentScope = extra as IdSubscriptions.ConsentScope
                // Unlike branch 2, the checkbox is not toggled here; its current state is sent as
                // it is.
                val isChecked = consentCheckBox.isChecked
                val scopeViewId = consentScope.id

                // One delayed sender per scope, created on first use
                val scopeKey = scopeViewId
                // Looks up the mapper by scope id in the fragment's scopeViewCache. On a miss it
                // builds one from a consent handler and a rollback handler bound to that scope,
                // and stores it for later clicks.
                val mapper = subscriptionFragment.scopeViewCache[scopeKey]
                    ?: with(subscriptionFragment) {
                        val v_ = ScopeConsentHandler(this)
                        val m_ = ScopeRollbackErrorHandler(this, scopeViewId)
                        val newMapper = SwitchMapper(v_, m_)
                        scopeViewCache[scopeKey] = newMapper
                        newMapper
                    }
                // Sends the state read at click time through the scope's mapper with a 500 ms
                // delay.
                mapper.delayedNext(500L, ScopeConsentUpdate(scopeViewId, isChecked))

                // The event value is 1 for checked and 0 for unchecked.
                SupercellId.sharedServices.analytics.trackEvent(
                    "Subscriptions", "click",
                    "Marketing scope consent: ${consentScope.id}",
                    if (isChecked) 1L else 0L
                )
            }

            9 -> {
                val friendBinding = target as FriendPickerItemBinding
                val clickHandler = owner as FriendPickerClicks.Handler
                val chat = extra as ChatItems.ChatItemChat
                // Forwards the friend-picker binding, handler, chat item and clicked view to the
                // shared handler.
                return FriendPickerClicks.Handler.handle(friendBinding,clickHandler,chat,v);
            }

            else -> {
                // Reached by any clickType outside 0 to 9; forwards to the radio-picker handler
                // with a friend item.
                val binding = target as ProfileRadioItemBinding
                val clickHandler = owner as RadioPickerClicks.Handler
                val chat = extra as FriendList.FriendItem
                return RadioPickerClicks.Handler.handle(binding,clickHandler,chat,v);
            }
        }
    }
}
