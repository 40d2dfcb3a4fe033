/*
 * Tests another player's public profile: opening it from a link or from the friends tab, sending a
 * friend request, reporting the name, and reopening after a close. Profiles are reached through
 * present(link = ...) or by tapping friend rows, and waits also require that no back stack
 * transition is running, so that back presses and reopenings land on settled screens. The results
 * are checked on the fragment's profile state, in the stub server's requests and reports, and in
 * the error dialog's NormalizedError.
 */
package com.sellerex.id.ui.social

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.ConfirmDialog
import com.sellerex.id.util.NormalizedError
import app.profile.FriendsRepository
import app.profile2.IdPublicProfile
import app.profile3.ProfileMenuDialog
import app.profile3.ProfileState
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.J3Host
import testsupport.row
import testsupport.shown
import testsupport.text

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port")
class PublicProfileTest {
    private val j3 = J3Host()

    @After
    fun close() = j3.close()

    /** A profile link opens the player's profile; "add friend" sends the request, the menu reports the name. */
    @Test
    fun linkOpensProfileToSendARequestAndReportTheName() {
        val dan = j3.player("Dan")

        // The link has the same "/p?p=" form as the shared one, with Dan's scid.
        val main = j3.present(link = "${j3.server.baseUrl}/p?p=${dan.scid}")
        j3.waitFor("Dan's profile") { main.shown<PublicProfileFragment>()!!.requireView().text(R.id.profile_name) == "Dan" }
        val profile = main.shown<PublicProfileFragment>()!!
        profile.requireView().findViewById<View>(R.id.relationship_button).performClick()
        j3.waitFor("the request") { j3.social.requests.containsKey(j3.me.scid to dan.scid) }
        // The fragment's own state must already show a sent request once the server has it.
        assertTrue(profile.profile!!.relationship is IdRelationshipStatus.Acquaintance.RequestSent)

        // Tapping the name opens the profile menu; idle lets it show before the button inside it
        // is looked up.
        profile.requireView().findViewById<View>(R.id.profile_name).performClick()
        j3.idle()
        main.shown<ProfileMenuDialog>()!!.requireView().findViewById<View>(R.id.button_report_name).performClick()
        j3.idle()
        main.shown<ConfirmDialog>()!!.requireView().findViewById<View>(R.id.okButton).performClick()
        // Waits for the confirm dialog to close as well as for the report, so the test ends with
        // the dialog dismissed.
        j3.waitFor("the report, the dialog closed") { j3.social.reports.isNotEmpty() && main.shown<ConfirmDialog>() == null }
        // A report records who reported, whom, the kind ("name") and the reported value.
        assertEquals(listOf(j3.me.scid, dan.scid, "name", "Dan"), j3.social.reports.single().run { listOf(by, scid, kind, value) })
    }

    /** A friend's profile, closed, then another friend's (a friend of the first): the first one's friends tab is gone and left alone. */
    @Test
    fun aSecondFriendsProfileOpensAfterTheFirst() {
        // Both players are befriended by onEach, which returns the list so that it can be
        // destructured.
        val (dan, eve) = listOf(j3.player("Dan"), j3.player("Eve")).onEach { j3.social.befriend(j3.me, it) }
        // Making Eve Dan's friend too means Dan's profile lists Eve in its own friends tab.
        j3.social.befriend(dan, eve)
        val main = j3.present()
        val friends = { main.shown<app.friends2.FriendsFragment>()!!.requireView().findViewById<RecyclerView>(R.id.friendsList) }
        j3.waitFor("the friends") { friends().row("Eve") != null }
        friends().row("Dan").performClick()
        j3.waitFor("Dan's friends") {
            // Also waits for the transition to end, so the back press below acts on a settled
            // screen.
            main.shown<app.profile3.FriendsFragment>()!!.friends!!.any { (it as? app.profile3.FriendRow)?.name == "Eve" } && !main.backStack.transitionInProgress
        }
        main.onBackPressed()
        // Eve is tapped only once the list is back and no transition is running.
        j3.waitFor("the friends again") { friends().row("Eve") != null && !main.backStack.transitionInProgress }
        friends().row("Eve").performClick()
        j3.waitFor("Eve's profile") { main.shown<PublicProfileFragment>()!!.requireView().text(R.id.profile_name) == "Eve" }
    }

    /** A friend's profile, closed and opened again: the closed one, not yet collected, leaves the new load alone. */
    @Test
    fun aClosedProfileOpensAgain() {
        j3.social.befriend(j3.me, j3.player("Dan"))
        val main = j3.present()
        val friends = { main.shown<app.friends2.FriendsFragment>()!!.requireView().findViewById<RecyclerView>(R.id.friendsList) }
        j3.waitFor("the friends") { friends().row("Dan") != null }
        friends().row("Dan").performClick()
        // ProfileState.FromServer means the profile has loaded from the server, not just from the
        // row's data.
        j3.waitFor("Dan's profile") { main.shown<PublicProfileFragment>()?.profile is ProfileState.FromServer && !main.backStack.transitionInProgress }
        // Kept so that the reopened profile can be told apart from this closed instance.
        val closed = main.shown<PublicProfileFragment>()!!
        main.onBackPressed()
        j3.waitFor("the friends again") { friends().row("Dan") != null && !main.backStack.transitionInProgress }
        // Told with the closed screen, as the repository tells its listeners of the new load.
        val listener = object : FriendsRepository.PublicProfileListener {
            // Set only by the IdPublicProfile overload, which the repository calls for a new
            // profile load.
            var told = false
            override fun publicProfileChanged(account: IdSocialAccount, status: IdRelationshipStatus) {}
            override fun publicProfileChanged(profile: IdPublicProfile) { told = true }
        }
        // Added after the close and before the reopen, so only the new load sets told.
        SupercellId.sharedServices.friends.addPublicProfileChangedListener(listener)
        friends().row("Dan").performClick()
        // The !== check requires a new fragment instance showing Dan, not the closed one shown
        // again.
        j3.waitFor("Dan's profile again, its load told") { listener.told && main.shown<PublicProfileFragment>().let { it !== closed && it!!.requireView().text(R.id.profile_name) == "Dan" } }
    }

    /** A request the server refuses (the player turned requests off meanwhile) shows the error and undoes the local change. */
    @Test
    fun refusedRequestShowsTheErrorAndRollsBack() {
        val dan = j3.player("Dan")
        val main = j3.present(link = "${j3.server.baseUrl}/p?p=${dan.scid}")
        j3.waitFor("Dan's profile") { main.shown<PublicProfileFragment>()!!.requireView().text(R.id.profile_name) == "Dan" }
        // Set after the profile is shown, so the button still offers a request that the server
        // then refuses.
        dan.blockIncomingFriendRequests = true

        val profile = main.shown<PublicProfileFragment>()!!
        profile.requireView().findViewById<View>(R.id.relationship_button).performClick()
        j3.waitFor("the error popup") { main.supportFragmentManager.findFragmentByTag("errorDialog") != null }

        // friend_requests_blocked is the error key for a player who refuses incoming requests.
        assertEquals("friend_requests_blocked", main.supportFragmentManager.findFragmentByTag("errorDialog")!!.requireArguments().getParcelable<NormalizedError>("error")!!.ingameKey)
        // After the refusal the local relationship is back to Strangers, and the server holds no
        // request.
        assertTrue(profile.profile!!.relationship is IdRelationshipStatus.Strangers)
        assertTrue(j3.social.requests.isEmpty())
    }
}
