package testsupport

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import com.sellerex.id.toColonHex
import java.security.MessageDigest
import org.json.JSONArray
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo
import org.robolectric.util.ReflectionHelpers
import whitelist.Whitelist
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.FlowPager
import api.recordingDelegate
import app.ui.ApiUrls
import com.sellerex.id.IdAccount
import org.json.JSONObject
import com.sellerex.id.IdConfiguration
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import example.host.ExampleHostActivity
import stubserver.Account
import stubserver.GameAccount
import stubserver.StandInServer
import stubserver.areas.AssetArea

/**
 * J2's test host: the stand-in server, a game player with its game account token, and the example
 * host game (ExampleHostActivity) that presents the SDK and records what the SDK hands it.
 */
internal class J2Host(private val youngPlayer: Boolean = false) {
    val server = StandInServer().start().also { it.trustInThisProcess() }
    val player: GameAccount = server.state.newGameAccount("examplegame", "dev", "Player 1")
    lateinit var host: ExampleHostActivity

    init {
        ApiUrls.baseUrl = server.baseUrl
        freshSdk()
        // The host's environment, so the SDK's storage (accounts, tutorial) is the one it will use.
        SupercellId.sharedServices.update(IdConfiguration.NONE.copy(environment = "dev"), null)
    }

    /** A player who signed in on this device earlier (the SDK's own account storage holds the token). */
    fun signIn(account: Account, gameAccount: GameAccount = player) {
        server.state.bind(account, gameAccount)
        SupercellId.sharedServices.persistentAccountStorage.loadAccount(account.email, server.state.scidToken(account), true)
    }

    /** A remote configuration value the asset host's manifest carries. */
    fun configure(key: String, value: Any) {
        server.areas.filterIsInstance<AssetArea>().single().apply { conf.put(key, value); changed() }
    }

    /**
     * A sibling game on the device (installed, signed, on the whitelist) shares these accounts: it
     * answers the SDK's requestSharedData broadcast. Shared sign-in is switched on by the remote
     * configuration; the game preloaded the SDK at its start, so the accounts are known when it presents.
     */
    fun share(vararg accounts: Account) {
        configure("ssoLogin", true)
        val app = RuntimeEnvironment.getApplication()
        val sibling = "com.example.siblinggame"
        val signature = Signature(ByteArray(64) { it.toByte() })
        val signingInfo = ReflectionHelpers.callConstructor(SigningInfo::class.java)
        Shadow.extract<ShadowSigningInfo>(signingInfo).setSignatures(arrayOf(signature))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = sibling
            this.signingInfo = signingInfo
            applicationInfo = ApplicationInfo().apply { packageName = sibling }
        })
        Whitelist.getInstance(app).update(JSONObject().put(sibling,
            MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()).toColonHex()))
        val data = JSONArray(accounts.map { IdAccount(it.scid, it.email, null, server.state.scidToken(it), null, true).toJsonObject() })
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                intent.getParcelableExtra<PendingIntent>("sender")!!.send(context, 0, Intent().putExtra("result", data.toString()))
            }
        }, IntentFilter("com.sellerex.id.GetSharedData").apply { priority = 1000 })

        SupercellId.setupWithDelegate(app, recordingDelegate(IdConfiguration.NONE.copy(game = "examplegame", environment = "dev")))
        SupercellId.preload()
        waitFor("shared accounts") { SupercellId.sharedServices.sharedAccounts.isNotEmpty() }
    }

    /** The game starts and presents the SDK; the MainActivity it started runs. */
    fun present(forcedView: String?, ingameFriends: List<GameAccount> = emptyList()): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity::class.java)
            .putExtra(ExampleHostActivity.GAME_ACCOUNT_TOKEN, server.state.gameAccountToken(player))
            .putExtra(ExampleHostActivity.FORCED_VIEW, forcedView)
            .putExtra(ExampleHostActivity.YOUNG_PLAYER, youngPlayer)
            .putExtra(ExampleHostActivity.INGAME_FRIENDS, ingameFriends.map { "${it.pid}|${it.name}" }.toTypedArray())
        host = Robolectric.buildActivity(ExampleHostActivity::class.java, intent).setup().get()
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(host).nextStartedActivity).setup().get().also { idle() }
    }

    fun called(name: String) = host.received.lastOrNull { it.first == name }?.second

    fun close() {
        server.shutdown()
        ApiUrls.baseUrl = ApiUrls.DEFAULT_BASE_URL
    }
}

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until the condition holds (the server answers on other threads). */
internal fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (System.currentTimeMillis() < end) {
        idle()
        if (condition()) return
        Thread.sleep(20)
    }
    fail("timed out waiting for $what")
}

/** The fragment in the body; for a flow, its page on screen. */
internal val MainActivity.page: Fragment
    get() {
        idle()
        val body = supportFragmentManager.fragments.last { it.id == R.id.body && it.isAdded }
        if (body !is FlowFragment) return body
        val pager = body.requireView().findViewById<FlowPager>(R.id.flowPager)
        return (pager!!.adapter as FlowFragment.FlowPagerAdapter).getCachedFragment(pager.currentItem)!!
    }

internal fun Fragment.click(id: Int) {
    requireView().findViewById<View>(id)!!.performClick()
    idle()
}

internal fun Fragment.type(id: Int, text: String) {
    requireView().findViewById<EditText>(id)!!.setText(text)
    idle()
}

/** The error the popup on screen shows (its ingame key), else null. */
internal val MainActivity.shownError: String?
    get() = (supportFragmentManager.findFragmentByTag("errorDialog") as? androidx.fragment.app.DialogFragment)
        ?.takeIf { it.isAdded }?.arguments?.getParcelable<com.sellerex.id.util.NormalizedError>("error")?.ingameKey

internal fun MainActivity.dismissError() {
    (supportFragmentManager.findFragmentByTag("errorDialog") as androidx.fragment.app.DialogFragment).dismiss()
    idle()
}

/** The row of a list (RecyclerView) that shows the text (scrolled into view). */
internal fun Fragment.row(list: Int, text: String): View =
    row(list) { row -> row.allViews().any { it is android.widget.TextView && it.text.toString() == text } }

internal fun Fragment.row(list: Int, matches: (View) -> Boolean): View {
    val recycler = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(list)!!
    fun find() = (0 until recycler.childCount).map { recycler.getChildAt(it) }.firstOrNull(matches)
    for (position in 0 until (recycler.adapter?.itemCount ?: 0)) {
        find()?.let { return it }
        recycler.scrollToPosition(position)
        recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(recycler.height, View.MeasureSpec.EXACTLY))
        recycler.layout(recycler.left, recycler.top, recycler.right, recycler.bottom)
    }
    return find() ?: throw NoSuchElementException("no such row")
}

private fun View.allViews(): List<View> =
    if (this is android.view.ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).allViews() } else listOf(this)

/** Confirms the popup on screen (its OK button). */
internal fun MainActivity.confirmPopup() {
    (supportFragmentManager.findFragmentByTag("popupDialog") as Fragment).click(R.id.okButton)
}
