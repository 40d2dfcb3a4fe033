package savedstate.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

/**
 * A [LifecycleOwner] that also provides a [SavedStateRegistry].
 */
interface SavedStateOwner : LifecycleOwner {
    override fun getLifecycle(): Lifecycle
    /**
     * Views find this owner through the tag lookup in View.savedStateOwner.
     */
    val savedStateRegistry: SavedStateRegistry
}
