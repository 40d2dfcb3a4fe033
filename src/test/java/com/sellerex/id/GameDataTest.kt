/*
 * Runs SupercellId against the stub server through withHost, whose block can reach the server, the
 * account and player, the recorded delegate calls and scripted answers. Tests passing loggedIn =
 * false start with no signed-in account. Each test starts an SDK request, waits with await or
 * awaitCall until the matching delegate call or server state appears, and only then asserts,
 * because the requests complete asynchronously.
 */
package com.sellerex.id

import com.sellerex.id.IdConnectedGame
import com.sellerex.id.IdFriend
import com.sellerex.id.IdIngameFriend
import com.sellerex.id.SupercellId
import app.profile.ConfigurationStore
import app.ui.RemoteConfiguration
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.areas.AssetArea
import stubserver.areas.SocialArea
import testsupport.J1Host
import testsupport.J1Support.area
import testsupport.J1Support.await
import testsupport.J1Support.settle
import testsupport.J1Support.withHost

@RunWith(RobolectricTestRunner::class)
class GameDataTest {
    /**
     * Waits until args reports the named delegate method as called, then returns those arguments.
     * The wait is labelled with the method name.
     */
    private fun J1Host.awaitCall(name: String): List<Any?> {
        await(name) { args(name) != null }
        return args(name)!!
    }

    @Test
    fun theGamesRequestsReachTheServerAndTheAnswersTheHost() = withHost {
        val social = server.area<SocialArea>()
        // Three more players: Fred becomes a friend, Stan sends the account a request, and Olga
        // receives one from the account later.
        val (fred, stan, olga) = listOf("Fred", "Stan", "Olga").map { otherPlayer(it) }
        social.befriend(account!!, fred)
        social.request(stan, account)

        SupercellId.requestProfileInfo()
        // Only Fred appears, because Stan's pending request does not make him a friend.
        assertEquals(listOf(fred.scid), (awaitCall("friends")[0] as Array<*>).map { (it as IdFriend).supercellId })
        // The wait ends when the second argument of setNotificationBadge reaches 1, the one
        // incoming request from Stan.
        await("badge") { args("setNotificationBadge")?.get(1) == 1 }
        SupercellId.requestConnectedGames()
        assertEquals(listOf("examplegame"), (awaitCall("connectedGames")[0] as Array<*>).map { (it as IdConnectedGame).systemName })
        SupercellId.createFriendRequest(olga.scid)
        SupercellId.reportProfileName("Rude Name", stan.scid)
        // Neither call gives the host an answer to wait on, so the wait is on the server's state:
        // the request to Olga and the report of Stan's name.
        await("server") { (account.scid to olga.scid) in social.requests && social.reports.any { it.scid == stan.scid && it.value == "Rude Name" } }

        SupercellId.logout()
        awaitCall("logOut")
        // Once logOut reached the host, no account is current.
        assertNull(SupercellId.currentAccount)
    }

    @Test
    fun avatarImageDataIsCutFromThePortraitAtlasOfTheAssetHost() = withHost(seed = {
        val atlas = BufferedImage(900, 90, BufferedImage.TYPE_INT_ARGB)
        area<AssetArea>().apply {
            // A 900 by 90 atlas, ten frames of 90 by 90 side by side, is served as the mdpi
            // portraits image.
            put("/Android/mdpi/portraits.png", ByteArrayOutputStream().also { ImageIO.write(atlas, "png", it) }.toByteArray())
            conf.put("names", JSONArray(listOf("barbarian", "archer")))
        }
    }) {
        SupercellId.preload()
        SupercellId.requestImageDataForAvatarString("0,archer,#112233,#445566")
        val (data, frameWidth, frameHeight, numFrames, avatar) = awaitCall("avatarImageData")
        // One 90 by 90 frame at 4 bytes a pixel is 90 × 4 × 90 = 32400 bytes, with one frame and
        // the avatar string passed back unchanged.
        assertEquals(listOf(90 * 4 * 90, 90, 90, 1, "0,archer,#112233,#445566"), listOf((data as ByteArray).size, frameWidth, frameHeight, numFrames, avatar))
    }

    @Test
    fun signedOutOrExpiredSessionsFailTheRequestsAndAnExpiredOneLogsOut() = withHost(loggedIn = false) {
        SupercellId.requestProfileInfo()
        SupercellId.requestConnectedGames()
        // Signed out, both requests fail without any wait, and calls keeps the delegate calls in
        // order.
        assertEquals(listOf("profileInfoFailed", "connectedGamesFailed"), calls.map { it.first }.filter { it.endsWith("Failed") })

        val account = otherPlayer("Lena")
        val token = server.state.scidToken(account)
        // Lena's account is loaded with a valid token that is then revoked on the server, so the
        // next request meets an expired session.
        SupercellId.loadAccount(account.email, token, true)
        server.state.revoke(token)
        // Cleared so the waits below see only calls made from here on.
        calls.clear()
        SupercellId.requestProfileInfo()
        awaitCall("profileInfoFailed")
        awaitCall("logOut")
        // The revoked token's account is gone from the stored accounts, not only logged out.
        assertTrue(SupercellId.accounts.none { it.scidToken == token })
    }

