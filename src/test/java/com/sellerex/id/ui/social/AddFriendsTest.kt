/*
 * Exercises the in-game add-friends screens and the invite-friends path on a portrait phone
 * configuration, using one J3Host per test that the @After method closes. Each test first seeds
 * players, friend requests, config flags or localized strings through the host's server and social
 * state. It then presents a flow, taps views by id, and polls with waitFor until the UI or the
 * server state shows the result. The assertions cover both what the fragments display and what the
 * stub server recorded, such as shared links, sent requests and new friendships.
 */
package com.sellerex.id.ui.social

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.dialog2.InfoDialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.sellerex.id.R
import com.sellerex.id.ui.ingame.addfriends.IngameAddFriendsFragment
import com.sellerex.id.ui.ingame.friendrequests.IngameFriendRequestsFragment
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.id.ui.invitefriends.friends.ZenleLinFragment
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.ui.scancode.ScanCodeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.areas.AssetArea
import testsupport.J3Host
import testsupport.row
import testsupport.shown
import testsupport.text

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port")
class AddFriendsTest {
    /**
     * A new host per test, since JUnit creates a fresh instance for each test method.
     */
    private val j3 = J3Host()

    @After
    fun close() = j3.close()

    /** The add-friends view shows my QR code, shares my link, and a scanned code opens that player's profile. */
    @Test
    fun myCodeShareLinkAndScanACode() {
        val dan = j3.player("Dan")
        val app = RuntimeEnvironment.getApplication()
        // The camera feature and the CAMERA permission are set on Robolectric's package manager
        // and application before present, so they are already in place when the scan page opens
        // later.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        val main = j3.present("add-friends")
        // The QR image is filled in after the page shows, so the test waits for a drawable rather
        // than checking it at once.
        j3.waitFor("my QR code") { main.shown<IngameAddFriendsFragment>()!!.requireView().findViewById<ImageView>(R.id.qr_code).drawable != null }
        main.shown<IngameAddFriendsFragment>()!!.requireView().findViewById<View>(R.id.share_invite).performClick()
        // The started activity carries the real share intent inside its EXTRA_INTENT, as a chooser
        // does. Its text is the server's base URL, then "/p?p=", then my scid.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("${j3.server.baseUrl}/p?p=${j3.me.scid}", share.getStringExtra(Intent.EXTRA_TEXT))

        main.shown<IngameAddFriendsFragment>()!!.requireView().findViewById<View>(R.id.scan_friends_code).performClick()
        j3.waitFor("the scanner") { main.shown<ScanCodeFragment>() != null }
        // The camera's part: the armed scanner decodes Dan's code.
        val camera = main.shown<ScanCodeFragment>()!!.requireView().findViewById<BarcodeView>(R.id.camera_view)
        // BarcodeView's private callback field is read by reflection so that a decoded result can
        // be fed in without camera frames; if the library renames the field, getDeclaredField
        // throws.
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(camera) as BarcodeCallback
        // The scanned text has the same link form as the shared one, but with Dan's scid, so
        // handling it must lead to Dan's public profile.
        callback.barcodeResult(BarcodeResult(Result("${j3.server.baseUrl}/p?p=${dan.scid}", null, null, BarcodeFormat.QR_CODE), null))
        j3.waitFor("Dan's profile") { main.shown<PublicProfileFragment>()!!.requireView().text(R.id.profile_name) == "Dan" }
    }

