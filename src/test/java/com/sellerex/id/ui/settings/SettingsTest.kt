/*
 * Runs the settings screens against the stub server for a default host account named Player. The
 * first test flips two switches, renames the player, sets marketing consents on the subscriptions
 * tab and logs out. After each step it waits for the server's account to change. Logging out must
 * notify the host, clear the current account and finish the activity. The second test locks name
 * changes, then shuts the stub server down so the online switch's request fails. host is closed
 * after each test.
 */
package com.sellerex.id.ui.settings

import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.account.ui.EditNicknameDialog
import app.account.ui.SettingsFragment2
import app.account.ui.SubscriptionsSettingsFragment
import app.dialog2.ConfirmWithCallbackDialogFragment
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.Switch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.areas.ProfileArea
import testsupport.J4
import testsupport.J4.click
import testsupport.J4.error
import testsupport.J4.find
import testsupport.J4.shown
import testsupport.J4Host

/** The settings the player changes reach the server; logging out tells the host. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val host = J4Host()

    @After
    fun tearDown() = host.close()

    @Test
    fun settingsReachTheServerAndLogOutTellsTheHost() {
        val main = host.present()
        main.shown<ProfileFragment>().click(R.id.settings_button)
        val settings = main.shown<SettingsFragment2>()
        assertEquals("Player", settings.find<TextView>(R.id.nickname_text_view).text.toString())

        // These two taps set forcedOffline and blockIncomingFriendRequests on the account, checked
        // together with the new name below.
        settings.find<Switch>(R.id.onlineStatusSwitch).performClick()
        settings.find<Switch>(R.id.receiveFriendRequestsSwitch).performClick()
        settings.click(R.id.change_name_button)
        main.shown<EditNicknameDialog>().apply { find<EditText>(R.id.nickname_edit_text).setText("Newname") }.click(R.id.continue_button)
        J4.until("the server") { host.account.forcedOffline && host.account.blockIncomingFriendRequests && host.account.name == "Newname" }
        J4.until("the name shown") { settings.find<TextView>(R.id.nickname_text_view).text.toString() == "Newname" }

        // Tab 1 of the settings pager holds the subscriptions; tab 0 brings back the page with the
        // log out button.
        main.shown<SettingsFragment>().find<ViewPager>(R.id.tab_pager).currentItem = 1
        val subscriptions = main.shown<SubscriptionsSettingsFragment>()
        // Of the two scope rows, row 1 is ticked; with the general switch, the account ends with
        // acceptMarketing and consents holding only events set to true.
        J4.until("the marketing scopes") { subscriptions.scopeRows.size == 2 }
        subscriptions.find<Switch>(R.id.generalSubscribeSwitch).performClick()
        subscriptions.scopeRows[1].findViewById<Checkbox>(R.id.consentCheckBox).performClick()
        J4.until("the consents") { host.account.acceptMarketing && host.account.consents == mapOf("events" to true) }

        main.shown<SettingsFragment>().find<ViewPager>(R.id.tab_pager).currentItem = 0
        main.shown<SettingsFragment2>().click(R.id.logOutButton)
        main.shown<ConfirmWithCallbackDialogFragment>().click(R.id.okButton)
        J4.until("the host told") { host.received("logOut") != null }
        assertNull(SupercellId.currentAccount)
        assertTrue(main.isFinishing)
    }

    @Test
    fun aLockedNicknameAndAFailedSwitchShowTheErrorAndKeepTheServerValue() {
        // NAME_CHANGE_ALLOWED is set one hour (3,600,000 ms) after now, so the change button shows
        // cannot_change_nickname at once.
        host.account.extras[ProfileArea.NAME_CHANGE_ALLOWED] = System.currentTimeMillis() + 3_600_000
        val main = host.present()
        main.shown<ProfileFragment>().click(R.id.settings_button)
        val settings = main.shown<SettingsFragment2>()
        settings.click(R.id.change_name_button)
        assertEquals("cannot_change_nickname", main.error)

        // With the mock server shut down, the switch's request cannot succeed.
        host.server.mockWebServer.shutdown()
        val online = settings.find<Switch>(R.id.onlineStatusSwitch)
        online.performClick()
        // The switch turns off at once, then turns back on when the generic error shows, matching
        // the server value that never changed.
        assertFalse(online.isChecked)
        J4.until("the error popup") { main.error == "generic" }
        assertTrue(online.isChecked)
        assertEquals("Player", host.account.name)
    }
}
