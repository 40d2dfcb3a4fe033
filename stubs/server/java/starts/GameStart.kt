/*
 * STARTS (issue 10): the game shell as the launcher starts it (the manifest's launcher activity,
 * com.sellerex.brawlstars.GameApp) under Robolectric, with the engine stand-in
 * (com.sellerex.titan.engine.EngineStandIn, through the test-side EngineShadows) in place of the
 * native library; shown and driven by Driver. The game's content server, which isn't in the tree, is a
 * plain local stand-in that answers each request with what it asked for. Run by starts.Start
 * ("mvn -P start-game test"); not a test.
 */
package starts

import android.app.Activity
import android.graphics.Insets
import android.os.Looper
import android.view.DisplayCutout
import android.view.WindowInsets
import com.sellerex.titan.engine.EngineShadows
import com.sellerex.titan.engine.EngineStandIn
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
        val content = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) =
                    MockResponse().setBody("${request.method} ${request.path}: ${request.body.readUtf8().ifEmpty { "content" }}")
            }
            start()
        }
        println("The game's content server (a stand-in) answers at ${content.url("/")}")
        var shown = 0
        Driver("game", { game }, mapOf(
            "http" to ("<path or url> [body]: the engine fetches it (GET; POST with a body) and hears the answer" to { args: List<String> ->
                val url = args.firstOrNull()?.let { if ("://" in it) it else content.url(it).toString() } ?: content.url("/").toString()
                val request = if (args.size > 1) EngineStandIn.httpPost(url, args.drop(1).joinToString(" ").toByteArray(), "")
                    else EngineStandIn.httpGet(url, "", "")
                val end = System.currentTimeMillis() + 10000
                while (request !in EngineStandIn.finishedRequests && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
                println("engine heard: ${request.status} ${request.responseCode}, \"${request.receivedData?.let { String(it) }}\"")
            }),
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
            "cutout" to ("<top>: the screen has a notch: its safe insets, top pixels" to { args: List<String> ->
                val cutout = DisplayCutout(Insets.of(0, args.firstOrNull()?.toIntOrNull() ?: 80, 0, 0), null, null, null, null)
                game.window.decorView.dispatchApplyWindowInsets(WindowInsets.Builder().setDisplayCutout(cutout).build())
            }),
            "keyboard" to ("<text>: the engine opens the virtual keyboard with a text" to { args: List<String> ->
                EngineStandIn.showKeyboard(true, args.joinToString(" "), 100, false)
            }),
            "webview" to ("<url>: the engine opens a web view over the screen" to { args: List<String> ->
                val screen = game.window.decorView
                val url = args.firstOrNull() ?: "about:blank"
                val view = EngineStandIn.openWebView(1, url, 0, screen.width, screen.height, 0)
                shadowOf(Looper.getMainLooper()).idle()
                // Robolectric's web view loads and draws nothing: its client hears the page load, as from a real one.
                view.webView?.let { web -> shadowOf(web).webViewClient.apply { onPageStarted(web, url, null); onPageFinished(web, url) } }
            }),
        )).run()
        content.shutdown()
    }
}
