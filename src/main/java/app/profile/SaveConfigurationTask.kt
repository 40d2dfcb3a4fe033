/*
 * Writes a RemoteConfiguration into the preferences file and keys that ConfigurationStore reads
 * back in init; the store queues it through task whenever its state changes after loading.
 */
package app.profile

import android.content.Context
import android.content.SharedPreferences
import app.ui.RemoteConfiguration

internal class SaveConfigurationTask(
    private val store: ConfigurationStore,
    private val configuration: RemoteConfiguration
) : () -> SharedPreferences.Editor {

    override fun invoke(): SharedPreferences.Editor {
        val sp = store.context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)

        with (sp.edit()) {
            putString("storedConfiguration", configuration.values.toString())
            // A null version leaves any earlier stored version key as it was.
            configuration.version?.let { putString("storedConfigurationVersion", it) }
            apply()
            return this
        }
    }

}
