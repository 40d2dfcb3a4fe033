package testsupport

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.sellerex.id.IdConfiguration
import app.ui.ApiUrls
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import example.host.ExampleHostActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.Account
import stubserver.StandInServer
import stubserver.areas.SocialArea

/**
 * J3's test host: the stand-in server with a player ("Me") who signed in earlier on this device (the
 * SDK's own account storage holds the scid token, as after an email + PIN login), the example host
 * game that presents the SDK, and the screens it opens.
 */
internal class J3Host {
    val server = StandInServer().start().also { it.trustInThisProcess() }
    val social = server.areas.filterIsInstance<SocialArea>().first()
    val gameAccount = server.state.newGameAccount("examplegame", "dev", "MeInGame")
    val me: Account = player("Me", gameAccount, "me@example.test")
    lateinit var host: ExampleHostActivity

    init {
        ApiUrls.baseUrl = server.baseUrl
        freshSdk()
        // Signed in earlier: the SDK's own storage (of the host's environment) holds the account's token.
        SupercellId.sharedServices.update(IdConfiguration.NONE.copy(environment = "dev"), null)
        SupercellId.sharedServices.persistentAccountStorage.loadAccount(me.email, server.state.scidToken(me), true)
    }

    /** Another player with an account (and a game account in the same game when given one). */
    fun player(name: String, gameAccount: stubserver.GameAccount? = null, email: String = "${name.lowercase()}@example.test"): Account =
        server.state.register(email).also { account ->
            account.name = name
            account.avatarImage = "0,archer,#E9E9E9,#E9E9E9"
            gameAccount?.let { server.state.bind(account, it) }
        }

    /** The game starts and presents the SDK (forced view / link); the MainActivity it started runs. */
    fun present(forcedView: String? = null, link: String? = null, ingameFriends: Array<String>? = null): MainActivity {
        startGame(forcedView, link, ingameFriends)
        return run(gameStart.single())
    }

    /** What the game's own start presented (taken out, so started() sees only later presents). */
    private var gameStart = emptyList<Intent>()

    /** The game starts (setupWithDelegate and present as it does); the SDK's activity is not run yet. */
    fun startGame(forcedView: String? = null, link: String? = null, ingameFriends: Array<String>? = null) {
        val intent = Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity::class.java)
            .putExtra(ExampleHostActivity.GAME_ACCOUNT_TOKEN, server.state.gameAccountToken(gameAccount))
            .putExtra(ExampleHostActivity.FORCED_VIEW, forcedView)
            .putExtra(ExampleHostActivity.LINK, link)
            .putExtra(ExampleHostActivity.INGAME_FRIENDS, ingameFriends)
        host = Robolectric.buildActivity(ExampleHostActivity::class.java, intent).setup().get()
        gameStart = generateSequence { shadowOf(host).nextStartedActivity }.toList()
    }

    /** The MainActivity that the host's present... call (after startGame) started. */
    fun started(): MainActivity = run(generateSequence { shadowOf(host).nextStartedActivity }.toList().single())

    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<MainActivity>>()

    private fun run(intent: Intent): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).also { screens += it }.setup().get().also { idle() }

    fun received(name: String) = host.received.filter { it.first == name }.map { it.second }

    fun close() {
        // Screens that poll (chat) stop with their views.
        screens.forEach { runCatching { it.pause().stop().destroy() } }
        server.shutdown()
        ApiUrls.baseUrl = ApiUrls.DEFAULT_BASE_URL
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            idle()
            if (runCatching(condition).getOrDefault(false)) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }
}

/** The resumed fragment of a class anywhere in the activity (body, tabs, dialogs). */
internal inline fun <reified T : Fragment> MainActivity.shown(): T? =
    supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
        .filterIsInstance<T>().lastOrNull { it.isResumed && it.view != null }

internal fun View.text(id: Int): String? = findViewById<android.widget.TextView>(id)?.text?.toString()

/** The laid-out rows of a list. */
internal val androidx.recyclerview.widget.RecyclerView.rows: List<View> get() = (0 until childCount).map(::getChildAt)

/** The row of a list that shows the text. */
internal fun androidx.recyclerview.widget.RecyclerView.row(text: String): View =
    rows.first { row -> row.findViews().any { it is android.widget.TextView && it.text.toString() == text } }

private fun View.findViews(): List<View> =
    listOf(this) + ((this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).findViews() } } ?: emptyList())

internal val MainActivity.bodyFragment: Fragment?
    get() = supportFragmentManager.fragments.lastOrNull { it.id == R.id.body && it.isAdded }