    /** The add-friends page shows its title and its rows' words (keys its layouts name), and the my-code info popup its text. */
    @Test
    fun titleRowsAndMyCodeInfoShowTheirTexts() {
        // Puts an English strings asset holding three keys before present, so the title, the share
        // label and the info text checked below come from this asset.
        j3.server.areas.filterIsInstance<AssetArea>().first().put("/Localizations/en/SupercellID.strings", """
            "ingame_add_friends_heading" = "Add friends";
            "ingame_add_friends_share" = "Share my link";
            "account_invite_friends_my_code_info" = "Friends scan this code";
        """.trimIndent().toByteArray())
        val main = j3.present("add-friends")
        // The title lives in the shared head view, not in the fragment's own view, hence the
        // lookup on main.
        j3.waitFor("the title") { main.findViewById<View>(R.id.head).text(R.id.ingame_head_title_text_view) == "Add friends" }
        val page = main.shown<IngameAddFriendsFragment>()!!.requireView()
        // The share row's label is its second child (index 1); changing that layout's child order
        // breaks this cast or text check.
        assertEquals("Share my link", (page.findViewById<ViewGroup>(R.id.share_invite).getChildAt(1) as TextView).text.toString())

        page.findViewById<View>(R.id.my_code_info_button).performClick()
        // Kept as a lambda so every poll looks up the dialog again, since it may not exist yet
        // when waiting starts.
        val content = { main.shown<InfoDialogFragment>()!!.requireView().findViewById<ViewGroup>(R.id.info_dialog_content).getChildAt(0) as ViewGroup }
        j3.waitFor("the info popup") { (content().getChildAt(0) as TextView).text.toString() == "Friends scan this code" }
    }

    /** The in-game friends list (from the host game) sends a friend request to an in-game friend's account. */
    @Test
    fun ingameFriendsListSendsARequest() {
        // changed() is called after the flag is set in conf, so the altered configuration is
        // picked up.
        j3.server.areas.filterIsInstance<AssetArea>().first().apply { conf.put("showNotConnectedZenleLin", true); changed() }
        val fayInGame = j3.server.state.newGameAccount("examplegame", "dev", "FayInGame")
        // Fay is tied to the game account, so the in-game entry passed to present can be matched
        // to her account for the request.
        val fay = j3.player("Fay", fayInGame)

        // Each in-game friend entry is a pid and a name joined by "|", here Fay's game pid and
        // "FayInGame".
        val main = j3.present(ingameFriends = arrayOf("${fayInGame.pid}|FayInGame"))
        j3.waitFor("the own profile") { main.shown<ProfileFragment>() != null }
        main.shown<ProfileFragment>()!!.requireView().findViewById<View>(R.id.invite_friends_button).performClick()
        j3.waitFor("invite friends") { main.shown<InviteFriendsFragment>() != null }
        main.shown<InviteFriendsFragment>()!!.requireView().findViewById<View>(R.id.ingame_friends).performClick()
        // A lambda, so each call finds the current fragment and list instead of keeping a view
        // that may be replaced.
        val list = { main.shown<ZenleLinFragment>()!!.requireView().findViewById<RecyclerView>(R.id.friendsList) }
        j3.waitFor("the in-game friends") { list().row("FayInGame") != null }

        list().row("FayInGame").findViewById<View>(R.id.addButton).performClick()
        // Requests are keyed by a (sender, receiver) pair, so this checks for a request from me to
        // Fay.
        j3.waitFor("the request") { j3.social.requests.containsKey(j3.me.scid to fay.scid) }
    }

    /** In-game friend requests (from the add-friends view): accepting one makes the sender a friend on the server. */
    @Test
    fun friendRequestsViewAcceptsARequest() {
        val gus = j3.player("Gus")
        // A pending request from Gus to me; the add-friends page should count it as one.
        j3.social.request(gus, j3.me)

        val main = j3.present("add-friends")
        // The notification text is the number of pending requests, "1" for Gus's single request.
        j3.waitFor("the request count") { main.shown<IngameAddFriendsFragment>()!!.requireView().text(R.id.friend_requests_notification) == "1" }
        main.shown<IngameAddFriendsFragment>()!!.requireView().findViewById<View>(R.id.friend_requests).performClick()
        j3.waitFor("Gus's request") { main.findViewById<RecyclerView>(R.id.invitesList).row("Gus") != null }
        main.findViewById<RecyclerView>(R.id.invitesList).row("Gus").findViewById<View>(R.id.confirmButton).performClick()

        j3.waitFor("the friendship") { j3.social.areFriends(j3.me.scid, gus.scid) }
        // Accepting uses up the request, so none is left once the friendship exists.
        assertTrue(j3.social.requests.isEmpty())
    }
}
