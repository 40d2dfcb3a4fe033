package savedstate.view

import android.view.View
import androidx.savedstate.R

/**
 * A tag on a nearer view hides any owner set on its ancestors.
 */
var View.savedStateOwner: SavedStateOwner?
    /**
     * Returns the [SavedStateOwner] set as a tag on this view or on the
     * nearest ancestor that has one, or null if there is none.
     */
    @JvmName("get")
    get() = generateSequence(this) { it.parent as? View }
        .mapNotNull { view ->
            view.getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateOwner
        }
        .firstOrNull()

    /**
     * Stores the [SavedStateOwner] as a tag on this view.
     */
    @JvmName("set")
    set(value) {
        // Setting null clears the tag, so the lookup moves on to the ancestors again.
        setTag(R.id.view_tree_saved_state_registry_owner, value)
    }
