package testsupport

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.ApiUrls
import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellId
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.PinEntryView
import example.host.ExampleHostActivity
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.Account
import stubserver.GameAccount
import stubserver.StandInServer
import stubserver.areas.AssetArea

/**
 * J4's test host: the stand-in server with a player who signed in earlier on this device (the SDK's
 * own account storage holds the scid token) and whose game account is bound, the example host game
 * that presents the SDK, and what the host received. [conf]: the remote configuration (asset manifest).
 */
internal class J4Host(vararg conf: Pair<String, Any>) {
    val server = StandInServer().start().also { it.trustInThisProcess() }
    val gameAccount: GameAccount = server.state.newGameAccount("examplegame", "dev", "Player 1")
    val account: Account = player("Player", gameAccount, "player@example.test")
    lateinit var host: ExampleHostActivity

    init {
        area<AssetArea>().apply { conf.forEach { (key, value) -> this.conf.put(key, value) } }
        ApiUrls.baseUrl = server.baseUrl
        freshSdk()
        SupercellId.sharedServices.update(IdConfiguration.NONE.copy(environment = "dev"), null)
        SupercellId.sharedServices.persistentAccountStorage.loadAccount(account.email, server.state.scidToken(account), true)
    }

    inline fun <reified T> area(): T = server.areas.filterIsInstance<T>().single()

    /** A player with an account, and a game account in the game when given one. */
    fun player(name: String, gameAccount: GameAccount? = null, email: String = "${name.lowercase()}@example.test"): Account =
        server.state.register(email).also { account ->
            account.name = name
            account.avatarImage = "0,archer,#E9E9E9,#E9E9E9"
            gameAccount?.let { server.state.bind(account, it) }
        }

    /** The game starts and presents the SDK; returns the MainActivity it started, once the profile is in. */
    fun present(): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity::class.java)
            .putExtra(ExampleHostActivity.GAME_ACCOUNT_TOKEN, server.state.gameAccountToken(gameAccount))
        host = Robolectric.buildActivity(ExampleHostActivity::class.java, intent).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        J4.until("the profile") { SupercellId.sharedServices.profile.state != null && SupercellId.remoteConfiguration?.state != null }
        return main
    }

    /** The arguments of the host's last delegate call of that name. */
    fun received(name: String) = host.received.lastOrNull { it.first == name }?.second

    /** The last PIN the server sent to an address. */
    fun pin(to: String) = J4.until("a PIN to $to") { server.state.lastPin(to) != null }.let { server.state.lastPin(to)!! }

    fun close() {
        server.shutdown()
        ApiUrls.baseUrl = ApiUrls.DEFAULT_BASE_URL
    }
}

internal object J4 {
    /** Runs the main looper with the clock moved on (animations and screen changes move on). */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** The fragment of type T on screen (a flow's current page, a tab page, a dialog), once it is there and no screen change runs. */
    inline fun <reified T : Fragment> MainActivity.shown(): T {
        var found: T? = null
        until(T::class.java.simpleName) {
            found = visible(supportFragmentManager.fragments).filterIsInstance<T>().lastOrNull()
            found != null && !backStack.transitionInProgress
        }
        return found!!
    }

    /** Resumed fragments; of a pager's pages only the current one (the one with the user-visible hint). */
    @Suppress("DEPRECATION")
    fun visible(list: List<Fragment>): List<Fragment> =
        list.filter { it.isResumed && it.userVisibleHint }.flatMap { listOf(it) + visible(it.childFragmentManager.fragments) }

    /** The ingame key of the error popup on screen, or null. */
    val MainActivity.error: String?
        get() = supportFragmentManager.findFragmentByTag("errorDialog")?.takeIf { it.isAdded }
            ?.arguments?.getParcelable<NormalizedError>("error")?.ingameKey

    fun Fragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        idle()
    }

    fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

    fun Fragment.enterPin(pin: String) {
        find<PinEntryView>(R.id.pinEditText).setPin(pin)
        click(R.id.positive_button)
    }

    /** The laid-out rows of a list that have a view with this id. */
    fun RecyclerView.rowsWith(id: Int): List<View> = (0 until childCount).map(::getChildAt).filter { it.findViewById<View>(id) != null }
}
