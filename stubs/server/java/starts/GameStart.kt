/*
 * STARTS (issue 10): the game shell as the launcher starts it (the manifest's launcher activity,
 * com.sellerex.brawlstars.GameApp) under Robolectric, with the engine stand-in
 * (com.sellerex.titan.engine.EngineStandIn, through the test-side EngineShadows) in place of the
 * native library; shown and driven by Driver. Run by starts.Start ("mvn -P start-game test"); not a test.
 */
package starts

import android.app.Activity
import com.sellerex.titan.engine.EngineShadows
import com.sellerex.titan.engine.EngineStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [EngineShadows.ShadowGameApp::class, EngineShadows.ShadowTitanWebView::class,
    EngineShadows.ShadowVirtualKeyboardHandler::class, EngineShadows.ShadowKakao::class,
    EngineShadows.ShadowLocationService::class, EngineShadows.ShadowMilalorManager::class])
class GameStart {
    @Test
    fun run() {
        EngineStandIn.reset()
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        println("Launcher activity: ${launch.component?.className}")
        @Suppress("UNCHECKED_CAST")
        val game = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<out Activity>, launch).setup().get()
        var shown = 0
        Driver("game", { game }, mapOf(
            "engine" to ("- the native calls the bridge made (to the engine stand-in)" to { _: List<String> ->
                EngineStandIn.received.drop(shown).forEach { println("engine got $it") }
                shown = EngineStandIn.received.size
            }),
            "dialog" to ("<title>|<message>|<button>: the engine shows a native dialog" to { args: List<String> ->
                val parts = args.joinToString(" ").split('|') + listOf("", "", "")
                EngineStandIn.showDialog(parts[0], parts[1], "", parts[2].ifEmpty { "OK" }, "")
            }),
            "infobox" to ("<message>: the engine shows its info box" to { args: List<String> ->
                EngineStandIn.showInfoBox(args.joinToString(" "), "OK")
            }),
            "keyboard" to ("<text>: the engine opens the virtual keyboard with a text" to { args: List<String> ->
                EngineStandIn.showKeyboard(true, args.joinToString(" "), 100, false)
            }),
            "webview" to ("<url>: the engine opens a web view" to { args: List<String> ->
                EngineStandIn.openWebView(1, args.firstOrNull() ?: "about:blank", 0, 0, 0, 0)
            }),
        )).run()
    }
}