    @Test
    fun aGuestAccountIsBoundThroughTheHostAndASignedInPlayerNeedsNone() = withHost(loggedIn = false) {
        // When the SDK asks the host to bind, the host reports the binding done with the same
        // token pair it was given.
        answers["bindAccount"] = { (token, scidToken) -> SupercellId.accountBound(token as String, scidToken as String, null, false) }
        SupercellId.acquireGuestAccount()
        // A single null argument marks success.
        assertEquals(listOf(null), awaitCall("acquireGuestAccountResult"))
        // single throws unless there is exactly one guest account, and its only game entry must be
        // the host's player.
        assertTrue(server.state.accounts.values.single { it.guest }.games.values.single() == player)

        calls.clear()
        // After updateSharedServices, a second acquire must not create another guest, so the count
        // stays 1.
        SupercellId.updateSharedServices()
        SupercellId.acquireGuestAccount()
        assertEquals(listOf(null), awaitCall("acquireGuestAccountResult"))
        assertEquals(1, server.state.accounts.values.count { it.guest })
    }

    @Test
    fun aGuestAccountTheGameFailsToBindIsReportedWithItsReason() = withHost(loggedIn = false) {
        // This time the host answers the bind request with a failure.
        answers["bindAccount"] = { SupercellId.accountBindingFailed() }
        SupercellId.acquireGuestAccount()
        // The failure reaches the host as an error key in acquireGuestAccountResult, and no
        // account becomes current.
        assertEquals(listOf("gameclient_error_accountBindingFailed"), awaitCall("acquireGuestAccountResult"))
        assertNull(SupercellId.currentAccount)
    }

    @Test
    fun inGameFriendsWithoutAnAccountShowOnlyWhenTheRemoteConfigurationSaysSo() = withHost {
        // Nina has an empty scid, unlike Fred.
        val friends = arrayOf(IdIngameFriend("app-1", "scid-fred", "Fred", null, null, false), IdIngameFriend("app-2", "", "Nina", null, null, false))
        answers["isZenleLinEnabled"] = { true }
        answers["getZenleLin"] = { friends }
        // By default only Fred, the friend with a scid, is listed.
        assertEquals(listOf("Fred"), SupercellId.getZenleLin().map { it.username })

        // The asset server's configuration turns showNotConnectedZenleLin on, and the test then
        // preloads and waits for a new remote configuration.
        server.area<AssetArea>().apply { conf.put("showNotConnectedZenleLin", true) }.changed()
        val configuration = SupercellId.remoteConfiguration?.state
        SupercellId.preload()
        // Compared by reference, so any new state object ends the wait.
        await { SupercellId.remoteConfiguration?.state !== configuration }
        assertEquals(listOf("Fred", "Nina"), SupercellId.getZenleLin().map { it.username })
    }

    @Test
    fun aRemoteConfigurationSetAfterAClearIsKeptForTheNextStart() = withHost {
        SupercellId.clearRemoteConfiguration()
        // A new ConfigurationStore is built on each poll, so the check goes through the store and
        // not through the SDK's own copy.
        await("cleared") { ConfigurationStore(RuntimeEnvironment.getApplication()).state?.version == null }
        SupercellId.updateRemoteConfiguration(RemoteConfiguration(JSONObject().put("showNotConnectedZenleLin", true), "later"))
        // The version set after the clear has to reach the store even though the clear came just
        // before it.
        await("saved") { ConfigurationStore(RuntimeEnvironment.getApplication()).state?.version == "later" }
    }

    @Test
    fun theBackgroundTimeoutRunsOnlyWhileEnabledAndEndsIt() = withHost(seed = { area<AssetArea>().conf.put("backgroundTimeout", 200) }) {
        // While running in the background is disabled, no timeout is started and the call returns
        // false.
        assertFalse(SupercellId.requestBackgroundTimeout())
        SupercellId.setRunInBackgroundEnabled(true)
        // Once enabled, the call returns true.
        assertTrue(SupercellId.requestBackgroundTimeout())
        awaitCall("backgroundTimeout")
        // After the timeout has fired, the call returns false again.
        assertFalse(SupercellId.requestBackgroundTimeout())
    }
}
