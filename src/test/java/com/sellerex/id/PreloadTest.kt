/*
 * Checks what preload() takes from the stub asset host. The seed runs first, so the served
 * manifest already holds a localization, a configuration with a platform section and a whitelist
 * entry when preload() reads it. The whitelist is unverified and its entry must not be adopted.
 */
package com.sellerex.id

import app.ui.RemoteConfigKey
import com.sellerex.id.SupercellId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.areas.AssetArea
import stubserver.obj
import testsupport.J1Support.area
import testsupport.J1Support.await
import testsupport.J1Support.withHost
import whitelist.Whitelist
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class PreloadTest {
    @Test
    fun preloadTakesTheManifestsConfigurationAndAssetsButNotItsUnverifiedWhitelist() = withHost(seed = {
        area<AssetArea>().apply {
            put("/Localizations/en/SupercellID.strings", "\"account_title\" = \"Tili\";".toByteArray())
            // The top-level maxPasses is 3, the Android section says 5 and another game's section
            // says 7. The expected 5 shows that the Android section overrides the top level and
            // that other games' sections are not used.
            conf.put("maxPasses", 3).put("Android", obj("maxPasses" to 5)).put("othergame", obj("maxPasses" to 7))
            whitelist.put("com.example.rogue", "00:11")
        }
    }) {
        SupercellId.preload()

        await("assets") { SupercellId.sharedServices.localAssets.getMissingLocalAssets().isEmpty() &&
            SupercellId.sharedServices.localAssets.instantString("account_title") == "Tili" }
        assertEquals(5L, SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigKey.MAX_PASSES))
        assertFalse("com.example.rogue" in runBlocking { Whitelist.getInstance(activity).whitelist.await() })
    }
}
