package app.profile

import android.content.Context
import app.ui.RemoteConfiguration
import app.ui.task
import org.json.JSONException
import org.json.JSONObject

internal class ConfigurationStore(
    val context: Context
) : StateHolder<RemoteConfiguration?>() {

    sealed class Action : app.profile.Action<RemoteConfiguration?> {
        data class ResetTo(val state: RemoteConfiguration?) : Action() {
            override fun invoke(state: RemoteConfiguration?): RemoteConfiguration? {
                return this.state
            }
        }
    }

    // False while init loads the stored state, so that load is not saved back.
    private var loaded = false

    init {
        val sp = context.getSharedPreferences(STORAGE_KEY, Context.MODE_PRIVATE)

        val storedJSON = sp.getString(CONFIG_STORAGE_KEY, null)
        val subjson = if (storedJSON != null) {
            // Stored JSON that fails to parse counts as absent and falls back to an empty object.
            try { JSONObject(storedJSON) } catch (error: JSONException) { null }
        } else null

        this.action(Action.ResetTo(RemoteConfiguration(subjson ?: JSONObject(), sp.getString(VERSION_STORAGE_KEY, null))))
        loaded = true
    }

    companion object {
        private const val STORAGE_KEY = "MyPreferences"
        private const val CONFIG_STORAGE_KEY = "storedConfiguration"
        private const val VERSION_STORAGE_KEY = "storedConfigurationVersion"
    }

    fun reset(value: RemoteConfiguration) {
        this.action(Action.ResetTo(value))
    }

    fun clear() {
        this.action(Action.ResetTo(null))

        // The preferences file is deleted in a task, after the in-memory state is already null.
        task { context.deleteSharedPreferences(STORAGE_KEY) }
    }

    public override fun onStateChanged(previous: RemoteConfiguration?, new: RemoteConfiguration?) {
        // Nothing is saved if the new state is null, so clear() never writes back the file it
        // deletes, nor for the state init loads from it.
        if (loaded && new != null && previous != new) {
            task(SaveConfigurationTask(this, new))
        }
    }

}
