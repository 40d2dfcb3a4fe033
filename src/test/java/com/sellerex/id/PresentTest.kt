/*
 * Checks which screen each present() call puts at the bottom of the window's back stack, and
 * checks represent(), dismiss(), closeAllWindows() and the error popup. The helper destroys the
 * activity it built unless keepOpen is set. This lets one test call present() several times in a
 * row, each time with a fresh window.
 */
package com.sellerex.id

import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.ingame.addfriends.IngameAddFriendsFragment
import com.sellerex.id.ui.ingame.friendrequests.IngameFriendRequestsFragment
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import errordialog.ErrorDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.J1Host
import testsupport.J1Support.await
import testsupport.J1Support.withHost

@RunWith(RobolectricTestRunner::class)
class PresentTest {
    /** present() -> the intent it starts -> MainActivity built from it; returns its back stack's bottom entry. */
    private fun J1Host.present(forcedView: String?, link: String?, keepOpen: Boolean = false): Any? {
        SupercellId.present(activity, forcedView, link)
        // nextStartedActivity hands back and removes the intent that present() just started, so
        // each helper call consumes exactly one started intent.
        val controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        await { true }
        val entry = controller.get().backStackEntries.first()
        if (!keepOpen) controller.destroy()
        return entry
    }

    @Test
    fun aLinkOpensItsPublicProfileAndDismissTellsTheHost() = withHost {
        // keepOpen leaves the window alive, so dismiss() has a window to close and the host's
        // windowDidDismiss callback can be observed.
        val entry = present(null, "https://link.example/profile?p=scid-9", keepOpen = true)
        assertEquals("scid-9", (entry as PublicProfileFragment.BackStackEntry).profileId)

        SupercellId.dismiss()
        await("windowDidDismiss") { args("windowDidDismiss") != null }
        assertNull(MainActivity.getCurrentInstance())
    }

    @Test
    fun forcedViewsWinOverTheLinkAndAnUnknownOneOpensTheDefaultView() = withHost {
        // A forced view and a profile link are both given here. Getting add-friends rather than
        // the link's public profile shows that the forced view takes precedence.
        assertTrue(present("add-friends", "https://link.example/?p=scid-9") is IngameAddFriendsFragment.BackStackEntry)
        assertTrue(present("friend-requests", null) is IngameFriendRequestsFragment.BackStackEntry)
        assertTrue(present("profile-selector", null) is ProfileSelectorFragment.BackStackEntry)
        assertTrue(present("no-such-view", null) is ProfileFragment.BackStackEntry)
        SupercellId.logout()
        // The logged-out player's account is remembered: login offers it first.
        assertTrue(present("login", null) is ProfileSelectorFragment.BackStackEntry)
    }

    @Test
    fun representDoesNothingWhileTheWindowIsOpen() = withHost {
        // The window is kept open so that represent() meets an open window. No newly started
        // intent afterwards means represent() did nothing.
        present(null, null, keepOpen = true)
        SupercellId.represent(activity, "add-friends", null)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theErrorPopupShowsTheServerCodeAndCloseAllWindowsClosesIt() = withHost {
        // The error code "server_503" maps to the server-error heading, with 503 passed as the
        // error_code replacement in the text.
        SupercellId.showErrorPopup(activity, "server_503")
        await { ErrorDialog.currentInstance?.isShowing == true }
        val error = ErrorDialog.currentInstance!!.error
        assertEquals("api_error_server_heading" to ("error_code" to "503"), error.titleKey to error.textReplacement)

        SupercellId.closeAllWindows()
        await("dismissed") { ErrorDialog.currentInstance?.isShowing != true }
    }
}
