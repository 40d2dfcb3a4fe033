/*
 * STARTS (issue 10): the SDK as a game hosts it - the example host (example.host.ExampleHostActivity)
 * sets it up and presents it, the stand-in server answers - under Robolectric, shown and driven by
 * Driver. Run by starts.Start ("mvn -P start-sdk test", README "Starts"); not a test.
 */
package starts

import android.app.Activity
import android.content.Intent
import app.ui.ApiUrls
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import example.host.ExampleHostActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import stubserver.StandInServer
import stubserver.areas.AssetArea

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SdkStart {
    private lateinit var host: ExampleHostActivity
    private var main: MainActivity? = null

    /** Starts the activity the host (or the SDK) asked for last, if it is the SDK's screen. */
    private fun follow() {
        val intent = shadowOf(host).nextStartedActivity ?: return
        if (intent.component?.className == MainActivity::class.java.name) {
            main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        }
    }

    private fun top(): Activity = main?.takeUnless { it.isFinishing || it.isDestroyed } ?: host

    /**
     * The stand-in server's localization: each text key shown as [key] where the game's text would be
     * (the product's texts aren't in the tree); the keys are the ones the sources name.
     */
    private fun keyLocalization(): ByteArray {
        val literal = Regex("\"([a-z][a-z0-9]*(?:_[a-z0-9]+)+)\"")
        val keys = sortedSetOf<String>()
        listOf(File("src/main/java"), File("src/main/res")).forEach { root ->
            root.walk().filter { it.isFile && it.extension in setOf("kt", "java", "xml") }
                .forEach { file -> literal.findAll(file.readText()).forEach { keys.add(it.groupValues[1]) } }
        }
        return keys.joinToString("\n") { "\"$it\" = \"[$it]\";" }.toByteArray()
    }

    @Test
    fun run() {
        val server = StandInServer().start(System.getProperty("start.port")?.toIntOrNull() ?: StandInServer.jvmPort)
        server.trustInThisProcess()
        ApiUrls.baseUrl = server.baseUrl
        // The game server's part: this device's player, and a registered account whose game is on another device.
        val player = server.state.newGameAccount("examplegame", "dev", "Player on this device")
        val email = "player@example.test"
        server.state.bind(server.state.register(email), server.state.newGameAccount("examplegame", "dev", "Player on another device"))
        println("Registered on the stand-in server: $email (log in with it; the PIN it sends shows here as 'PIN ... sent')")
        server.areas.filterIsInstance<AssetArea>().first().put("/Localizations/en/SupercellID.strings", keyLocalization())

        val intent = Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity::class.java)
            .putExtra(ExampleHostActivity.GAME_ACCOUNT_TOKEN, server.state.gameAccountToken(player))
            .putExtra(ExampleHostActivity.NICKNAME, player.name)
            .putExtra(ExampleHostActivity.FORCED_VIEW, System.getProperty("start.view")?.takeIf { it.isNotBlank() })
            .putExtra(ExampleHostActivity.LINK, System.getProperty("start.link")?.takeIf { it.isNotBlank() })
        host = Robolectric.buildActivity(ExampleHostActivity::class.java, intent).setup().get()
        follow()
        try {
            var shown = 0
            Driver("sdk", ::top, mapOf(
                "pin" to ("[address]: the last PIN the server sent" to { args: List<String> ->
                    println(if (args.isEmpty()) server.state.sentPins.lastOrNull()?.let { "${it.code} (to ${it.to})" } else server.state.lastPin(args[0]))
                }),
                "host" to ("- what the SDK handed the host" to { _: List<String> ->
                    host.received.drop(shown).forEach { (name, args) -> println("host got $name${args.map { if (it is Array<*>) it.contentToString() else it }}") }
                    shown = host.received.size
                }),
                "present" to ("[login|add-friends|friend-requests|profile-selector]: present the SDK again" to { args: List<String> ->
                    SupercellId.present(host, args.firstOrNull(), null)
                    follow()
                }),
            ), substitute = { it.replace("{pin}", server.state.sentPins.lastOrNull()?.code ?: "") }).run()
        } finally {
            server.shutdown()
        }
    }
}
