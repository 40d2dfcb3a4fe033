/*
 * Runs the example host activity against a StandInServer and follows the SDK's MainActivity that
 * the host starts. setUp starts the server, points ApiUrls.baseUrl at it and resets the SDK with
 * freshSdk; tearDown restores the default base URL so later tests are unaffected. present builds
 * the host from an intent that carries a game account token and an optional forced view, then
 * builds MainActivity from the intent the host started. page and currentPage look inside the pager
 * of the single LoginFlowFragment. Tests seed accounts in server.state, step through the login
 * pages by clicking their ok buttons, and call waitUntil between steps because the pages change
 * asynchronously.
 */
package example.host

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.ui.ApiUrls
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.login.LoginFlowFragment
import com.sellerex.id.ui.tutorial.TutorialFragment
import com.sellerex.id.view.PinEntryView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.FlowPager
import java.util.concurrent.TimeUnit
import login.EnterEmailPage
import login.EnterPinPage
import login.LoginConfirmFragment
import login.LoginIntroFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer
import testsupport.freshSdk

@RunWith(RobolectricTestRunner::class)
class ExampleHostTest {
    private val server = StandInServer()

    @Before
    fun setUp() {
        server.start().trustInThisProcess()
        ApiUrls.baseUrl = server.baseUrl
        freshSdk()
    }

    @After
    fun tearDown() {
        server.shutdown()
        ApiUrls.baseUrl = ApiUrls.DEFAULT_BASE_URL
    }

    /** The host as the game starts it; returns it and the SDK's MainActivity it presented. */
    private fun present(gameAccountToken: String, forcedView: String?): Pair<ExampleHostActivity, MainActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity::class.java)
            .putExtra(ExampleHostActivity.GAME_ACCOUNT_TOKEN, gameAccountToken)
            .putExtra(ExampleHostActivity.FORCED_VIEW, forcedView)
        val host = Robolectric.buildActivity(ExampleHostActivity::class.java, intent).setup().get()
        // Robolectric records the host's startActivity instead of launching it, so MainActivity is
        // built here from that recorded intent.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        return host to main
    }

    /**
     * Gives up after 20 s and fails with "timed out". Each round advances the main looper's clock
     * by 50 ms, which runs delayed work, then sleeps 10 ms to let background threads progress.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /**
     * Requires exactly one LoginFlowFragment and exactly one child of type T; single() throws if a
     * page is missing or duplicated.
     */
    private inline fun <reified T : Fragment> MainActivity.page(): T =
        supportFragmentManager.fragments.filterIsInstance<LoginFlowFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * The pager's current index, which in the login test steps from 0 (intro) through 1 (email)
     * and 2 (PIN) to 3 (confirmation).
     */
    private fun MainActivity.currentPage(): Int =
        supportFragmentManager.fragments.filterIsInstance<LoginFlowFragment>().single()
            .requireView().findViewById<FlowPager>(R.id.flowPager).currentItem

    @Test
    fun theFirstScreenComesUp() {
        val player = server.state.newGameAccount("examplegame", "dev", "Player")

        // forcedView is null here, and the tutorial is expected as the first screen.
        val (_, main) = present(server.state.gameAccountToken(player), null)
        waitUntil { main.supportFragmentManager.fragments.any { it is TutorialFragment && it.isResumed } }

        val tutorial = main.supportFragmentManager.fragments.first { it is TutorialFragment }.requireView()
        // isShown together with a positive height shows that the tutorial was attached and laid
        // out, not merely created.
        assertTrue(tutorial.isShown && tutorial.height > 0)
    }

    @Test
    fun emailAndPinLoginLoadsTheAccount() {
        val account = server.state.register("player@example.test")
        // The email account is bound to an older device's game account, while the host presents
        // the new device's game account, so the login has to find the existing account.
        server.state.bind(account, server.state.newGameAccount("examplegame", "dev", "Old device"))
        val newDevice = server.state.newGameAccount("examplegame", "dev", "New device")

        // Passing login as the forced view opens the login flow directly.
        val (host, main) = present(server.state.gameAccountToken(newDevice), "login")
        waitUntil { main.currentPage() == 0 && main.page<LoginIntroFragment>().isResumed }
        main.page<LoginIntroFragment>().requireView().findViewById<View>(R.id.okButton).performClick()
        waitUntil { main.currentPage() == 1 }
        main.page<EnterEmailPage>().requireView().findViewById<EditText>(R.id.emailEditText).setText("player@example.test")
        main.page<EnterEmailPage>().requireView().findViewById<View>(R.id.okButton).performClick()
        waitUntil { main.currentPage() == 2 }
        // The PIN the server issued for this email is read from its state; the !! fails the test
        // if no PIN was issued.
        main.page<EnterPinPage>().requireView().findViewById<PinEntryView>(R.id.pinEditText).setPin(server.state.lastPin("player@example.test")!!)
        main.page<EnterPinPage>().requireView().findViewById<View>(R.id.okButton).performClick()
        waitUntil { main.currentPage() == 3 }
        main.page<LoginConfirmFragment>().requireView().findViewById<View>(R.id.okButton).performClick()
        // The host records calls from the SDK in received, and a loadAccount entry marks the end
        // of the flow.
        waitUntil { host.received.any { it.first == "loadAccount" } }

        // loadAccount carries the email, a token and a third value that is ignored; the token has
        // to resolve on the server to the account registered above.
        val (email, scidToken, _) = host.received.first { it.first == "loadAccount" }.second
        assertEquals("player@example.test", email)
        assertEquals(account, server.state.accountFor(scidToken as String))
    }
}
