package com.sellerex.id

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import app.ui.SharedDataStore
import com.sellerex.id.IdAccount
import com.sellerex.id.SupercellId
import com.sellerex.id.requestSharedData
import com.sellerex.id.toColonHex
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment
import java.security.MessageDigest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo
import stubserver.areas.AssetArea
import testsupport.J1Support.area
import testsupport.J1Support.await
import testsupport.J1Support.withHost
import whitelist.Whitelist

/**
 * Sibling games share their remembered accounts. The sibling here is this same process: its answer comes
 * from the SDK's own SharedDataBroadcastReceiver (the manifest's), reading the shared store. The whitelist
 * comes from the asset manifest only when its signature verifies, which it can't here (the product keys
 * are blank), so it is set the way a verified manifest would set it (Whitelist.update).
 */
@RunWith(RobolectricTestRunner::class)
class SharedDataTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun certificate(seed: Int) = Signature(ByteArray(64) { (it + seed).toByte() })
    private fun hash(certificate: Signature) = MessageDigest.getInstance("SHA-256").digest(certificate.toByteArray()).toColonHex()

    /** Installs a package signed with the certificate (this app's own package keeps its manifest). */
    private fun install(packageName: String, certificate: Signature) = shadowOf(app.packageManager).run {
        if (getInternalMutablePackageInfo(packageName) == null) installPackage(PackageInfo().also { it.packageName = packageName })
        getInternalMutablePackageInfo(packageName).signingInfo =
            SigningInfo().also { Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(certificate)) }
    }

    private fun whitelist(vararg packages: Pair<String, Signature>) =
        Whitelist.getInstance(app).update(JSONObject(packages.associate { (name, certificate) -> name to hash(certificate) }))

    /** requestSharedData fires each sender itself after a second (for a sibling that never answers): let that happen here. */
    private fun awaitTheFallbackSends() {
        val end = System.currentTimeMillis() + 1200
        await { System.currentTimeMillis() > end }
    }

    /**
     * The sibling's receiver as a device runs it, one instance per broadcast. Robolectric keeps one instance of the
     * manifest's receiver and hands it an ordered broadcast's result on the sending thread, so two requests sent at
     * once (the host's preload and this test's) would both finish the second one's.
     */
    private fun oneReceiverPerBroadcast() {
        shadowOf(app).registeredReceivers.map { it.broadcastReceiver }.filterIsInstance<SharedDataBroadcastReceiver>().forEach(app::unregisterReceiver)
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                SharedDataBroadcastReceiver().onReceive(context, intent)
                goAsync()?.finish()
            }
        }, IntentFilter("com.sellerex.id.GetSharedData"))
    }

    @Test
    fun aSiblingsRememberedAccountIsOfferedAtLogin() = withHost(loggedIn = false, seed = { area<AssetArea>().conf.put("ssoLogin", true) }) {
        oneReceiverPerBroadcast()
        val ours = certificate(0)
        install(app.packageName, ours)
        install("com.example.sibling", ours)
        whitelist(app.packageName to ours, "com.example.sibling" to ours)
        val lena = otherPlayer("Lena")
        SharedDataStore.getInstance(app).putString(SharedDataStore.getKeyAccounts("dev"),
            JSONArray().put(IdAccount(lena.scid, lena.email, null, server.state.scidToken(lena), rememberMe = true).toJsonObject()).toString())

        SupercellId.preload()
        await("the sibling's account") { SupercellId.sharedServices.sharedAccounts.map { it.supercellId } == listOf(lena.scid) }
        SupercellId.present(activity, "login", null)
        val mainActivity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertTrue(mainActivity.backStackEntries.single() is ProfileSelectorFragment.BackStackEntry)
        awaitTheFallbackSends()
    }

    @Test
    fun neitherSideSharesWithAnAppThatIsNotWhitelistedWithItsSignature() = withHost(loggedIn = false) {
        val ours = certificate(0)
        install(app.packageName, ours)
        install("com.example.sibling", ours)
        install("com.example.impostor", certificate(1))
        SharedDataStore.getInstance(app).putString("key", "data")

        whitelist(app.packageName to ours, "com.example.sibling" to ours, "com.example.impostor" to ours)
        val both = app.requestSharedData("key")
        await { both.isCompleted }
        assertEquals(listOf("data"), both.getCompleted())

        whitelist("com.example.sibling" to ours)
        val refused = app.requestSharedData("key")
        await { refused.isCompleted }
        assertEquals(emptyList<String>(), refused.getCompleted())
        awaitTheFallbackSends()
    }
}
