/*
 * STARTS: the game shell as the launcher starts it (the manifest's launcher activity,
 * com.sellerex.brawlstars.GameApp) under Robolectric, with the engine stand-in
 * (com.sellerex.titan.engine.EngineStandIn, through the test-side EngineShadows) in place of the
 * native library; shown and driven by Driver. The game's content server, which isn't in the tree, is a
 * plain local stand-in that answers each request with what it asked for. Run by starts.Start
 * ("mvn -P start-game test"); not a test.
 */
package starts

import android.app.Activity
import android.content.Context
import com.sellerex.titan.MilalorManager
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StandInServer
import stubserver.areas.CrashReportArea

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [EngineShadows.ShadowGameApp::class, EngineShadows.ShadowTitanWebView::class,
    EngineShadows.ShadowVirtualKeyboardHandler::class, EngineShadows.ShadowKakao::class,
    EngineShadows.ShadowLocationService::class, EngineShadows.ShadowMilalorManager::class])
class GameStart {
    @Test
    fun run() {
        EngineStandIn.reset()
        // The stand-in server on -Dstart.port (else a free port): it takes crash reports for a DSN setting pointed at
        // it (SENTRY_DSN), and the update check's root; the update check's game server is this machine.
        val server = StandInServer().start(System.getProperty("start.port")?.toIntOrNull() ?: StandInServer.jvmPort)
        server.trustInThisProcess()
        println("Crash reports reach the stand-in server with SENTRY_DSN=${CrashReportArea.dsn(server)}")
        if (System.getProperty("mitaria.update_root") == null) System.setProperty("mitaria.update_root", server.baseUrl)
        if (System.getProperty("mitaria.game_host") == null) System.setProperty("mitaria.game_host", "127.0.0.1")
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        println("Launcher activity: ${launch.component?.className}")
        val opened = mutableListOf<ActivityController<out Activity>>()
        /** Starts the activity the last one asked for (the help desk's), and ends the ones that finished. */
        fun top(): Activity {
            shadowOf(opened.last().get()).nextStartedActivity?.let { intent ->
                @Suppress("UNCHECKED_CAST")
                opened += Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup()
            }
            opened.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
            return opened.last { !it.get().isDestroyed }.get()
        }
        @Suppress("UNCHECKED_CAST")
        opened += Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<out Activity>, launch).setup()
        val game = opened[0].get()
        val content = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) =
                    MockResponse().setBody("${request.method} ${request.path}: ${request.body.readUtf8().ifEmpty { "content" }}")
            }
            start()
        }
        println("The game's content server (a stand-in) answers at ${content.url("/")}")
        var shown = 0
        Driver("game", ::top, mapOf(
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
            "keyboard" to ("<font>: the engine opens the virtual keyboard, its field in the font of this name (the text comes from type)" to { args: List<String> ->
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
            "helpdesk" to ("- the engine opens the help desk (a conversation)" to { _: List<String> ->
                EngineStandIn.openHelpDesk("key", "support.example", "app_1", "player-1", "Player")
            }),
            "analytics" to ("<segment>: the engine starts behaviour analytics and runs a segment" to { args: List<String> ->
                EngineStandIn.startAnalytics(game as com.sellerex.titan.GameApp, 1, "player-1")
                MilalorManager.beginSegment(args.firstOrNull() ?: "lobby")
                MilalorManager.endSegment()
            }),
            "warning" to ("<message>: the engine reports a warning (crash reports)" to { args: List<String> ->
                EngineStandIn.reportWarning(args.joinToString(" "))
            }),
            "update" to ("[port]: the update check, after a download that has gone (its notice offers Retry); " +
                "port: the game server's (setting mitaria.game_port) for Retry" to { args: List<String> ->
                args.firstOrNull()?.let { System.setProperty("mitaria.game_port", it) }
                game.getSharedPreferences("client_update", Context.MODE_PRIVATE).edit()
                    .putLong("id", 12).putInt("versionCode", 1000).putString("sha", "0".repeat(64)).commit()
                EngineStandIn.checkClientUpdate(game)
            }),
        ), ended = { opened.all { it.get().isFinishing || it.get().isDestroyed } }).run()
        server.shutdown()
        content.shutdown()
    }
}
