/*
 * Base for tab fragments: once its view exists, a root ViewGroup is made focusable, takes focus on
 * a later frame, and sends its touches to ViewTouchListener kind 1, which hides the keyboard and
 * clears focus.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

abstract class BaseTabFragment : TabSelectionFragment() {

    open val headProgress: Int?
        get() = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A root that is not a ViewGroup gets none of this setup.
        val v = view as? ViewGroup

        v?.run {
            isFocusable = true
            isFocusableInTouchMode = true
            descendantFocusability =
                ViewGroup.FOCUS_BEFORE_DESCENDANTS
            setOnTouchListener(
                ViewTouchListener(this@BaseTabFragment, 1)
            )
            post {
                requestFocus()
            }
        }
    }

    open fun onTabWillBecomeSelected() {

    }
}
