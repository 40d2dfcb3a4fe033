package app.braverel

import android.view.View

/**
 * A click target of the picker that app.profile3.ActionClickListener hands any action it does not
 * list itself.
 */
interface BraveRelClickHandler {

    fun onViewClick(view: View)

    companion object {
        fun onViewClick(handler: BraveRelClickHandler, view: View) = handler.onViewClick(view)
    }
}
