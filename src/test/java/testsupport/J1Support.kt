package testsupport

import android.os.Looper
import api.recordingDelegate
import app.ui.ApiUrls
import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellId
import com.sellerex.id.SupercellIdDelegate
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.Account
import stubserver.StandInServer

/**
 * J1's host game: a player of "examplegame" on the stand-in server, signed in (or not) with a named
 * account; the SDK set up with its delegate (calls recorded) and the server's remote configuration loaded.
 */
class J1Host(val server: StandInServer, loggedIn: Boolean, useWebSocket: Boolean) {
    val calls = CopyOnWriteArrayList<Pair<String, List<Any?>>>()
    /** The host's own answers to delegate calls (by method name; getZenleLin for the zenleLin property ...). */
    val answers = mutableMapOf<String, (List<Any?>) -> Any?>()
    val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()!!
    val player = server.state.newGameAccount("examplegame", "dev", "Player 1")
    val account: Account? = if (loggedIn) named(server.state.register("j1@example.test"), "J1 Player").also { server.state.bind(it, player) } else null
    val config = IdConfiguration.NONE.copy(_gameAccountToken = server.state.gameAccountToken(player), game = "examplegame",
        environment = "dev", useWebSocket = useWebSocket)

    init {
        val recording = recordingDelegate(config, activity) { name, args -> calls.add(name to args) }
        SupercellId.setupWithDelegate(RuntimeEnvironment.getApplication(), Proxy.newProxyInstance(
            SupercellIdDelegate::class.java.classLoader, arrayOf(SupercellIdDelegate::class.java)) { _, method, args ->
            val answer = method.invoke(recording, *args.orEmpty())
            answers[method.name]?.invoke(args?.toList().orEmpty()) ?: answer
        } as SupercellIdDelegate)
        freshSdk()
        SupercellId.updateSharedServices()
        val configuration = SupercellId.remoteConfiguration?.state
        SupercellId.preload()
        J1Support.await("remote configuration") { SupercellId.remoteConfiguration?.state !== configuration }
        if (account != null) SupercellId.loadAccount(account.email, server.state.scidToken(account), true)
        SupercellId.updateSharedServices()
        calls.clear()
    }

    /** Another player with an account and a game account of their own. */
    fun otherPlayer(name: String): Account =
        named(server.state.register("${name.lowercase()}@example.test"), name).also { server.state.bind(it, server.state.newGameAccount("examplegame", "dev", name)) }

    private fun named(account: Account, name: String) = account.apply {
        this.name = name
        avatarImage = "0,archer,#112233,#445566"
    }

    fun args(name: String): List<Any?>? = calls.lastOrNull { it.first == name }?.second
}

object J1Support {
    fun <T> withHost(loggedIn: Boolean = true, useWebSocket: Boolean = false, seed: StandInServer.() -> Unit = {},
                     test: J1Host.() -> T): T {
        val server = StandInServer().start()
        try {
            server.trustInThisProcess()
            ApiUrls.baseUrl = server.baseUrl
            server.seed()
            return J1Host(server, loggedIn, useWebSocket).test()
        } finally {
            SupercellId.setOnline(false)
            server.shutdown()
        }
    }

    inline fun <reified T> StandInServer.area(): T = areas.filterIsInstance<T>().single()

    /** Lets queued work finish (half a second of main looper and background threads). */
    fun settle() {
        val end = System.currentTimeMillis() + 500
        await { System.currentTimeMillis() > end }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    fun await(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }
}
