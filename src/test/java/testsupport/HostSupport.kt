package testsupport

import android.content.Context
import app.profile.ConfigurationStore
import app.ui.IdSessionManager
import app.ui.SingleArgSingletonHolder
import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellId
import org.robolectric.RuntimeEnvironment

/**
 * A fresh SDK for a test: SupercellId and the app's context singletons are one per JVM and outlive
 * Robolectric's per-test Application, so their state (context, stores, accounts, shared sign-in data,
 * remote configuration) is replaced by new objects with this test's Application and ApiUrls.baseUrl.
 * Call before the host starts.
 */
internal fun freshSdk() {
    val app = RuntimeEnvironment.getApplication()
    for (name in listOf("app.ui.SharedDataStore", "app.ui.PersistentStore", "whitelist.Whitelist")) {
        val type = Class.forName(name)
        val holder = type.getDeclaredField("Companion").apply { isAccessible = true }.get(null)
        val fresh = type.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }.newInstance(app)
        SingleArgSingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(holder, fresh)
    }
    for ((name, value) in listOf("sharedServicesLazy" to IdSessionManager(app, IdConfiguration.NONE, null),
            "remoteConfigurationLazy" to ConfigurationStore(app))) {
        val lazy = SupercellId::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, value)
    }
}
